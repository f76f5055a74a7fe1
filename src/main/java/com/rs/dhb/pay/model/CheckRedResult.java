/*
 * Maps the after-pay red-packet check reply and turns the raw is_red flag into a boolean.
 */
package com.rs.dhb.pay.model;

/**
 * 支付后是否有红包 (DingHuo/afterPayRed)
 */
public class CheckRedResult {

    private RedCheck data;

    public RedCheck getData() {
        return data;
    }

    public static class RedCheck {
        private String is_red;

        /**
         * Only the exact string "T" gives true; "F", any other text or a null is_red gives false.
         */
        public boolean isRed() {
            return "T".equals(is_red);
        }
    }
}
