/*
 * Holds a unit-settings reply: code, message, a numeric action_time and a DataBean with base and
 * container units, barcodes, conversion number, weight, minimum order, order units and offer
 * price. Unlike MSinglePriceResult, every getter here returns the stored value as is, so an absent
 * field reads as null and action_time as 0.
 */
package rs.dhb.manager.goods.model;

import java.io.Serializable;

public class MUnitSetResult {

    private String code;
    private String message;
    /**
     * An int here, while the price reply keeps action_time as a String.
     */
    private int action_time;
    private DataBean data;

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

    public int getAction_time() {
        return action_time;
    }

    public void setAction_time(int action_time) {
        this.action_time = action_time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable so MAddGoodsPresenter can hand it to MAddUnitActivity as the finish_data extra.
     * The same object is written with Gson into the units field of a submit, where an unset bean
     * becomes the JSON text null.
     */
    public static class DataBean implements Serializable{

        private String base_barcode;
        private String base_units;
        private String goods_weight;
        private String container_units;
        private String conversion_barcode;
        /**
         * Held as text like the other numeric values; nothing here parses or checks it.
         */
        private String conversion_number;
        private String min_order;
        private String order_units;
        private String offer_price;

        /**
         * Returns null, not an empty string, when unset, so callers must check before using text
         * methods.
         */
        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getBase_barcode() {
            return base_barcode;
        }

        public void setBase_barcode(String base_barcode) {
            this.base_barcode = base_barcode;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public String getContainer_units() {
            return container_units;
        }

        public void setContainer_units(String container_units) {
            this.container_units = container_units;
        }

        public String getConversion_barcode() {
            return conversion_barcode;
        }

        public void setConversion_barcode(String conversion_barcode) {
            this.conversion_barcode = conversion_barcode;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        public String getMin_order() {
            return min_order;
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }
    }
}
