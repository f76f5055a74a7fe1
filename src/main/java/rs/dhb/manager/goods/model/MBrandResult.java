/*
 * Two-level wrapper for the brand reply: data holds brand_list, and each entry has a brand id and
 * a name as strings, with getters only.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * Reply of GoodsManager/getGoodsBrand: the company's brands.
 */
public class MBrandResult {

    private MBrandData data;

    public MBrandData getData() {
        return data;
    }

    public static class MBrandData {
        private List<MBrandBean> brand_list;

        /**
         * Returns the list itself rather than a copy.
         */
        public List<MBrandBean> getBrand_list() {
            return brand_list;
        }
    }

    public static class MBrandBean {
        private String brand_id;
        private String brand_name;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
