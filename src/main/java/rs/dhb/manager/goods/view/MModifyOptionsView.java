package rs.dhb.manager.goods.view;

import rs.dhb.manager.goods.model.MModifyGoodsDetail;

/**
 * What MModifyOptionsPresent asks of an option-row editor.
 */
public interface MModifyOptionsView {

    void showLoding();

    /**
     * This interface has no failure call; only loading, data and success reach the view.
     */
    void showData(MModifyGoodsDetail detail);

    void modifySuccess();
}
