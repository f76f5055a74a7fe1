/*
 * Declares the per-price cart line OCartoption inside an outer class that has no members of its
 * own. GoodsOrder in OOptionsResult keeps these lines in option_data or single_data.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.goods.model.NOptionsResult;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车商品的规格行
 */
public class OCartResult {

    /**
     * 购物车中一个价格（规格）：数量、单位、价格，以及下单检查的结果（起订、库存、促销提示）
     */
    public static class OCartoption implements Serializable {
        private String price_id;
        private String goods_id;
        private String options_id;
        private String options_name;
        /**
         * Quantities and prices are text. PriceFormatter.formatNumber and formatPrice format
         * numeric text and return any other text as is, so these values can be passed to them
         * directly.
         */
        private String number;
        private String units;
        private String whole_price;
        private String goods_price;
        private String offer_whole_price;
        /**
         * The element type comes from NOptionsResult. The list may be null, so check it before
         * iterating.
         */
        private List<NOptionsResult.NumberPrice> number_price;
        private String conversion_number;
        private String stock;
        private String available_number;
        /**
         * available_ok and min_ok are flag strings. available_ok, conversion_number and
         * is_selected have setters, so they are the values that can be changed locally after
         * loading.
         */
        private String available_ok;
        private String min_ok;
        private String promotion_note;
        private String is_selected;
        /**
         * This is a primitive boolean, so it reads false when no value was filled in.
         */
        private boolean is_remark;

        public String getPrice_id() {
            return price_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getOptions_id() {
            return options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public String getNumber() {
            return number;
        }

        public String getUnits() {
            return units;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public List<NOptionsResult.NumberPrice> getNumber_price() {
            return number_price;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        public String getStock() {
            return stock;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public String getAvailable_ok() {
            return available_ok;
        }

        public void setAvailable_ok(String available_ok) {
            this.available_ok = available_ok;
        }

        public String getMin_ok() {
            return min_ok;
        }

        public String getPromotion_note() {
            return promotion_note;
        }

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        public boolean getIs_remark() {
            return is_remark;
        }
    }
}
