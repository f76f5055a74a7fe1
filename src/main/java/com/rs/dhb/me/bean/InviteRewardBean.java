package com.rs.dhb.me.bean;

/**
 * 邀约有礼设置（Coupon/couponReward）：每邀请成功一位好友所得的优惠券
 */
public class InviteRewardBean {

    private InviteRewardData data;

    public InviteRewardData getData() {
        return data;
    }

    public static class InviteRewardData {
        private String coupon_name;
        private String value;
        private String limit_value;

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getValue() {
            return value;
        }

        public String getLimit_value() {
            return limit_value;
        }
    }
}
