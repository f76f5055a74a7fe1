/*
 * Holds a parsed account-overview response: code, message, action time and a MyInfoData block of
 * string fields such as balance, manager and store flags, counts and amounts. All values stay as
 * the strings received. A few getters substitute a default for a missing value so callers need no
 * null check: red_count falls back to "0", and coupon_count, is_show_swap, rebate_amount and
 * total_balance fall back to a fixed literal. Every other getter can return null.
 */
package com.rs.dhb.me.bean;

public class MyInfoResult {

    private String code;
    private String message;
    private String action_time;
    private MyInfoData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public MyInfoData getData() {
        return data;
    }

    public void setData(MyInfoData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every instance belongs to an enclosing MyInfoResult.
     */
    public class MyInfoData {

        private String balance;
        private String is_manager;
        private String is_shansudai;
        private String red_count;
        private String store_url;
        private String show_Invite;

        public String getIs_quick() {
            return is_quick;
        }

        public void setIs_quick(String is_quick) {
            this.is_quick = is_quick;
        }

        private String is_quick;
        private String is_show_store;

        public String getCoupon_count() {
            // Only the getter substitutes the default; the field itself stays null.
            return coupon_count == null ? "" : coupon_count;
        }

        public void setCoupon_count(String coupon_count) {
            this.coupon_count = coupon_count;
        }

        private String coupon_count;

        public String getIs_show_swap() {
            return is_show_swap == null ? "" : is_show_swap;
        }

        public void setIs_show_swap(String is_show_swap) {
            this.is_show_swap = is_show_swap;
        }

        private String is_show_swap;

        public String getRebate_amount() {
            return rebate_amount == null ? "" : rebate_amount;
        }

        public void setRebate_amount(String rebate_amount) {
            this.rebate_amount = rebate_amount;
        }

        public String getTotal_balance() {
            return total_balance == null ? "" : total_balance;
        }

        public void setTotal_balance(String total_balance) {
            this.total_balance = total_balance;
        }

        private String rebate_amount;
        private String total_balance;
        private String integral_surplus;

        public String getIntegral_surplus() {
            // No default here, unlike the amount getters above, so this may return null.
            return integral_surplus;
        }

        public void setIntegral_surplus(String integral_surplus) {
            this.integral_surplus = integral_surplus;
        }

        public String getRed_count() {
            // Unlike the other defaulting getters, a missing count reads as "0", which still
            // parses as a number.
            return red_count == null ? "0" : red_count;
        }

        public void setRed_count(String red_count) {
            this.red_count = red_count;
        }

        /**
         * No default: returns null when the response had no show_Invite value.
         */
        public String getShow_Invite() {
            return show_Invite;
        }

        public String getIs_show_store() {
            return is_show_store;
        }

        public void setIs_show_store(String is_show_store) {
            this.is_show_store = is_show_store;
        }

        public String getStore_url() {
            return store_url;
        }

        public void setStore_url(String store_url) {
            this.store_url = store_url;
        }

        public void setShow_Invite(String show_Invite) {
            this.show_Invite = show_Invite;
        }

        public String getIs_shansudai() {
            return is_shansudai;
        }

        public void setIs_shansudai(String is_shansudai) {
            this.is_shansudai = is_shansudai;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public void setIs_manager(String is_manager) {
            this.is_manager = is_manager;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
