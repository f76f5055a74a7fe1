/*
 * Models a list response whose data is a list of OrderList rows, each describing one order or
 * return with ids, numbers, status codes, client name, counts, discount total, payment and
 * settlement status, and creation date. Every value is a string with only a getter, so callers
 * parse and compare them as text.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/**
 * 订单列表（联合开单的订单列表返回的 data）
 */
public class OrderListModel {

    private List<OrderList> data;

    public List<OrderList> getData() {
        return data;
    }

    public static class OrderList {
        private String orders_id;
        private String orders_num;
        /**
         * A row has both orders_* and returns_* fields, and nothing here says which pair is
         * filled, so readers should allow either pair to be null.
         */
        private String returns_id;
        private String returns_num;
        private String status;
        private String orders_type;
        private String client_name;
        private String goods_count;
        private String returns_details_count;
        private String discount_total;
        private String pay_status;
        private String settle_status;
        private String create_date;

        public String getOrders_id() {
            return orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getReturns_id() {
            return returns_id;
        }

        public String getReturns_num() {
            return returns_num;
        }

        public String getStatus() {
            return status;
        }

        public String getOrders_type() {
            return orders_type;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public String getReturns_details_count() {
            return returns_details_count;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getSettle_status() {
            return settle_status;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
