/*
 * The unit list sits two levels down, data then units_list, so a caller reads
 * getData().getUnits_list() and checks each step for null.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * Reply of GoodsManager/getGoodsUnits: the company's unit names.
 */
public class MUnitResult {

    private MUnitData data;

    public MUnitData getData() {
        return data;
    }

    public static class MUnitData {
        private List<MUnitItem> units_list;

        public List<MUnitItem> getUnits_list() {
            return units_list;
        }
    }

    public static class MUnitItem {
        private String units_id;
        private String units_name;
        /**
         * Only read here: the type has no setter, so the flag keeps whatever value it was parsed
         * with.
         */
        private boolean selected;

        public String getUnits_id() {
            return units_id;
        }

        public String getUnits_name() {
            return units_name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
