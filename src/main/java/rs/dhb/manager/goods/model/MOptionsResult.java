package rs.dhb.manager.goods.model;

import com.rs.dhb.goods.model.NOptionsResult;

import java.io.Serializable;
import java.util.List;

/**
 * The company's option groups (规格) with their options, as the option-group chooser shows them.
 */
public class MOptionsResult {

    /** 代客下单时商品的规格及价格（OrderManager/goodsMultiOptions 的 data） */
    private NOptionsResult.NOptionsData data;

    public NOptionsResult.NOptionsData getData() {
        return data;
    }

    /**
     * Serializable because the presenter passes a list of these to the chooser as an Intent extra.
     */
    public static class MOptionsMultiItem implements Serializable {
        private String multi_id;
        private String multi_name;
        private List<String> options;
        private boolean selected;

        public String getMulti_id() {
            return multi_id;
        }

        public String getMulti_name() {
            return multi_name;
        }

        public List<String> getOptions() {
            return options;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * One option chosen in a group; the chooser hands a list of these back.
     */
    public static class MOptionsItem implements Serializable {
        /**
         * multi_id is the group's id and options_name a single option. The presenter joins two of
         * these with "," into a row's name and multi_id.
         */
        private String multi_id;
        private String options_name;

        /**
         * Also rebuilt from saved rows in chosenOptions, so an earlier choice survives when only
         * the other group is changed.
         */
        public MOptionsItem(String multi_id, String options_name) {
            this.multi_id = multi_id;
            this.options_name = options_name;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public String getOptions_name() {
            return options_name;
        }
    }
}
