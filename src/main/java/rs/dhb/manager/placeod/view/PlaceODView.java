/*
 * Declares what a place-order screen must provide: turning stored goods and their prices into list
 * rows, checking and refreshing that list, and reporting submission results and customer order
 * info back to the user.
 */
package rs.dhb.manager.placeod.view;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

import java.util.List;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

public interface PlaceODView {
    List<MPLGoodsListResult.MPLGoodsList> buildGoodsList(List<BaseGoods> goods, List<BaseGoodsPrice> goodsPrice);

    void showToast(String msg);

    void onSubmitResult(int type, String orderId, String recieptNumber);

    void showOrderInfo(String cli_shop_name, String clientType, String balance, String orderTrend, String cli_shop_id);

    MPlaceODAdapter.OnActionListener getAdapter();

    void setSubmitEnabled(boolean canSumbit);

    boolean checkGoodsList(List<MPLGoodsListResult.MPLGoodsList> goodsLists);

    void refreshList();
}
