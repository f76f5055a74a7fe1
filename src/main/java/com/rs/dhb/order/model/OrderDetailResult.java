/*
 * Maps the order detail response. data holds the order header as strings (numbers, amounts, flags
 * and dates), plus its invoice, action log, return address and ordered lines, and each line
 * carries its goods and their options. OrderShipsList and ShipsTrace are Serializable, so a
 * shipment can be put into a Bundle or Intent. The only writable field is OrderList.selCount. It
 * is transient, so Gson neither reads nor writes it, and it holds a value chosen on the client.
 */
package com.rs.dhb.order.model;

import com.google.gson.annotations.SerializedName;
import com.rs.dhb.goods.model.MultiOptionsResult;

import java.io.Serializable;
import java.util.List;

import rs.dhb.manager.order.model.MOrderDetailResult;

/**
 * 订单详情 (DingHuo/ordersContent)
 */
public class OrderDetailResult {

    /**
     * This is null when the response has no data key, so check the result of getData before using
     * it.
     */
    private OrderDetailData data;

    public OrderDetailData getData() {
        return data;
    }

    /**
     * All amounts, counts and flags arrive as strings. Callers must parse or compare them as text,
     * and any of them is null when the response leaves it out.
     */
    public static class OrderDetailData {
        private String orders_id;
        private String orders_num;
        private String status;
        private String is_ship;
        private String create_date;
        private String coupon_price;
        private String coupon_gift_price;
        private String goods_count;
        private String remark;
        private String consignee_contact;
        private String consignee_phone;
        private String consignee_address;
        private String orders_total;
        private String apply_total;
        private String price_right;
        private String invoice_price;
        private String freight;
        private String discount_total;
        private String pay_status;
        private String account_paid;
        private String account_notpaid;
        private String orders_type;
        private String distrib_mode;
        private String delivery_date;
        private String is_follow;
        private String is_red;
        /**
         * The JSON key keeps its own spelling; only the Java name differs.
         */
        @SerializedName("red_describle")
        private String redDescrible;
        /**
         * Read from the "invoice" key; the getter is named getmInvoice after the field.
         */
        @SerializedName("invoice")
        private OrderInvoice mInvoice;
        /**
         * This is null when the response omits the key; no empty list is put in its place.
         */
        private List<OrderLog> log_orders;
        /**
         * attcount and shipscount are plain strings, not lists; the attachments and shipments
         * themselves are not part of this model.
         */
        private String attcount;
        private String shipscount;
        private String can_return;
        private ReturnAddress return_address;
        private List<OrderList> list;

        public String getOrders_id() {
            return orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getStatus() {
            return status;
        }

        public String getIs_ship() {
            return is_ship;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getCoupon_gift_price() {
            return coupon_gift_price;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public String getRemark() {
            return remark;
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

        public String getOrders_total() {
            return orders_total;
        }

        public String getApply_total() {
            return apply_total;
        }

        public String getPrice_right() {
            return price_right;
        }

        public String getInvoice_price() {
            return invoice_price;
        }

        public String getFreight() {
            return freight;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getAccount_paid() {
            return account_paid;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public String getOrders_type() {
            return orders_type;
        }

        public String getDistrib_mode() {
            return distrib_mode;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public String getIs_follow() {
            return is_follow;
        }

        /**
         * Returns the raw is_red text; isRed reduces it to a boolean.
         */
        public String getIsRed() {
            return is_red;
        }

        /**
         * Only the exact text "T" counts as true; "t", "F", an empty string and null all give
         * false. Calling equals on the constant avoids a null dereference.
         */
        public boolean isRed() {
            return "T".equals(is_red);
        }

        public String getRedDescrible() {
            return redDescrible;
        }

        public OrderInvoice getmInvoice() {
            return mInvoice;
        }

        public List<OrderLog> getLog_orders() {
            return log_orders;
        }

        public String getAttcount() {
            return attcount;
        }

        public String getShipscount() {
            return shipscount;
        }

        public String getCan_return() {
            return can_return;
        }

        public ReturnAddress getReturn_address() {
            return return_address;
        }

        public List<OrderList> getList() {
            return list;
        }
    }

    /** 发票：与管理端的发票信息同形 */
    public static class OrderInvoice extends MOrderDetailResult.MInvoiceInfo {
    }

    /** 操作日志（订单状态、留言也是这样的行） */
    public static class OrderLog {
        private String action;
        private String content;
        private String create_date;

        public String getAction() {
            return action;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_date() {
            return create_date;
        }
    }

    /** 退货地址 */
    public static class ReturnAddress {
        private String contact;
        private String phone;
        private String address;

        public String getContact() {
            return contact;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }

    /** 订单商品 */
    public static class OrderList {
        /**
         * Quantities, price and the returned quantity all come from the server as strings; goods
         * holds the nested product object.
         */
        private String orders_list_id;
        private String goods_id;
        private String options_id;
        private String orders_number;
        private String orders_price;
        private String units;
        private String returned_number;
        /**
         * This is null if the response omits the nested object.
         */
        private OrderGoods goods;
        /** 选中的退货数量 */
        private transient String selCount;

        public String getOrders_list_id() {
            return orders_list_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getOptions_id() {
            return options_id;
        }

        public String getOrders_number() {
            return orders_number;
        }

        public String getOrders_price() {
            return orders_price;
        }

        public String getUnits() {
            return units;
        }

        public String getReturned_number() {
            return returned_number;
        }

        public OrderGoods getGoods() {
            return goods;
        }

        /**
         * Holds the return quantity the user picked. The field is transient, so parsing never
         * fills it, and each fresh parse starts it at null.
         */
        public String getSelCount() {
            return selCount;
        }

        public void setSelCount(String selCount) {
            this.selCount = selCount;
        }
    }

    /**
     * Goods details embedded in an order line, including unit conversion and the multi-option data
     * type reused from MultiOptionsResult.
     */
    public static class OrderGoods {
        private String goods_name;
        private String goods_num;
        private String goods_model;
        private String options_name;
        private String base_units;
        private String conversion_number;
        private String goods_picture;
        private String whole_price;
        private String promotion_type;
        private List<MultiOptionsResult.MultiOptions> multi_data;

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public List<MultiOptionsResult.MultiOptions> getMulti_data() {
            return multi_data;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public String getOptions_name() {
            return options_name;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }
    }

    /** 出库发货记录：一次发货及其物流跟踪 */
    public static class OrderShipsList implements Serializable {
        /**
         * ShipsInfoFragment receives a whole shipment, with its trace list, for display.
         */
        private String ships_id;
        private String ships_num;
        private String logistics_name;
        private String ships_date;
        /**
         * ShipsInfoFragment hands this list unchanged to ShipsListViewAdapter.
         */
        private List<ShipsTrace> trace;

        public String getShips_id() {
            return ships_id;
        }

        public String getShips_num() {
            return ships_num;
        }

        public String getLogistics_name() {
            return logistics_name;
        }

        public String getShips_date() {
            return ships_date;
        }

        public List<ShipsTrace> getTrace() {
            return trace;
        }
    }

    /**
     * One tracking step: a time text and its context text.
     */
    public static class ShipsTrace implements Serializable {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
