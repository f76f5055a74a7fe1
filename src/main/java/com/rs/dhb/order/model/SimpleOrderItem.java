/*
 * Maps one page of an order list: data holds the page's orders and the is_end flag. Each OrderData
 * also carries a checked flag kept only on the client, which CombinePayListAdapter uses for
 * selection.
 */
package com.rs.dhb.order.model;

import java.util.List;

/**
 * 订单列表的一页：待付款订单 (DingHuo/getUnpaidOrderLists)，或全部订单 (DingHuo/ordersList)
 */
public class SimpleOrderItem {

    private OrderItem data;

    public OrderItem getData() {
        return data;
    }

    public static class OrderItem {
        private List<OrderData> list;
        /**
         * If the key is missing from the JSON, this reads as false, the default for a boolean
         * field.
         */
        private boolean is_end;

        public List<OrderData> getList() {
            return list;
        }

        public boolean getIs_end() {
            return is_end;
        }
    }

    public static class OrderData {
        private String orders_id;
        private String orders_num;
        private String create_date;
        private String status;
        private String pay_status;
        private String discount_total;
        private String account_notpaid;
        /**
         * transient keeps Gson from reading or writing this field, so every freshly parsed order
         * starts unchecked.
         */
        private transient boolean checked;

        public String getOrders_id() {
            return orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getStatus() {
            return status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        /**
         * CombinePayListAdapter reads this for the check mark and for its all-checked test.
         */
        public boolean is_Checked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
