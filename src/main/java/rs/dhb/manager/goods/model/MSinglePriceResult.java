/*
 * Holds a parsed price reply: a code, message and action time around one MSinglePriceData. The
 * data carries the goods' barcode and its whole, selling and purchase prices, a list of
 * MModifyResult.MPriceData per type, and a list of MSingleNumberPrice number/price pairs. String
 * getters turn a missing field into an empty string, so callers can test text without a null
 * check. getData and the two list getters return null when the field is absent.
 */
package rs.dhb.manager.goods.model;

import java.io.Serializable;
import java.util.List;

public class MSinglePriceResult {

    private String code;
    private String message;
    private String action_time;
    private MSinglePriceData data;

    /**
     * Returns "" when code was never set, for example when the reply lacked it.
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction_time() {
        return action_time == null ? "" : action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public MSinglePriceData getData() {
        return data;
    }

    public void setData(MSinglePriceData data) {
        this.data = data;
    }

    /**
     * Serializable, so a whole price block can travel as an Intent extra. MAddGoodsPresenter
     * passes it that way as finish_data and also writes it to JSON as the price field of a submit.
     */
    public static class MSinglePriceData implements Serializable {

        private String options_goods_num;
        private String options_barcode;
        private String whole_price;
        private String selling_price;
        private String purchase_price;
        private List<MModifyResult.MPriceData> type_price;
        private List<MSingleNumberPrice> number_price;

        public String getOptions_goods_num() {
            return options_goods_num == null ? "" : options_goods_num;
        }

        public void setOptions_goods_num(String options_goods_num) {
            this.options_goods_num = options_goods_num;
        }

        public String getOptions_barcode() {
            return options_barcode == null ? "" : options_barcode;
        }

        public void setOptions_barcode(String options_barcode) {
            this.options_barcode = options_barcode;
        }

        /**
         * An unset whole price reads as "", which MAddGoodsPresenter treats the same as no price
         * when checking a new goods item.
         */
        public String getWhole_price() {
            return whole_price == null ? "" : whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getSelling_price() {
            return selling_price == null ? "" : selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getPurchase_price() {
            return purchase_price == null ? "" : purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        /**
         * May return null; unlike the String getters there is no empty default.
         */
        public List<MModifyResult.MPriceData> getType_price() {
            return type_price;
        }

        public void setType_price(List<MModifyResult.MPriceData> type_price) {
            this.type_price = type_price;
        }

        public List<MSingleNumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<MSingleNumberPrice> number_price) {
            this.number_price = number_price;
        }

    }

    /**
     * One number and price pair; both getters return "" in place of null.
     */
    public class MSingleNumberPrice implements Serializable {

        private String number;
        private String price;

        public String getNumber() {
            return number == null ? "" : number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
