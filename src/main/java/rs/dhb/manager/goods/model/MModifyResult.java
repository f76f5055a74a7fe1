package rs.dhb.manager.goods.model;

import java.io.Serializable;

/**
 * Reply of GoodsManager/goodsDetail (the goods as loaded for editing); its price row type is also
 * the per-customer-type price of the price screens.
 */
public class MModifyResult {

    private MModifyGoodsDetail data;

    public MModifyGoodsDetail getData() {
        return data;
    }

    /**
     * The order price for one customer type; type_percent, when set, is the percentage of the
     * goods' order price that the automatic calculation uses.
     */
    public static class MPriceData implements Serializable {
        /**
         * Serializable so rows can travel in an Intent; every field must stay serializable.
         */
        private String type_id;
        private String type_name;
        /**
         * Kept as a string. With type_percent "80" and an order price of 50, the automatic price
         * is 40.
         */
        private String type_percent;
        private String whole_price;

        public String getType_name() {
            return type_name;
        }

        public String getType_percent() {
            return type_percent;
        }

        public String getWhole_price() {
            return whole_price;
        }

        /**
         * The only setter: the price screens overwrite whole_price per row, and the type fields
         * stay as loaded.
         */
        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }
    }
}
