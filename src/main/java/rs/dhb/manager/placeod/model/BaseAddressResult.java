/*
 * Wraps one page of CommonAddress records from the sync reply under data. count, delete_str and
 * is_end are all kept as Strings, so callers parse or compare them as text.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;

import data.dhb.db.CommonAddress;

/**
 * 同步接口（SynManager）的回复：data 里是总数、删除的 id、是否最后一页和这一页的记录
 */
public class BaseAddressResult {
    /**
     * Null until set from outside, since there is no setter.
     */
    private BaseAddressResultData data;

    public BaseAddressResultData getData() {
        return data;
    }

    public static class BaseAddressResultData {
        private String count;
        private String delete_str;
        private String is_end;
        private List<CommonAddress> list;

        public String getCount() {
            return count;
        }

        public String getDelete_str() {
            return delete_str;
        }

        public String getIs_end() {
            return is_end;
        }

        public List<CommonAddress> getList() {
            return list;
        }
    }
}
