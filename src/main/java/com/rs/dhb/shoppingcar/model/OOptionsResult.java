/*
 * Models the cart list held in data. Each GoodsOrder is either one goods or a package (type
 * "package"). A goods keeps its price lines in option_data, or in single_data when it has no
 * options. A package is described by the package_* fields and package_goods. Entries also carry
 * their collaborator (id, name, money), selection flags, limit and promotion info, and the local
 * flags eidt and groupTitleShown. Most fields only have getters. The setters cover selection,
 * single_data, eidt, groupTitleShown and a package item's stock flag.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车列表：data 是按采购商排好的商品（type 为 "package" 的是套餐）
 */
public class OOptionsResult {
    /**
     * Not initialized, so it is null unless filled. Check it before iterating.
     */
    private List<GoodsOrder> data;

    public List<GoodsOrder> getData() {
        return data;
    }

    /**
     * 购物车中的一个商品（规格在 option_data 里，无规格商品载入后放到 single_data）或一个套餐
     */
    public static class GoodsOrder implements Serializable {
        /**
         * Compare this with "package" to tell a package from a goods. For a package, the package_*
         * fields and package_goods apply.
         */
        private String type;
        private String goods_id;
        private String goods_name;
        private String goods_picture;
        private String options;
        /**
         * single_data is null until setSingle_data is called or a value is filled in, so readers
         * must allow for null there.
         */
        private List<OCartResult.OCartoption> option_data;
        private OCartResult.OCartoption single_data;
        /**
         * is_selected and is_group_selected are text flags with setters, so selection can be
         * changed locally without reloading.
         */
        private String is_selected;
        private String is_group_selected;
        private String collaborator_id;
        private String collaborator_name;
        private String collaborator_money;
        /**
         * The unit fields and conversion_number are text. This conversion_number belongs to the
         * goods, while each OCartoption has its own copy that can be set.
         */
        private String base_units;
        private String container_units;
        private String order_units;
        private String conversion_number;
        private String min_order;
        private String inventory_control;
        /**
         * This is a primitive boolean, so a missing value reads as false.
         */
        private boolean limit_ok;
        private String limit_notice;
        /**
         * May be null or empty. Each CartPromotion gives its id, name and type as text.
         */
        private List<CartPromotion> promotion;
        private String package_id;
        private String package_key;
        private String package_name;
        private String package_amount;
        private String save_money;
        private String number;
        private String goods_number;
        private List<PackageGoods> package_goods;
        /**
         * Local flags that are false by default and change only through their setters.
         */
        private boolean eidt;
        private boolean groupTitleShown;

        public String getType() {
            return type;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getOptions() {
            return options;
        }

        public List<OCartResult.OCartoption> getOption_data() {
            return option_data;
        }

        public OCartResult.OCartoption getSingle_data() {
            return single_data;
        }

        public void setSingle_data(OCartResult.OCartoption single_data) {
            this.single_data = single_data;
        }

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        public String getIs_group_selected() {
            return is_group_selected;
        }

        public void setIs_group_selected(String is_group_selected) {
            this.is_group_selected = is_group_selected;
        }

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public String getCollaborator_money() {
            return collaborator_money;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public String getOrder_units() {
            return order_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public String getMin_order() {
            return min_order;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public boolean getLimit_ok() {
            return limit_ok;
        }

        public String getLimit_notice() {
            return limit_notice;
        }

        public List<CartPromotion> getPromotion() {
            return promotion;
        }

        public String getPackage_id() {
            return package_id;
        }

        public String getPackage_key() {
            return package_key;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getPackage_amount() {
            return package_amount;
        }

        public String getSave_money() {
            return save_money;
        }

        public String getNumber() {
            return number;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public List<PackageGoods> getPackage_goods() {
            return package_goods;
        }

        public boolean isEidt() {
            return eidt;
        }

        public void setEidt(boolean eidt) {
            this.eidt = eidt;
        }

        public void setGroupTitleShown(boolean groupTitleShown) {
            this.groupTitleShown = groupTitleShown;
        }
    }

    /**
     * 套餐里的一个商品
     */
    public static class PackageGoods implements Serializable {
        private String goods_id;
        private String goods_name;
        private String price_id;
        private String options_name;
        private String number;
        /**
         * The only PackageGoods field with a setter, so the stock state of one package item can be
         * updated locally.
         */
        private String is_out_of_stock;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public String getNumber() {
            return number;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }
    }

    /**
     * 商品参加的促销活动
     */
    public static class CartPromotion implements Serializable {
        /**
         * There are no setters, so promotions can change only by replacing the whole list.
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
}
