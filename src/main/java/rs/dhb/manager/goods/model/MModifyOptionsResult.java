package rs.dhb.manager.goods.model;

/**
 * Reply of GoodsManager/goodsSpecDetail: one option row of a goods item as loaded for editing.
 */
public class MModifyOptionsResult {

    /**
     * Null when the reply carries no data object.
     */
    private MModifyGoodsDetail data;

    public MModifyGoodsDetail getData() {
        return data;
    }
}
