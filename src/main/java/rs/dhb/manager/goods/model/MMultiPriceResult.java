package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * Reply of GoodsManager/getGoodsOptions: the goods' option groups (at most two), its option rows
 * (one per combination of the groups' options) and the company's option groups to choose from.
 * The option rows are also what saveMultiOptions sends back.
 */
public class MMultiPriceResult {

    /**
     * Filled by JsonUtils from the reply, so the field names here and in the nested classes must
     * stay equal to the reply's keys.
     */
    private MMultiPriceData data;

    public MMultiPriceData getData() {
        return data;
    }

    public static class MMultiPriceData {
        private List<MMultiList> multi_list;
        private List<MOptionsList> options_list;
        /**
         * All of the company's option groups. jump2OptionsSet opens the group chooser with this
         * list.
         */
        private List<MOptionsResult.MOptionsMultiItem> multi_all;

        public List<MMultiList> getMulti_list() {
            return multi_list;
        }

        public List<MOptionsList> getOptions_list() {
            return options_list;
        }

        public List<MOptionsResult.MOptionsMultiItem> getMulti_all() {
            return multi_all;
        }
    }

    public static class MMultiList {
        private String multi_id;
        private String multi_name;

        public String getMulti_id() {
            return multi_id;
        }

        public String getMulti_name() {
            return multi_name;
        }
    }

    /**
     * One option row: options_name joins the names of its options ("原味" or "原味,礼盒"), multi_id
     * the ids of their groups in the same order; a row not saved yet has no options_id.
     */
    public static class MOptionsList {
        private String options_id;
        private String options_name;
        private String multi_id;
        private String options_goods_num;
        /**
         * "T" once a price was saved for the row. A row built on the phone starts at "F". The flag
         * is kept as a string.
         */
        private String is_set_type_price;

        /**
         * Only for rows made on the phone. options_id stays null here, which is how unsaved rows
         * are left out when ids are collected.
         */
        public MOptionsList(String options_name, String multi_id) {
            this.options_name = options_name;
            this.multi_id = multi_id;
            this.is_set_type_price = "F";
        }

        public String getOptions_id() {
            return options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public String getOptions_goods_num() {
            return options_goods_num;
        }

        public void setOptions_goods_num(String options_goods_num) {
            this.options_goods_num = options_goods_num;
        }

        public String getIs_set_type_price() {
            return is_set_type_price;
        }

        public void setIs_set_type_price(String is_set_type_price) {
            this.is_set_type_price = is_set_type_price;
        }
    }
}
