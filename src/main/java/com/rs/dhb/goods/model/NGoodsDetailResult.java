/*
 * Describes the goods detail reply as plain fields filled from JSON. The outer object holds one
 * NGoodsDetailData, which carries the item's prices, units, stock, flags and description as
 * strings. It also holds lists of promotions, extra fields, tiered prices and pictures, plus one
 * package summary. GoodsDetailPresenter parses the reply into this class and hands getData() to
 * GoodsDetailView.showGoodsDetail. The detail and each nested type declared here implement
 * Serializable, because Java serialization needs that of every object it writes.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情接口（DingHuo/goodsDetail）的返回，data 是商品详情的主要数据
 */
public class NGoodsDetailResult {

    /**
     * Null when the reply has no data. The presenter then passes null to the view, as it also does
     * when parsing fails.
     */
    private NGoodsDetailData data;

    public NGoodsDetailData getData() {
        return data;
    }

    /**
     * 商品详情：价格、单位、库存、促销、套餐、扩展字段和图文详情
     */
    public static class NGoodsDetailData implements Serializable {
        /**
         * Ids stay strings exactly as sent, so any comparison of them is textual.
         */
        private String goods_id;
        private String goods_name;
        private String goods_num;
        private String goods_model;
        private String goods_type;
        private String goods_picture;
        private String price_id;
        private String options_id;
        private String multi_id;
        /**
         * Counts and prices stay strings and nothing here parses them. Each caller converts them
         * and must cope with empty or non-numeric text.
         */
        private String price_count;
        private String whole_price;
        private String unit_price;
        private String selling_price;
        private String offer_whole_price;
        private String offer_single_price;
        /**
         * The unit fields are kept as sent. Nothing in this class converts between base and
         * container units using conversion_number.
         */
        private String base_units;
        private String container_units;
        private String conversion_number;
        private String order_units;
        private String min_order;
        private String units;
        /**
         * number is one of only two fields here that have a setter (see setUnits and setNumber).
         */
        private String number;
        private String show_number;
        private String available_number;
        /**
         * Flags such as inventory_control, is_out_of_stock, is_follow and is_share arrive as
         * strings, not booleans, so checks on them compare text.
         */
        private String inventory_control;
        private String inventory_control_name;
        private String is_out_of_stock;
        private String is_follow;
        private String is_share;
        private String content;
        private String brand_name;
        private String collaborator_id;
        private String collaborator_name;
        private String full_gift_id;
        private String full_gift_name;
        /**
         * Reuses the list item's GoodsNewType, so the detail screen and the goods list share one
         * tag type.
         */
        private List<GoodsItem.GoodsNewType> goods_new_type;
        /**
         * Tiered price rows reuse the options reply's NumberPrice type.
         */
        private List<NOptionsResult.NumberPrice> number_price;
        private List<String> resource;
        private List<Promotion> promotion_list;
        private List<FieldData> field_data;
        /**
         * A single object despite the name: it holds the package count, the highest saving and the
         * per-package list.
         */
        private GoodsDetailPackage package_list;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getOptions_id() {
            return options_id;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public String getPrice_count() {
            return price_count;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public String getOffer_single_price() {
            return offer_single_price;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public String getOrder_units() {
            return order_units;
        }

        public String getMin_order() {
            return min_order;
        }

        public String getUnits() {
            return units;
        }

        public String getNumber() {
            return number;
        }

        public String getShow_number() {
            return show_number;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public String getInventory_control_name() {
            return inventory_control_name;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public String getIs_share() {
            return is_share;
        }

        public String getContent() {
            return content;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public String getFull_gift_id() {
            return full_gift_id;
        }

        public String getFull_gift_name() {
            return full_gift_name;
        }

        /**
         * units and number are the only fields with setters, so they are the only values a screen
         * can change on the parsed detail. Everything else stays as parsed.
         */
        public void setUnits(String units) {
            this.units = units;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public List<NOptionsResult.NumberPrice> getNumber_price() {
            return number_price;
        }

        public List<String> getResource() {
            return resource;
        }

        public List<Promotion> getPromotion_list() {
            return promotion_list;
        }

        public List<FieldData> getField_data() {
            return field_data;
        }

        public GoodsDetailPackage getPackage_list() {
            return package_list;
        }
    }

    /**
     * 商品参加的促销活动
     */
    public static class Promotion implements Serializable {
        /**
         * Every field is a string as sent, including promotion_type.
         */
        private String promotion_id;
        private String promotion_name;
        private String promotion_type;

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public String getPromotion_type() {
            return promotion_type;
        }
    }

    /**
     * 商品的扩展信息项：名称和值
     */
    public static class FieldData implements Serializable {
        /**
         * One name/value row; the value is kept as text and not interpreted.
         */
        private String field_name;
        private String field_value;

        public String getField_name() {
            return field_name;
        }

        public String getField_value() {
            return field_value;
        }
    }

    /**
     * 商品所在的套餐：套餐数、最高节省金额和每个套餐的商品图片
     */
    public static class GoodsDetailPackage implements Serializable {
        /**
         * count and save_money are strings. list holds one DetailPackage per package.
         */
        private String count;
        private String save_money;
        private List<DetailPackage> list;

        public String getCount() {
            return count;
        }

        public String getSave_money() {
            return save_money;
        }

        public List<DetailPackage> getList() {
            return list;
        }

        public static class DetailPackage implements Serializable {
            /**
             * Only the pictures of each package's goods are mapped; no other package data is read
             * into this class.
             */
            private List<String> goods_picture;

            public List<String> getGoods_picture() {
                return goods_picture;
            }
        }
    }
}
