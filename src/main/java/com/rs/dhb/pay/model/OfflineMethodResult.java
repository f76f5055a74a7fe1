/*
 * Maps the offline transfer account reply: data holds a list of accounts, each with bank, account
 * holder, account number and a default flag, all kept as strings.
 */
package com.rs.dhb.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 转账支付的收款账户 (DingHuo/offlineList)
 */
public class OfflineMethodResult {

    private OfflineMethodData data;

    public OfflineMethodData getData() {
        return data;
    }

    public static class OfflineMethodData {
        private List<OfflineMethods> offlineList;

        public List<OfflineMethods> getOfflineList() {
            return offlineList;
        }
    }

    /**
     * Implementing Serializable lets a single account object be put into an Intent or Bundle on
     * its own, without the outer result classes.
     */
    public static class OfflineMethods implements Serializable {
        private String bank_id;
        private String bank_name;
        private String account_name;
        private String account_number;
        private String is_default;

        public String getBank_id() {
            return bank_id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getIs_default() {
            return is_default;
        }

        /**
         * is_default is the only field with a setter, so it is the only account value callers can
         * change after parsing; the rest stay as received.
         */
        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
