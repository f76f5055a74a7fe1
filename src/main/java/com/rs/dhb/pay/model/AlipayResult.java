/*
 * Maps the Alipay pay reply to a two-level holder; getData() gives the data object, whose para
 * getter returns the order string unchanged.
 */
package com.rs.dhb.pay.model;

/**
 * 支付宝支付请求的结果 (AlipayApi/alipayPay)：交给支付宝的订单串
 */
public class AlipayResult {

    private AlipayData data;

    public AlipayData getData() {
        return data;
    }

    public static class AlipayData {
        private String para;

        public String getPara() {
            return para;
        }
    }
}
