/*
 * Response wrapper holding a flat list of areas. It has only getters, so its fields are filled
 * from outside by reflection, such as JSON parsing, and stay null when a key is absent.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

/**
 * 归属地区（ClientManager/getAreaInfo）：各地区及其上级地区
 */
public class MAreaInfoResult {
    private List<MAreaInfo> data;

    public List<MAreaInfo> getData() {
        return data;
    }

    public static class MAreaInfo {
        private String area_id;
        private String area_name;
        private String parent_id;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getParent_id() {
            return parent_id;
        }
    }
}
