/*
 * Display calls a presenter makes on the goods-picking screen: loading and empty states, the goods
 * with their price rows, option choice, per-goods counts, cart totals and stock. isStockVisible is
 * the only call that returns a value, so the presenter can ask whether stock is shown.
 */
package rs.dhb.manager.placeod.ui;

import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.goods.model.NOptionsResult;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

import java.util.List;
import java.util.Map;

/**
 * 代客下单选商品页（MNewPlaceODActivity）交给 PlaceOrderPresenter 的显示接口
 */
public interface PlaceOrderView {

    void showLoading();

    /** state：PlaceOrderPresenter.STATE_ERROR / STATE_NORMAL / STATE_LOADING */
    void finishLoading(int state);

    void showEmptyView(boolean show);

    void showLoadAll(boolean show);

    void showGoods(List<BaseGoods> goodsList, List<BaseGoodsPrice> priceList);

    /** 多规格商品的规格选择，选好后交给 callback 的 action 2 */
    void showOptions(NOptionsResult.NOptionsData optionsData, ActionCallback callback);

    void showSelectedCount(String goodsId, String count);

    /** 购物车的规格数、总数量 */
    void showTotal(String count, String number);

    void notifyCartChanged();

    boolean isStockVisible();

    void showStock(int position, String stock);

    /** visibility：0 显示缺货提示，8 隐藏 */
    void showStockWarning(int visibility, int position, String stock);

    void showStockDetail(Map<String, String> stockList);
}
