package com.rs.dhb.pay.model;

import java.io.Serializable;

/**
 * 中金支付的交易订单 (ZhongjinPayApi/addTransOrder)
 */
public class TransOrderResult {

    private TransOrder data;

    public TransOrder getData() {
        return data;
    }

    /**
     * Serializable, so the order can go into an Intent extra. amount stays the server's string.
     */
    public static class TransOrder implements Serializable {
        private String pay_sn;
        private String amount;

        public String getPay_sn() {
            return pay_sn;
        }

        public String getAmount() {
            return amount;
        }
    }
}
