package com.rs.dhb.order.model;

import java.util.List;

/**
 * 待付款订单列表的一页 (DingHuo/getUnpaidOrderLists)
 */
public class SimpleOrderItem {

    private OrderItem data;

    public OrderItem getData() {
        return data;
    }

    public static class OrderItem {
        private List<OrderData> list;
        private boolean is_end;

        public List<OrderData> getList() {
            return list;
        }

        public boolean getIs_end() {
            return is_end;
        }
    }

    public static class OrderData {
        private String orders_num;
        private String create_date;
        private String account_notpaid;
        private transient boolean checked;

        public String getOrders_num() {
            return orders_num;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public boolean is_Checked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
