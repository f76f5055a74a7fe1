/*
 * Holds the coupon-center reply: a data object whose single list holds the coupons on offer. Each
 * item has the same text fields as the rows in MeDiscountsBean plus an int coupon_id. As there,
 * only showExplain can be changed through an accessor.
 */
package com.rs.dhb.me.bean;

import java.util.List;

/**
 * 领券中心（Coupon/couponCenter）：可领的优惠券
 */
public class MeDiscountsCenterBean {

    private DiscountsData data;

    public DiscountsData getData() {
        return data;
    }

    public static class DiscountsData {
        /**
         * Null until filled in. getList() hands back the same list object, so changing it changes
         * this bean.
         */
        private List<Discounts> list;

        public List<Discounts> getList() {
            return list;
        }

        public static class Discounts {
            /**
             * Only this item type carries an id. DiscountModel.loadDiscountPage takes an int
             * couponId and sends it as coupon_id. The field is 0 when nothing fills it.
             */
            private int coupon_id;
            private String coupon_name;
            private String value;
            private String limit_value;
            private String start_date;
            private String end_date;
            private String explanation;
            private String status_name;
            private String button_name;
            private List<String> site_name;
            /**
             * Starts false. The setter is the only accessor that can change an item after it is
             * filled in.
             */
            private boolean showExplain;

            public int getCoupon_id() {
                return coupon_id;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public String getValue() {
                return value;
            }

            public String getLimit_value() {
                return limit_value;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getExplanation() {
                return explanation;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getButton_name() {
                return button_name;
            }

            public List<String> getSite_name() {
                return site_name;
            }

            public boolean isShowExplain() {
                return showExplain;
            }

            public void setShowExplain(boolean showExplain) {
                this.showExplain = showExplain;
            }
        }
    }
}
