/*
 * Callbacks the add/edit goods presenter uses to drive its screen: the loaded data and pictures,
 * category and brand pickers that report the choice through the callback passed with them, one
 * error flag per checked field, and the outcome of saving. The view does no loading of its own.
 */
package rs.dhb.manager.goods.view;

import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.MAddGoodsResult;
import rs.dhb.manager.goods.model.MGoodsImage;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.model.SideSlipBean;

/**
 * What MAddGoodsPresenter asks of the add/edit goods screen.
 */
public interface MAddGoodsView {

    void showDefault(MAddGoodsResult.MAddGoodsData data);

    void showImgs(List<MGoodsImage> imgs, AdapterClickListener listener);

    void addAndChangeImgs(List<MPictureResult.MPictureData> pictures, String goodsId);

    void showCategory(CategoryResult.CategoryData data, ActionCallback callback);

    void setCategory(String categoryId, String category, String parentId, String levelNum);

    void showBrandDialog(List<SideSlipBean> brands, ActionCallback callback);

    void setBrand(Map<String, String> brand);

    /**
     * The five error methods share one shape, a boolean per field, so each field's error can be
     * set or cleared on its own.
     */
    void showNameError(boolean show);

    void showNumError(boolean show);

    void showCategoryError(boolean show);

    void showLimitedError(boolean show);

    void showPriceError(boolean show);

    void addSingleOK(String goodsId, boolean justSave);

    void finishPage();
}
