package com.rs.dhb.me.bean;

/**
 * 领取优惠券（Coupon/couponReceive）的结果：data.result 为 T / F，未领到时 message 说明原因
 */
public class DiscountsAcceptBean {

    private String message;
    private AcceptData data;

    public String getMessage() {
        return message;
    }

    public AcceptData getData() {
        return data;
    }

    public static class AcceptData {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
