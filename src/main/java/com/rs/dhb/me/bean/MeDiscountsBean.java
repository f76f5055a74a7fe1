/*
 * Holds the parsed reply for the user's own coupons as one data object with three coupon lists,
 * each with its own count. Nothing here computes or checks values. Every field except showExplain
 * is reached only through a getter, so values stay as whatever filled them. The nested classes
 * only give the shape the reply is read into.
 */
package com.rs.dhb.me.bean;

import java.util.List;

/**
 * 我的优惠券（Coupon/myCoupon）：未使用、已过期、已使用三组及各组数量
 */
public class MeDiscountsBean {

    /**
     * Null until something fills it, and getData() returns it as is, so a caller chaining into it
     * needs it set.
     */
    private MyDiscountsData data;

    public MyDiscountsData getData() {
        return data;
    }

    public static class MyDiscountsData {
        /**
         * The counts are separate fields and are never checked against the list sizes here.
         */
        private int nouse_count;
        private int overdue_count;
        private int use_count;
        /**
         * Each list stays null when nothing fills it. All three share the one item type,
         * DiscountsListBean.
         */
        private List<DiscountsListBean> nouse_list;
        private List<DiscountsListBean> overdue_list;
        private List<DiscountsListBean> use_list;

        public int getNouse_count() {
            return nouse_count;
        }

        public int getOverdue_count() {
            return overdue_count;
        }

        public int getUse_count() {
            return use_count;
        }

        public List<DiscountsListBean> getNouse_list() {
            return nouse_list;
        }

        public List<DiscountsListBean> getOverdue_list() {
            return overdue_list;
        }

        public List<DiscountsListBean> getUse_list() {
            return use_list;
        }

        /**
         * One coupon row. Amounts and dates are kept as text exactly as received, so any
         * arithmetic or date comparison must parse them first.
         */
        public static class DiscountsListBean {
            private String coupon_name;
            private String value;
            private String limit_value;
            private String start_date;
            private String end_date;
            private String explanation;
            private String status_name;
            private String button_name;
            /**
             * site_name holds a list of names, not a single string.
             */
            private List<String> site_name;
            /**
             * Starts false. It is the only field with a setter, and every other field has a getter
             * only.
             */
            private boolean showExplain;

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
