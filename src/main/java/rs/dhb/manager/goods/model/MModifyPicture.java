/*
 * Request object built through setters only: the session key, the goods id, and a content list in
 * which each entry ties a resource id to a sort value. There are no getters, so its values are
 * only read when the object is serialized.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * Request body of GoodsManager/updateGoodsResource: the goods' pictures (resource ids) in their new order.
 */
public class MModifyPicture {

    private String skey;
    private String goods_id;
    private List<MModifyContent> content;

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setContent(List<MModifyContent> content) {
        this.content = content;
    }

    /**
     * goods_id is held both on the request and on each entry, and they are set separately, so
     * callers have to fill both.
     */
    public static class MModifyContent {
        private String goods_id;
        private String resource_id;
        private String sort;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setResource_id(String resource_id) {
            this.resource_id = resource_id;
        }

        /**
         * The sort value is sent as text, and the caller sets it for each entry.
         */
        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
