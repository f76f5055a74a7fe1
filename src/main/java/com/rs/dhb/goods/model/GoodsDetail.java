package com.rs.dhb.goods.model;

/**
 * Parts of a goods detail reply shared by the goods detail screens.
 */
public class GoodsDetail {

    /**
     * One extra goods field shown in the detail's information list: its title and its value.
     */
    public static class FieldData {
        /**
         * Getters only; nothing shown here sets name or value, and either is null if the reply
         * omits it.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
