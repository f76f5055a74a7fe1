/*
 * Maps the order detail reply: one data object holding the order header, amounts, counts,
 * consignee, client, invoice, log and line items. Plain values are all kept as strings, so any
 * arithmetic needs parsing by the caller, and an absent field stays null. Each class here is
 * Serializable, which Java also requires of nested objects when the whole result is serialized.
 * MInvoiceInfo is the only type with setters, so only invoice values can be changed after parsing.
 */
package rs.dhb.manager.order.model;

import com.rs.dhb.order.model.OrderDetailResult;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（OrderManager / ordersContent、getAffOrderInfo 的返回）
 */
public class MOrderDetailResult implements Serializable {

    /**
     * Null when the reply has no data object; callers reach every value through it.
     */
    private MOrderDetailData data;

    /**
     * Returns the parsed data object as it is, or null.
     */
    public MOrderDetailData getData() {
        return data;
    }

    /**
     * Field names match the reply's JSON keys, so renaming a field stops it from being filled.
     */
    public static class MOrderDetailData implements Serializable {
        /**
         * Order identity, state and creation time, as strings.
         */
        private String orders_id;
        private String orders_num;
        private String company_id;
        private String status;
        private String warehouse_model;
        private String create_date;
        /**
         * Goods count and money values as the server sends them; an absent field stays null.
         */
        private String goods_count;
        private String orders_total;
        private String discount_total;
        private String price_right;
        private String invoice_price;
        private String invoice_tax;
        private String coupon_price;
        private String freight;
        private String apply_total;
        private String account_paid;
        private String account_notpaid;
        /**
         * Counts kept as strings, like the amounts.
         */
        private String shipscount;
        private String attcount;
        private String message_count;
        /**
         * Text fields of the order.
         */
        private String message;
        private String remark;
        private String internal_comtion;
        /**
         * Consignee block for the delivery address.
         */
        private String consignee;
        private String consignee_contact;
        private String consignee_phone;
        private String consignee_address;
        /**
         * Delivery values as strings.
         */
        private String distrib_mode;
        private String delivery_date;
        /**
         * Nested client object; null when the reply has no client_info.
         */
        private MClientInfo client_info;
        /**
         * Nested invoice object, read from the invoice key.
         */
        private MInvoiceInfo invoice;
        /**
         * Order log and line items reuse the item types of OrderDetailResult.
         */
        private List<OrderDetailResult.OrderLog> log_orders;
        private List<OrderDetailResult.OrderList> list;

        public String getOrders_id() {
            return orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getStatus() {
            return status;
        }

        public String getWarehouse_model() {
            return warehouse_model;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public String getOrders_total() {
            return orders_total;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getPrice_right() {
            return price_right;
        }

        public String getInvoice_price() {
            return invoice_price;
        }

        public String getInvoice_tax() {
            return invoice_tax;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getFreight() {
            return freight;
        }

        public String getApply_total() {
            return apply_total;
        }

        public String getAccount_paid() {
            return account_paid;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public String getShipscount() {
            return shipscount;
        }

        public String getAttcount() {
            return attcount;
        }

        public String getMessage_count() {
            return message_count;
        }

        public String getMessage() {
            return message;
        }

        public String getRemark() {
            return remark;
        }

        public String getInternal_comtion() {
            return internal_comtion;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getConsignee_contact() {
            return consignee_contact;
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

        public MClientInfo getClient_info() {
            return client_info;
        }

        public MInvoiceInfo getInvoice() {
            return invoice;
        }

        public List<OrderDetailResult.OrderLog> getLog_orders() {
            return log_orders;
        }

        public List<OrderDetailResult.OrderList> getList() {
            return list;
        }
    }

    /**
     * Client block of an order detail, read-only once parsed.
     */
    public static class MClientInfo implements Serializable {
        private String base_client_id;
        private String client_name;
        private String area_name;
        private String mobile;
        private String type_name;
        private String clearing_form;

        public String getBase_client_id() {
            return base_client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getType_name() {
            return type_name;
        }

        public String getClearing_form() {
            return clearing_form;
        }
    }

    /**
     * Invoice block of an order detail; invoice_tax is the only value here without a setter.
     */
    public static class MInvoiceInfo implements Serializable {
        private String invoice_type;
        private String invoice_tax;
        private String invoice_title;
        private String invoice_content;
        private String bank;
        private String bank_account;
        private String taxpayer_number;
        private String register_address;
        private String register_tel;

        public String getInvoice_type() {
            return invoice_type;
        }

        /**
         * The setters change only this object; they send nothing to the server.
         */
        public void setInvoice_type(String invoice_type) {
            this.invoice_type = invoice_type;
        }

        public String getInvoice_tax() {
            return invoice_tax;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public void setInvoice_title(String invoice_title) {
            this.invoice_title = invoice_title;
        }

        public String getInvoice_content() {
            return invoice_content;
        }

        public void setInvoice_content(String invoice_content) {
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
}
