/*
 * Holds the reply to an order submission: getData returns the order id and number, the discount
 * total, the is_red and red_describle values and the delivery date, all as strings. The fields
 * have only getters, so nothing in this code sets them.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * 提交订单的结果，交给支付页（payData）
 */
public class CartRerurnBackResult {
    private ReturnData data;

    public ReturnData getData() {
        return data;
    }

    /**
     * Serializable lets a ReturnData be passed as an Intent or Bundle extra.
     */
    public static class ReturnData implements Serializable {
        private String orders_id;
        private String orders_num;
        private String discount_total;
        private String is_red;
        private String red_describle;
        private String delivery_date;

        public String getOrders_id() {
            return orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getIs_red() {
            return is_red;
        }

        public String getRed_describle() {
            return red_describle;
        }

        public String getDelivery_date() {
            return delivery_date;
        }
    }
}
