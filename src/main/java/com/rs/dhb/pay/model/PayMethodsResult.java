/*
 * Maps the pay-type list reply into a data object with the usable methods and a payable balance.
 * Each method carries server fields, all strings except the two service-fee values, plus three
 * transient fields for display state. Callers fill the transient fields after parsing. Those
 * fields never come from the reply.
 */
package com.rs.dhb.pay.model;

import java.util.List;

/**
 * 支付方式列表 (paytypeList)：可用的支付方式和可支付的余额
 */
public class PayMethodsResult {

    /**
     * Null until a reply with a data object has been parsed into this holder.
     */
    private PayMethodsData data;

    public PayMethodsData getData() {
        return data;
    }

    public static class PayMethodsData {
        private List<PayMethods> paytype;
        /** 可支付的余额 */
        private double money;

        public List<PayMethods> getPaytype() {
            return paytype;
        }

        public double getMoney() {
            return money;
        }
    }

    public static class PayMethods {
        private String paytype;
        private String paytype_value;
        private String is_recom;
        private String is_manager;
        private String is_client;
        /**
         * Per-method amount as text; it has a setter, so callers may overwrite the received value.
         */
        private String money;
        /**
         * min and max are read-only strings; compare them with an amount only after parsing both
         * to numbers.
         */
        private String min;
        private String max;
        private String is_service_fee;
        private String service_do;
        /**
         * The two service-fee values are the only numeric server fields on a method; a missing key
         * leaves them at 0.0.
         */
        private double service_fee;
        private double service_person;
        private String ordersNum;
        /**
         * shouldPay is a string with a setter, so callers can store their own computed payable
         * amount next to the received fields.
         */
        private String shouldPay;
        /**
         * transient keeps these three out of the serialized form. They are never filled from the
         * reply and start at 0 and false until callers set them.
         */
        private transient int imgIcon;
        private transient boolean selected;
        private transient boolean need_gone;

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getPaytype_value() {
            return paytype_value;
        }

        public void setPaytype_value(String paytype_value) {
            this.paytype_value = paytype_value;
        }

        public String getIs_recom() {
            return is_recom;
        }

        public void setIs_recom(String is_recom) {
            this.is_recom = is_recom;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public void setIs_manager(String is_manager) {
            this.is_manager = is_manager;
        }

        public String getIs_client() {
            return is_client;
        }

        public void setIs_client(String is_client) {
            this.is_client = is_client;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }

        public String getIs_service_fee() {
            return is_service_fee;
        }

        public String getService_do() {
            return service_do;
        }

        public double getService_fee() {
            return service_fee;
        }

        public double getService_person() {
            return service_person;
        }

        public String getOrdersNum() {
            return ordersNum;
        }

        public String getShouldPay() {
            return shouldPay;
        }

        public void setShouldPay(String shouldPay) {
            this.shouldPay = shouldPay;
        }

        public int getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(int imgIcon) {
            this.imgIcon = imgIcon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isNeed_gone() {
            return need_gone;
        }

        public void setNeed_gone(boolean need_gone) {
            this.need_gone = need_gone;
        }
    }
}
