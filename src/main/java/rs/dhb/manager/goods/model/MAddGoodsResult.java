/*
 * Holds the parsed default values for the add/edit goods form under a single data object. Every
 * value, including ids, prices and flags, is kept as a String, and there are only getters, so
 * nothing in this class changes a value once it is filled.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * Reply of GoodsManager/getGoodsDefault: what the add/edit goods form starts with (empty for a new
 * goods item).
 */
public class MAddGoodsResult {

    /**
     * All of the form's values sit one level down, in this object.
     */
    private MAddGoodsData data;

    public MAddGoodsData getData() {
        return data;
    }

    public static class MAddGoodsData {
        private String goods_id;
        private String goods_name;
        private String goods_num;
        private String category_id;
        private String category_name;
        private String brand_id;
        private String brand_name;
        private String goods_model;
        private String goods_type;
        private String translation;
        private String putaway;
        /**
         * options is a single String here, unlike the option lists in MMultiPriceResult.
         */
        private String options;
        private String keywords;
        private String content;
        private String base_units;
        /**
         * The price is kept as text, so callers must parse it before doing any arithmetic.
         */
        private String whole_price;
        /**
         * Reuses MPictureResult's picture type, so the form's pictures have the same shape as that
         * reply's.
         */
        private List<MPictureResult.MPictureData> picture;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getTranslation() {
            return translation;
        }

        public String getPutaway() {
            return putaway;
        }

        public String getOptions() {
            return options;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getContent() {
            return content;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getWhole_price() {
            return whole_price;
        }

        /**
         * Returns the list itself, so changes the caller makes to it also change this object.
         */
        public List<MPictureResult.MPictureData> getPicture() {
            return picture;
        }
    }
}
