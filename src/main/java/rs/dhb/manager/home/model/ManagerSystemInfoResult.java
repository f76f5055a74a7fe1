/*
 * Holds the merchant-side settings reply: the top level wraps one ManagerSystemInfo, which nests
 * order, goods and inventory settings as their own types. Every flag, accuracy and rate is kept as
 * the string sent, so callers compare or parse them. Only the two union company pairs can change
 * after parsing, through their setters; the company chooser writes the order pair or the goods
 * pair depending on its tab.
 */
package rs.dhb.manager.home.model;

import java.util.List;
import java.util.Map;

/**
 * 商家端系统信息：当前联合开单的商家、联合采购的商品来源商家、登录后要弹出的提示，以及订单的发票设置
 */
public class ManagerSystemInfoResult {

    private ManagerSystemInfo data;

    public ManagerSystemInfo getData() {
        return data;
    }

    /**
     * The chooser sets each union id together with its name, so the two fields of a pair change as
     * one there.
     */
    public static class ManagerSystemInfo {
        /** 联合开单：当前查看订单的商家 */
        private String company_union_id;
        private String company_union_name;
        /** 联合采购：当前浏览商品的商家，为空表示本公司的全部商品 */
        private String company_union_goods_id;
        private String company_union_goods_name;
        /** 要弹出的提示（title、content，点“取消”时提示的 tag），没有时为 null */
        private Map<String, String> dialog;
        /**
         * Left null unless the parsed reply fills it; the same holds for goods_set and
         * inventory_set, so readers check before use.
         */
        private OrderSet order_set;
        /** 当前登录的商家账号 id（本地订单草稿按它区分） */
        private String accounts_id;
        private GoodsSet goods_set;
        private InventorySet inventory_set;

        public String getCompany_union_id() {
            return company_union_id;
        }

        /**
         * The four union setters are the only setters in this type; everything else is fixed once
         * parsed.
         */
        public void setCompany_union_id(String company_union_id) {
            this.company_union_id = company_union_id;
        }

        public String getCompany_union_name() {
            return company_union_name;
        }

        public void setCompany_union_name(String company_union_name) {
            this.company_union_name = company_union_name;
        }

        public String getCompany_union_goods_id() {
            return company_union_goods_id;
        }

        public void setCompany_union_goods_id(String company_union_goods_id) {
            this.company_union_goods_id = company_union_goods_id;
        }

        public String getCompany_union_goods_name() {
            return company_union_goods_name;
        }

        public void setCompany_union_goods_name(String company_union_goods_name) {
            this.company_union_goods_name = company_union_goods_name;
        }

        /**
         * Returns the map itself, so a change made by a caller shows in this object.
         */
        public Map<String, String> getDialog() {
            return dialog;
        }

        public OrderSet getOrder_set() {
            return order_set;
        }

        public String getAccounts_id() {
            return accounts_id;
        }

        public GoodsSet getGoods_set() {
            return goods_set;
        }

        public InventorySet getInventory_set() {
            return inventory_set;
        }
    }

    /** 商品设置：价格类型（type_price 按客户类型 / number_price 按数量阶梯）、辅助单位、价格与数量的小数位、多规格 */
    public static class GoodsSet {
        /**
         * Still raw strings: the accuracies must be parsed to numbers before they can set decimal
         * places, and goods_multi is compared as a flag.
         */
        private String goods_price_type;
        private String double_goods_units;
        private String price_accuracy;
        private String quantitative_accuracy;
        private String goods_multi;

        public String getGoods_price_type() {
            return goods_price_type;
        }

        public String getDouble_goods_units() {
            return double_goods_units;
        }

        public String getPrice_accuracy() {
            return price_accuracy;
        }

        public String getQuantitative_accuracy() {
            return quantitative_accuracy;
        }

        public String getGoods_multi() {
            return goods_multi;
        }
    }

    /** 库存设置：是否控制库存（T/F） */
    public static class InventorySet {
        private String inventory_control;

        public String getInventory_control() {
            return inventory_control;
        }
    }

    /**
     * 订单设置：发票（是否开普通发票 / 增值税发票及税点）、退货的联系人 / 电话 / 地址、配送方式、交货日期、
     * 代下单 / 代退货 / 改价的权限、特价
     */
    public static class OrderSet {
        /**
         * Invoice flags and tax points arrive as strings, so a point must be parsed before any
         * arithmetic.
         */
        private String plain_invoice;
        private String plain_invoice_point;
        private String added_tax_invoice;
        private String added_tax_invoice_point;
        /** 是否可申请特批价（T/F） */
        private String special_price;

        /**
         * Declared among the fields, which Java allows; it is the only accessor for the
         * special-price flag.
         */
        public String getSpecial_price() {
            return special_price;
        }
        private String returns_contact;
        private String returns_phone;
        private String returns_address;
        /**
         * The one list-valued setting, each delivery method as a string.
         */
        private List<String> delivery;
        /**
         * Read separately; nothing here ties the date to its option.
         */
        private String delivery_date;
        private String delivery_date_option;
        /**
         * Kept as strings like the other flags, so callers compare against the values the server
         * sends.
         */
        private String order_rights;
        private String returns_rights;
        private String update_price_rights;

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

        public String getReturns_contact() {
            return returns_contact;
        }

        public String getReturns_phone() {
            return returns_phone;
        }

        public String getReturns_address() {
            return returns_address;
        }

        public List<String> getDelivery() {
            return delivery;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public String getDelivery_date_option() {
            return delivery_date_option;
        }

        public String getOrder_rights() {
            return order_rights;
        }

        public String getReturns_rights() {
            return returns_rights;
        }

        public String getUpdate_price_rights() {
            return update_price_rights;
        }
    }
}
