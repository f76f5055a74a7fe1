/*
 * Account settings object grouped into goods, order, IM, open and app sections. Each section is a
 * nested class with read-only getters. Flags come in two kinds: some are T/F strings that callers
 * compare, and others are Java booleans that are false when unset. Apart from cart_count, no field
 * has a setter here.
 */
package com.rs.dhb.config;

/**
 * 系统设置（DhbApplication.config）：商品、订单、IM、开放、应用各项设置与账号信息
 */
public class SystemConfig {

    private String accounts_name;
    private String accounts_id;
    /**
     * Write-only within this class: setCart_count stores it, and no getter reads it back.
     */
    private String cart_count;
    /**
     * Any section may be null, so readers such as ConfigHelper check it before use.
     */
    private GoodsSet goods_set;
    private OrderSet order_set;
    private ImSet im_set;
    private OpenSet open_set;
    private AppSet app_set;

    public String getAccounts_name() {
        return accounts_name;
    }

    public String getAccounts_id() {
        return accounts_id;
    }

    public void setCart_count(String cart_count) {
        this.cart_count = cart_count;
    }

    public GoodsSet getGoods_set() {
        return goods_set;
    }

    public OrderSet getOrder_set() {
        return order_set;
    }

    public ImSet getIm_set() {
        return im_set;
    }

    public OpenSet getOpen_set() {
        return open_set;
    }

    public AppSet getApp_set() {
        return app_set;
    }

    public static class GoodsSet {
        /**
         * Precision values are kept as strings; this class does no number conversion.
         */
        private String price_accuracy;          // 价格小数位
        private String quantitative_accuracy;   // 数量小数位
        private String sell_price;              // 零售价的名称
        private String show_base_units_price;   // 商品订货价显示为基本单位（T/F）

        public String getPrice_accuracy() {
            return price_accuracy;
        }

        public String getQuantitative_accuracy() {
            return quantitative_accuracy;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getShow_base_units_price() {
            return show_base_units_price;
        }
    }

    public static class OrderSet {
        /**
         * A primitive boolean, so it is false when unset, unlike the T/F string flags.
         */
        private boolean offline_attachment;     // 线下支付须上传凭证
        /**
         * The invoice and delivery values are raw strings with no parsing here.
         */
        private String plain_invoice;
        private String added_tax_invoice;
        private String delivery_date;

        public boolean getOffline_attachment() {
            return offline_attachment;
        }

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }

        public String getDelivery_date() {
            return delivery_date;
        }
    }

    public static class ImSet {
        /**
         * A raw string; any T/F interpretation is left to the caller.
         */
        private String im_open;                 // T 开启客服聊天

        public String getIm_open() {
            return im_open;
        }
    }

    public static class OpenSet {
        private String client_view_goods_price; // T 客户可看订货价

        public String getClient_view_goods_price() {
            return client_view_goods_price;
        }
    }

    public static class AppSet {
        /**
         * A primitive boolean, so it is false when unset.
         */
        private boolean integral_open;          // 积分开启

        public boolean isIntegral_open() {
            return integral_open;
        }
    }
}
