package rs.dhb.manager.goods.view;

import rs.dhb.manager.goods.model.MModifyGoodsDetail;

/**
 * What MModifyGoodsPresent asks of a goods editor.
 */
public interface MModifyGoodsView {

    void showLoding();

    /**
     * This interface has no failure call; only loading, data and success reach the view.
     */
    void showData(MModifyGoodsDetail detail);

    void modifySuccess();
}
