/*
 * Wraps one page of the sync reply under data: the page's records parse straight into BaseGoods,
 * while count, delete_str and is_end stay as raw strings that the caller parses.
 */
package rs.dhb.manager.home.model;

import java.util.List;

import data.dhb.db.BaseGoods;

/**
 * 同步接口（SynManager）的回复：data 里是总数、删除的 id、是否最后一页和这一页的记录
 */
public class SynDataResult {
    private SynDataResultData data;

    public SynDataResultData getData() {
        return data;
    }

    public static class SynDataResultData {
        private String count;
        private String delete_str;
        private String is_end;
        private List<BaseGoods> list;

        public String getCount() {
            return count;
        }

        public String getDelete_str() {
            return delete_str;
        }

        public String getIs_end() {
            return is_end;
        }

        public List<BaseGoods> getList() {
            return list;
        }
    }
}
