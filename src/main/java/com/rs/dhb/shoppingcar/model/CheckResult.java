/*
 * Holds the result of an order check as plain beans. The outer result wraps one CheckItem, which
 * carries the delivery details, the money amounts as text, the client's invoice data
 * (CheckClient), the merchant's invoice options (CommonSet) and the coupons on offer
 * (CouponListBean). Values are read through getters. Most classes here have no setters, so their
 * fields can only be filled by reflection. CheckClient and the coupon's showExplain flag can be
 * changed after loading.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下单检查（购物车结算、促销立即购买）的结果：收货地址、发票、发货方式、优惠券、促销与金额
 */
public class CheckResult {
    /**
     * Has no initializer or setter, so it is null unless it is filled by reflection. Callers of
     * getData should check for null before use.
     */
    private CheckItem data;

    public CheckItem getData() {
        return data;
    }

    /**
     * 确认订单页的数据
     */
    public static class CheckItem implements Serializable {
        /**
         * CheckItem is Serializable, so client, common_set and each coupon must be serializable
         * too, and they are. coupon_list also needs a serializable List implementation at runtime,
         * such as ArrayList; otherwise writing the object fails with NotSerializableException.
         */
        private CheckClient client;
        private CommonSet common_set;
        private String address_id;
        private String consignee;
        private String consignee_phone;
        private String consignee_address;
        private String distrib_mode;
        private String delivery_date;
        /**
         * goods_total, promotion_price and freight are kept as text.
         * PriceFormatter.formatPrice(String) formats numeric text and returns any other text
         * unchanged, so these can go to it without parsing first.
         */
        private String goods_total;
        private String promotion_name;
        private String promotion_price;
        private String freight;
        /**
         * May be null or empty. Entries whose is_ok is "F" stay in the list, so the caller must
         * filter them.
         */
        private List<CouponListBean> coupon_list;

        public CheckClient getClient() {
            return client;
        }

        public CommonSet getCommon_set() {
            return common_set;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getConsignee_phone() {
            return consignee_phone;
        }

        public String getConsignee_address() {
            return consignee_address;
        }

        public String getDistrib_mode() {
            return distrib_mode;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public String getGoods_total() {
            return goods_total;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public String getPromotion_price() {
            return promotion_price;
        }

        public String getFreight() {
            return freight;
        }

        public List<CouponListBean> getCoupon_list() {
            return coupon_list;
        }
    }

    /**
     * 客户的开票信息，invoice_type 为 "F"（不开票）、"P"（普通发票）或 "Z"（增值税发票）
     */
    public static class CheckClient implements Serializable {
        /**
         * The fields use underscores while some accessors are camelCase (getInvoiceType reads
         * invoice_type). Anything that maps data by field name, such as ObjectCopier, must use the
         * field names.
         */
        private String invoice_type;
        private String invoice_title;
        private String invoice_content;
        private String bank;
        private String bank_account;
        private String taxpayer_number;
        private String register_address;
        private String register_tel;

        public String getInvoiceType() {
            return invoice_type;
        }

        /**
         * Nothing here checks that a new type is one of "F", "P" or "Z".
         */
        public void setInvoiceType(String invoice_type) {
            this.invoice_type = invoice_type;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public void setInvoice_title(String invoice_title) {
            this.invoice_title = invoice_title;
        }

        public String getInvoiceContent() {
            return invoice_content;
        }

        public void setInvoiceContent(String invoice_content) {
            this.invoice_content = invoice_content;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }

        public String getTaxpayer_number() {
            return taxpayer_number;
        }

        public void setTaxpayer_number(String taxpayer_number) {
            this.taxpayer_number = taxpayer_number;
        }

        public String getRegister_address() {
            return register_address;
        }

        public void setRegister_address(String register_address) {
            this.register_address = register_address;
        }

        public String getRegister_tel() {
            return register_tel;
        }

        public void setRegister_tel(String register_tel) {
            this.register_tel = register_tel;
        }
    }

    /**
     * 商家的开票设置："T" 为可开，税点是百分数
     */
    public static class CommonSet implements Serializable {
        /**
         * Each flag pairs with its point: plain_invoice with plain_invoice_point, and
         * added_tax_invoice with added_tax_invoice_point. Points are text, for example "6" for six
         * percent, and must be parsed before any arithmetic.
         */
        private String plain_invoice;
        private String plain_invoice_point;
        private String added_tax_invoice;
        private String added_tax_invoice_point;

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }
    }

    /**
     * 客户领到的一张优惠券，is_ok 为 "F" 时本单不能用
     */
    public static class CouponListBean implements Serializable {
        /**
         * This is a primitive int, so it reads 0 rather than null when no id was filled in.
         */
        private int grant_coupon_id;
        private String coupon_name;
        private String value;
        private String limit_value;
        private String start_date;
        private String end_date;
        private String explanation;
        private List<String> site_name;
        private String is_ok;
        /**
         * False by default. It is the only coupon field with a setter, so it can change without
         * touching the loaded coupon values.
         */
        private boolean showExplain;

        public int getGrant_coupon_id() {
            return grant_coupon_id;
        }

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

        public List<String> getSite_name() {
            return site_name;
        }

        public String getIs_ok() {
            return is_ok;
        }

        public boolean isShowExplain() {
            return showExplain;
        }

        public void setShowExplain(boolean showExplain) {
            this.showExplain = showExplain;
        }
    }
}
