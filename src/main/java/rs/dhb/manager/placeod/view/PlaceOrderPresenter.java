/*
 * Drives the goods list of the place-order screen: it pages goods and their price rows out of the
 * local store through DbRxHelper and a Handler, turns them into list items with a resolved price,
 * and mirrors the shared MHomeActivity.cartMap onto those items. Price rows build up in priceCache
 * across pages, and the options dialog is built from that cache, so a goods must have passed
 * through buildGoodsList before its options can open. Edits from the list adapter or the options
 * dialog are checked against stock fetched through MPlaceOrderModel, written into cartMap, saved
 * locally with saveCartItem and followed by refreshTotal. Paging state (pageIndex, allLoaded)
 * advances in the load handler and is reset only by refreshList.
 */
package rs.dhb.manager.placeod.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.NoOpObserver;
import com.rs.dhb.utils.ObjectCopier;
import com.rs.dhb.utils.PriceFormatter;

import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import data.dhb.CartDatabase;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.MCartitem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.placeod.ui.PlaceOrderView;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.placeod.model.MPlaceOrderModel;

/**
 * Implements the PlaceODView contract. The view calls in through onSubmitResult, showOrderInfo,
 * buildGoodsList, checkGoodsList, refreshList and showToast. The adapter and options dialog call
 * back through getAdapter and the private callback.
 */
public class PlaceOrderPresenter implements PlaceODView {

    /**
     * Key into each price row's client_price JSON in getClientPrice, the client looked up by
     * getBaseClient, and the client passed to every stock request.
     */
    private String clientId;
    private PlaceOrderView view;
    /**
     * Used only for stock requests, one per cache miss in updateStock, validateQuantity and
     * showToast.
     */
    private MPlaceOrderModel orderModel;
    // 商品请求游标
    private int offset = 0;
    // 商品请求步长
    private int pageSize = 30;
    /**
     * Page number of the next load: onSubmitResult turns it into the row offset, the handler's
     * message 2 advances it, and refreshList sets it back to 0.
     */
    private int pageIndex = 0;

    /**
     * Last keyword and sort given to onSubmitResult, passed to DbRxHelper.loadGoods together with
     * the page range.
     */
    private String searchKeyword;
    private String searchSort;
    private String searchFilter;
    /**
     * Range string passed to DbRxHelper.loadGoods as "offset,count". The count is pageSize + 1, so
     * pageIndex 2 gives "60,31", and the extra row tells the handler whether another page exists.
     */
    private String pageRange;
    private String lastKeyword;

    private boolean refreshing;
    /**
     * Set once a page comes back with fewer than 31 rows. While it is true, onSubmitResult skips
     * the query and only finishes the loading animation, until refreshList clears it.
     */
    private boolean allLoaded;

    /**
     * Cached by getBaseClient on first use, so the client's type id is read from CartDatabase once
     * per presenter.
     */
    private BaseClient baseClient;

    /**
     * Only stores its arguments and gives the context to the model; nothing is loaded until the
     * view calls onSubmitResult or showOrderInfo.
     */
    public PlaceOrderPresenter(PlaceOrderView view, String clientId, Context context) {
        this.view = view;
        this.orderModel = new MPlaceOrderModel(context);
        this.clientId = clientId;
    }

    /**
     * Replaced by every onSubmitResult and showOrderInfo call and handed to DbRxHelper. As the
     * handlers read them, message 0 is a failure, 1 carries goods and prices in an MBaseCache, and
     * 2 ends loading.
     */
    private Handler loadHandler;

    /**
     * Load states passed to view.finishLoading. onSubmitResult's handler reports STATE_ERROR on
     * message 0 and otherwise the state its caller passed in.
     */
    public static int STATE_ERROR = 0;
    public static int STATE_NORMAL = 1;
    public static int STATE_LOADING = 2;



    /**
     * Plain stock numbers from the response's data.stock, keyed by price id and filled by
     * updateStock and validateQuantity. Nothing in this class removes entries, so a cached value
     * is reused for the presenter's lifetime.
     */
    private Map<String,String> stockCache = new HashMap<>();

    /**
     * Whole data objects of stock-detail responses, stored as JSON text and keyed by price id.
     * Only showToast reads it. It is kept apart from stockCache because the two hold values of
     * different shapes.
     */
    private Map<String,String> stockDetailCache = new HashMap<>();

    //查询库存
    private void updateStock(final MPLGoodsListResult.MPLGoodsList goods,final int position){
        // Shows stock for one row only while the view's stock column is visible. A cached value is
        // shown at once; otherwise it is fetched, cached by price id and then shown at the same
        // position. A failed request leaves the row as it was.
        final String stock = stockCache.get(goods.getPrice_id());
        if (view.isStockVisible()) {
            if (StringUtils.isNotEmpty(stock)) {
                view.showStock(position,stock);
            } else {
                orderModel.loadStockWithPriceId(clientId, goods.getGoods_id(), goods.getOptions_id(), new NetworkCallback() {
                    @Override
                    public void networkSuccess(int tag, Object response) {
                        // The nested data.stock field is cast to String, so the cache holds the
                        // text as the server sent it.
                        final String stock = (String) JsonUtils.getNestedField(response.toString(),"data","stock");
                        stockCache.put(goods.getPrice_id(),stock);//缓存
                        view.showStock(position,stock);
                    }

                    @Override
                    public void networkFailure(int tag, Object errorDesc) {

                    }
                });
            }
        }
    }

    //验证数量
    private void validateQuantity(final MPLGoodsListResult.MPLGoodsList goods,final int position){
        // Checks an edited quantity against stock before writing it to the cart. With stock
        // hidden, or an empty or zero cart_num, the item goes straight to updateCart and the
        // warning is hidden. Otherwise stock comes from stockCache or from a request. The
        // visibility values 0 and 8 are View.VISIBLE and View.GONE. The warning shows when
        // quantity plus the free quantity zs_num exceeds stock, unless translation equals 2.
        final String stock = stockCache.get(goods.getPrice_id());
        final String cartNum = goods.getCart_num();
        // The empty check must stay before Double.valueOf, which throws on an empty string.
        if (view.isStockVisible() && StringUtils.isNotEmpty(cartNum) && Double.valueOf(cartNum) != 0) {
            if (StringUtils.isNotEmpty(stock)) {
                double goods_stock = Double.valueOf(stock);
                double cart_number = 0;//数量
                if (StringUtils.isNotEmpty(cartNum)) {
                    cart_number = Double.valueOf(cartNum);
                }
                double zs_number = NumberParser.toDouble(goods.getZs_num());
                //若为整单,则使用整单单位进行换算
                if ("container_units".equals(goods.getCart_units())) {
                    // Container quantities are converted to base units before comparing. For
                    // example, 2 containers with conversion_number 12 become 24; with zs_num 3 the
                    // total of 27 exceeds a stock of 25, so the warning shows.
                    cart_number = cart_number*Double.valueOf(goods.getConversion_number());
                }
                if ( (cart_number + zs_number) > goods_stock && NumberParser.toDouble(goods.getTranslation())!=2) {//库存不足
                    view.showStockWarning(0,position,stock);
                } else {
                    // Only the passing branch writes to the cart. An over-stock edit stays on
                    // screen with its warning but does not reach cartMap or the local store.
                    updateCart(goods);
                    view.showStockWarning(8,position,stock);
                }
            } else {
                // On a cache miss, the same check runs inside the callback after the fetched stock
                // is cached. If the request fails, no warning is shown and the cart is not
                // updated.
                orderModel.loadStockWithPriceId(clientId, goods.getGoods_id(), goods.getOptions_id(), new NetworkCallback() {
                    @Override
                    public void networkSuccess(int tag, Object response) {
                        final String stock = (String) JsonUtils.getNestedField(response.toString(),"data","stock");
                        stockCache.put(goods.getPrice_id(),stock);//缓存
                        double goods_stock = NumberParser.toDouble(stock);
                        double cart_number = 0;//数量
                        if (StringUtils.isNotEmpty(cartNum)) {
                            cart_number = Double.valueOf(cartNum);
                        }
                        //若为整单,则使用整单单位进行换算
                        if ("container_units".equals(goods.getCart_units())) {
                            cart_number = cart_number*Double.valueOf(goods.getConversion_number());
                        }
                        // Free quantity (zs_num) counts against stock here too, as in the
                        // cached-stock branch above.
                        if ( (cart_number + NumberParser.toDouble(goods.getZs_num())) > goods_stock && NumberParser.toDouble(goods.getTranslation())!=2) {//库存不足
                            view.showStockWarning(0,position,stock);
                        } else {
                            updateCart(goods);
                            view.showStockWarning(8,position,stock);
                        }
                    }

                    @Override
                    public void networkFailure(int tag, Object errorDesc) {

                    }
                });
            }
        }else {
            // Without a stock check, the edit always goes to updateCart and the warning is hidden,
            // with null passed as the stock text.
            updateCart(goods);
            view.showStockWarning(8,position,null);
        }
    }

    public void refreshTotal() {
        // DbRxHelper computes the totals from the shared cartMap and delivers them on the main
        // thread. total[0] and total[1] are formatted and shown as the two totals; errors are only
        // printed.
        DbRxHelper.getCartTotal(MHomeActivity.cartMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpObserver<double[]>() {
                    @Override
                    public void onNext(@NonNull double[] o) {
                        handleTotals((double[]) o);
                    }

                    public void handleTotals(@NonNull double[]  total){
                        view.showTotal(PriceFormatter.format(""+total[0]),PriceFormatter.format(""+total[1]));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Writes one cart row to the local store through DbRxHelper. The caller does not wait for the
     * write, and both the Boolean result and any error are dropped.
     */
    private void saveCartItem(String priceId, String wholePrice, double modifyPrice, String number, String unit) {
        MCartitem item = new MCartitem();
        item.priceId = priceId;
        item.wholePrice = wholePrice;
        item.modifyPrice = modifyPrice;
        item.number = number;
        item.unit = unit;

        DbRxHelper.saveCartItem(item)
                .subscribe(new NoOpObserver() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleSaved((Boolean)o);
                    }

                    public void handleSaved(@NonNull Boolean add){

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    //更新购物车数量
    private void updateCart(MPLGoodsListResult.MPLGoodsList goods) {
        // Rebuilds the cart entry for a single-option list item. Nothing happens when both
        // cart_num and zs_num are empty, and an empty cart_num becomes "0". A zero count removes
        // the goods from cartMap only when it is already there and zs_num is empty or zero. Every
        // other case replaces the goods' entry with one holding just this option, notifies the
        // view and saves the row.
        if (StringUtils.isNotEmpty(goods.getCart_num()) || StringUtils.isNotEmpty(goods.getZs_num())) {
            if (!StringUtils.isNotEmpty(goods.getCart_num())) {
                goods.setCart_num("0");
            }
            if (StringUtils.isNotEmpty(goods.getCart_num()) && Double.valueOf(goods.getCart_num()) == 0
                    && MHomeActivity.cartMap.containsKey(goods.getGoods_id())
                    && (!StringUtils.isNotEmpty(goods.getZs_num()) || Double.valueOf(goods.getZs_num()) == 0)) {
                MHomeActivity.cartMap.remove(goods.getGoods_id());
            } else {
                // 购物车基本信息
                MCartOfflineOptionsModel optionsModel = new MCartOfflineOptionsModel();
                optionsModel.order_units = goods.getOrder_units();
                optionsModel.options_count = goods.getCart_num();
                optionsModel.price_id = goods.getPrice_id();
                optionsModel.whole_price = goods.getWhole_price();
                optionsModel.offer_price = goods.getOffer_price();
                // unit_cn holds the display unit name for cart_units: base_units picks the base
                // unit name, and any other value picks the container unit name.
                if ("base_units".equals(goods.getCart_units())) {
                    optionsModel.unit_cn = goods.getBase_units();
                } else {
                    optionsModel.unit_cn = goods.getContainer_units();
                }
                optionsModel.units = goods.getCart_units();
                // chosen_price comes from MHomeActivity.calculatePrice, called with the whole
                // price, the count (0 when empty), this options model and the conversion number.
                // The result is round-tripped through a String.
                optionsModel.chosen_price = Double.valueOf(MHomeActivity.calculatePrice(Double
                                .valueOf(optionsModel.whole_price), StringUtils.isEmpty(optionsModel.options_count) ? 0
                                : Double.valueOf(optionsModel.options_count), optionsModel,
                        goods.getConversion_number())
                        + "");
                if (goods.getShow_price() != null) {
                    Double.valueOf(goods.getShow_price());
                }
                // -1 stands for no special price here; applyCartToGoods and applyCartToOptions
                // compare against that value.
                if (StringUtils.isNotEmpty(goods.getCart_price())) {
                    optionsModel.specialPrice = Double.valueOf(goods.getCart_price());
                } else {
                    optionsModel.specialPrice = -1;
                }
                optionsModel.number_price = goods.getNumber_price();
                optionsModel.goods_id = goods.getGoods_id();
                // Container price after the direct reduction: whole 5 × conversion 12 − offer 4
                // gives "56.0". An empty offer_price counts as 0.
                optionsModel.offer_whole_price = (Double.valueOf(Double.valueOf(goods.getWhole_price())
                        * Double.valueOf(goods.getConversion_number()))
                        - Double.valueOf(StringUtils.isNotEmpty(goods.getOffer_price()) ? goods.getOffer_price() : "0"))
                        + "";
                optionsModel.zsNum = goods.getZs_num();

                MCartOfflineGoodsModel goodsModel = new MCartOfflineGoodsModel();
                goodsModel.goods_id = goods.getGoods_id();
                goodsModel.goods_picture = goods.getGoods_picture();
                // This entry always carries exactly one option; restoreCart marks its entries true
                // instead.
                goodsModel.isMultiOptions = false;
                goodsModel.goods_name = goods.getGoods_name();
                goodsModel.isShowOptions = true;
                goodsModel.base_barcode = goods.getBase_barcode();
                goodsModel.min_order = goods.getMin_order();
                goodsModel.conversion_number = goods.getConversion_number();
                goodsModel.order_units = goods.getOrder_units();
                goodsModel.goods_num = goods.getGoods_num();
                goodsModel.base_units = goods.getBase_units();
                goodsModel.container_units = goods.getContainer_units();
                goodsModel.whole_price = goods.getWhole_price();
                goodsModel.optionsList = new ArrayList<>();
                goodsModel.optionsList.add(optionsModel);

                // put replaces any existing entry for the goods id, so options chosen earlier in
                // the options dialog for this goods are dropped from cartMap.
                MHomeActivity.cartMap.put(goods.getGoods_id(), goodsModel);
                view.notifyCartChanged();
                //保存到本地
                saveCartItem(optionsModel.price_id,optionsModel.whole_price,optionsModel.specialPrice,optionsModel.options_count,optionsModel.units);
            }
        }
    }

    //加载购物车
    private void restoreCart(List<Map<String, String>> cart) {
        // Merges option rows returned by the options dialog into cartMap; each map describes one
        // price id of one goods. A goods not yet in the cart gets a new multi-option entry.
        // Otherwise the row updates the matching option, removes it, or is appended. Every
        // incoming row is then saved locally, and the view is notified once.
        List<MCartOfflineOptionsModel> optionsModels = new ArrayList<>();
        for (Map<String, String> goods : cart) {
            // 购物车基本信息
            MCartOfflineOptionsModel optionsModel = new MCartOfflineOptionsModel();
            optionsModels.add(optionsModel);
            optionsModel.zsNum = goods.get("zs_num");
            optionsModel.order_units = goods.get("units");
            optionsModel.options_count = goods.get("number");
            optionsModel.price_id = goods.get("price_id");
            optionsModel.whole_price = goods.get("price");
            optionsModel.units = goods.get("units");
            if ("base_units".equals(goods.get("units"))) {
                optionsModel.unit_cn = goods.get("base_units");
            } else {
                optionsModel.unit_cn = goods.get("container_units");
            }
            optionsModel.has_stg_price = goods.get("hasStgPrice");
            optionsModel.options_name = goods.get("options_name");
            optionsModel.options_id = goods.get("options_id");
            optionsModel.barcode = goods.get("barcode");
            optionsModel.offer_whole_price = goods.get("offer_whole_price");
            optionsModel.goods_id = goods.get("goods_id");
            optionsModel.offer_price = goods.get("offer_price");
            // calculatePrice receives cvsNumber as the conversion number, the same key that is
            // stored as the goods' conversion_number below.
            optionsModel.chosen_price = Double.valueOf(MHomeActivity.calculatePrice(Double
                            .valueOf(optionsModel.whole_price), StringUtils.isEmpty(optionsModel.options_count) ? 0
                            : Double.valueOf(optionsModel.options_count), optionsModel,
                    goods.get("cvsNumber"))
                    + "");

            // specialPrice is assigned only when cart_price is present; otherwise the model keeps
            // its own default.
            if (StringUtils.isNotEmpty(goods.get("cart_price"))) {
                optionsModel.specialPrice = Double.valueOf(goods.get("cart_price"));
            }
            // stgPrice holds a serialized list of number-price tiers, copied into the cart's own
            // NumberPrice type. A failure to deserialize is printed and leaves number_price unset.
            if (goods.get("stgPrice") != null) {
                try {
                    List<NOptionsResult.NumberPrice> gooNumberPrices = (List<NOptionsResult.NumberPrice>) StringUtils
                            .deserialize(goods.get("stgPrice"));
                    List<MCartOfflineOptionsModel.NumberPrice> numberPrices = new ArrayList<>();
                    for (NOptionsResult.NumberPrice nop : gooNumberPrices) {
                        MCartOfflineOptionsModel.NumberPrice np = new MCartOfflineOptionsModel.NumberPrice();
                        np.setStart(nop.getStart());
                        np.setEnd(nop.getEnd());
                        np.setPrice(nop.getPrice());
                        numberPrices.add(np);
                    }
                    optionsModel.number_price = numberPrices;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (!MHomeActivity.cartMap.containsKey(goods.get("goods_id"))) {
                // 购物车商品信息
                MCartOfflineGoodsModel goodsModel = new MCartOfflineGoodsModel();
                goodsModel.goods_id = goods.get("goods_id");
                goodsModel.goods_num = goods.get("goods_num");
                goodsModel.conversion_number = goods.get("cvsNumber");
                goodsModel.goods_picture = goods.get("goods_picture");
                goodsModel.goods_name = goods.get("goods_name");
                goodsModel.whole_price = goods.get("whole_price");
                goodsModel.isShowOptions = true;
                goodsModel.base_barcode = goods.get("barcode");
                goodsModel.min_order = goods.get("min_order");
                goodsModel.order_units = goods.get("order_units");
                goodsModel.base_units = goods.get("base_units");
                goodsModel.optionsList = new ArrayList<>();
                goodsModel.isMultiOptions = true;
                goodsModel.container_units = goods.get("container_units");
                goodsModel.optionsList.add(optionsModel);
                MHomeActivity.cartMap.put(goods.get("goods_id"), goodsModel);
            } else {
                // The existing entry's options list, changed in place.
                List<MCartOfflineOptionsModel> old_optionsModels = MHomeActivity.cartMap.get(
                        goods.get("goods_id")).optionsList;
                boolean notFound = true;

                // Removing op and then breaking at once is required, because continuing a for-each
                // after remove would throw ConcurrentModificationException.
                out: for (MCartOfflineOptionsModel op : old_optionsModels) {
                    if (op.price_id.equals(optionsModel.price_id)) {
                        // A zero count with an empty or zero zs_num removes the option. A zero
                        // count with a non-zero zs_num falls through and is updated like any other
                        // row.
                        if ((StringUtils.isNotEmpty(optionsModel.options_count) && Double
                                .valueOf(optionsModel.options_count) == 0)) {
                            if (!StringUtils.isNotEmpty(optionsModel.zsNum) || Double.valueOf(optionsModel.zsNum) == 0) {
                                notFound = false;
                                old_optionsModels.remove(op);
                                break out;
                            }
                        }
                        notFound = false;
                        // Only the count, free quantity, special price and units are copied onto
                        // the existing option; its whole price, tiers and chosen_price keep their
                        // earlier values.
                        op.zsNum = optionsModel.zsNum;
                        op.options_count = optionsModel.options_count;
                        op.specialPrice = optionsModel.specialPrice;
                        op.units = optionsModel.units;
                        if ("base_units".equals(op.units)) {
                            op.unit_cn = goods.get("base_units");
                        } else {
                            op.unit_cn = goods.get("container_units");
                        }
                        break out;
                    }
                }

                // A price id that is not yet among the goods' options is appended, so one goods
                // entry can hold several options.
                if (notFound) {
                    old_optionsModels.add(optionsModel);
                }
            }
        }

        //批量保存到本地
        for (MCartOfflineOptionsModel item:optionsModels) {
            // Saves every incoming row, including one whose option was just removed, so its zero
            // count is written as well.
            saveCartItem(item.price_id,item.whole_price,item.specialPrice,item.options_count,item.units);
        }

        // One notification covers the whole batch.
        view.notifyCartChanged();
    }

    //显示已选数量
    private void showTotalCount(List<Map<String, String>> cart) {
        // Sums number over all rows and reports it with the goods id of the last row. Rows with
        // numbers "2" and "3.5" give "5.5"; an empty list reports a null goods id and "0.0".
        String goodsId = null;
        double totalCount = 0d;
        for (Map<String, String> item : cart) {
            goodsId = item.get("goods_id");
            totalCount += Double.valueOf(item.get("number"));
        }
        view.showSelectedCount(goodsId, String.valueOf(totalCount));
    }

    /**
     * Loads the next page of goods for keyword and sort. offset is pageIndex × pageSize, so
     * pageIndex 1 gives offset 30 and range "30,31". The no-argument Handler binds to the current
     * thread's Looper, so this must run on a thread that has one. state is what the view receives
     * when loading finishes normally.
     */
    @Override
    public void onSubmitResult(final int state, String keyword, String sort) {
        this.searchKeyword = keyword;
        this.searchSort = sort;
        //加载动画
        view.showLoading();
        offset = pageIndex * Integer.valueOf(pageSize);
        pageRange = offset + "," + (pageSize + 1);

        loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A failure ends loading with STATE_ERROR and shows the empty view.
                    case 0:
                        view.finishLoading(STATE_ERROR);
                        view.showEmptyView(true);
                        break;
                    case 1:
                        List<BaseGoods> goodsList = ((MBaseCache) msg.obj).mGoodses;
                        List<BaseGoodsPrice> priceList = ((MBaseCache) msg.obj).mGoodsPrices;
                        // 31 is pageSize + 1, so fewer rows means this is the last page. An empty
                        // first page only shows the empty view and leaves allLoaded false.
                        // Otherwise the rows are shown and further loads stop.
                        if (goodsList.size() < 31) {
                            // 应该是显示全部加载
                            if (pageIndex == 0 && goodsList.size() == 0) {
                                // 这种情况属于特殊情况,所以交给view处理
                                view.showEmptyView(true);
                            } else {
                                view.showGoods(goodsList, priceList);
                                refreshTotal();
                                view.showLoadAll(true);
                                allLoaded = true;
                            }
                        } else {
                            // A full 31-row result has its extra row dropped, so 30 rows appear
                            // and paging continues. The price list is passed on whole.
                            goodsList.remove(goodsList.size() - 1);
                            refreshTotal();
                            view.showGoods(goodsList, priceList);
                        }
                        break;
                    case 2:
                        // Finishing advances pageIndex, so the next onSubmitResult asks for the
                        // following page.
                        view.finishLoading(state);
                        ++pageIndex;
                        break;
                    default:
                        break;
                }
            }
        };
        // Once allLoaded is set, no query is made; the view is only told that loading finished,
        // with the caller's state.
        if (!allLoaded) {
            DbRxHelper.loadGoods(searchKeyword, searchSort, searchFilter, null, pageRange, loadHandler, false);
        }else {
            view.finishLoading(state);
        }
    }

    @Override
    public void showOrderInfo(final String goods_id, String keyword, String sort, String filter, String price_sort) {
        view.showLoading();
        loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        view.finishLoading(PlaceOrderPresenter.STATE_ERROR);
                        view.showEmptyView(true);
                        break;
                    case 1:
                        List<BaseGoods> goodsList = ((MBaseCache) msg.obj).mGoodses;
                        List<BaseGoodsPrice> priceList = ((MBaseCache) msg.obj).mGoodsPrices;
                        if (CollectionUtils.isEmpty(goodsList)) {
                            // 这种情况属于特殊情况,所以交给view处理
                            view.showEmptyView(true);
                        } else {
                            // Only the first goods with a matching id is removed. Breaking right
                            // after remove avoids ConcurrentModificationException.
                            for (BaseGoods baseGoods : goodsList) {
                                if (baseGoods.getGoods_id().equals(goods_id)) {
                                    goodsList.remove(baseGoods);
                                    break;
                                }
                            }
                            view.showGoods(goodsList, priceList);
                            refreshTotal();
                            view.showLoadAll(true);
                        }
                        break;
                    case 2:
                        view.finishLoading(android.R.attr.type);
                        break;
                    default:
                        break;
                }
            }
        };
        // The range "0,31" is fixed, so this search never pages.
        DbRxHelper.searchGoods(keyword, sort, filter, price_sort, "0,31", loadHandler);
    }

    //处理购物车数据
    private void applyCartToGoods(List<MPLGoodsListResult.MPLGoodsList> result) {

        // 查看购物车
        for (MPLGoodsListResult.MPLGoodsList i : result) {
            // Copies the shared cart state onto list items. For an item in cartMap, the units,
            // displayed price and whole price come from its first cart option, cart_num is the sum
            // of all its options' counts, and zs_num is the first option's. An item not in the
            // cart has both values cleared to null.
            MCartOfflineGoodsModel goodsModel = MHomeActivity.cartMap.get(i.getGoods_id());

            // 如果购物车里存在已选商品
            // 设置购物车己选数显示
            if (goodsModel != null && goodsModel.optionsList != null && goodsModel.optionsList.size() > 0) {
                // 购物车里存在已选
                i.setCart_units(goodsModel.optionsList.get(0).units);

                double whole_price = Double.valueOf(goodsModel.optionsList.get(0).whole_price);
                String show_price = null;
                // Container price rules: with a special price and an offer, special × conversion −
                // offer, e.g. 4.5 × 12 − 3 = "51.0". With a special price and no offer, special ×
                // conversion. Without a special price, the stored offer_whole_price if present,
                // otherwise conversion × whole price.
                if (i.getCart_units().equals("container_units")) {// 如果单位为整单
                    if (goodsModel.optionsList.get(0).specialPrice != -1) {// 如果单位为整单，并且有特价
                        if (StringUtils.isNotEmpty(goodsModel.optionsList.get(0).offer_price)) {// 如果单位为整单，并且有特价，并且有直降
                            // 特价*换算单位-直降
                            show_price = goodsModel.optionsList.get(0).specialPrice
                                    * Double.valueOf(i.getConversion_number())
                                    - Double.valueOf(goodsModel.optionsList.get(0).offer_price)
                                    + "";
                        } else {// 如果单位为整单，并且有特价，并没有直降
                            // 特价*换算单位
                            show_price = goodsModel.optionsList.get(0).specialPrice
                                    * Double.valueOf(i.getConversion_number()) + "";
                        }
                    } else if (StringUtils.isNotEmpty(goodsModel.optionsList.get(0).offer_whole_price)) {// 如果单位为整单，没有特价
                        // 直降
                        show_price = goodsModel.optionsList.get(0).offer_whole_price;
                    } else {// 如果单位为整单，没有特价，没有直降
                        // 价格*换算单位
                        show_price = Double.valueOf(i.getConversion_number()) * whole_price + "";
                    }
                } else {
                    // Base units show the special price when one is set, else the whole price,
                    // with no conversion applied.
                    if (goodsModel.optionsList.get(0).specialPrice != -1) {
                        show_price = goodsModel.optionsList.get(0).specialPrice + "";
                    } else {
                        show_price = whole_price + "";
                    }
                }
                // After show_price is settled, whole_price switches to the special price, so the
                // item's unit price reflects it.
                if (goodsModel.optionsList.get(0).specialPrice != -1) {
                    whole_price = goodsModel.optionsList.get(0).specialPrice;
                }
                if (show_price != null) {
                    i.setShow_price(show_price);
                }
                i.setWhole_price(whole_price + "");
                // Counts from all options are summed: options with "2" and "1" give cart_num
                // "3.0". Empty counts are skipped.
                double absent_number = 0;
                for (MCartOfflineOptionsModel cartOfflineOptions : goodsModel.optionsList) {
                    if (StringUtils.isNotEmpty(cartOfflineOptions.options_count)) {
                        absent_number += Double.valueOf(cartOfflineOptions.options_count);
                    }
                }
                i.setCart_num(String.valueOf(absent_number));
                i.setZs_num(goodsModel.optionsList.get(0).zsNum);
            } else {
                // 购物车里不存在
                i.setZs_num(null);
                i.setCart_num(null);
            }
        }
    }

    /**
     * Copies cart state onto the option rows of one goods by matching price id. A matched row gets
     * the units, whole price, offer_whole_price, count and zs_num of its cart option, plus
     * cart_price when a special price is set. Rows without a match, and goods not in cartMap, are
     * left unchanged.
     */
    private void applyCartToOptions(List<NOptionsResult.NOptions> nOptions, String goodsid) {

        // 购物车里己选的商品信息
        MCartOfflineGoodsModel goodsModel = MHomeActivity.cartMap.get(goodsid);
        if (goodsModel != null) {

            // 购物车里存在已选商品
            Map<String, MCartOfflineOptionsModel> offlineOptionsModelMap = new HashMap<>();
            // Indexing by price_id lets each option row find its cart option in one lookup; if a
            // price id appears twice, the last option wins.
            for (MCartOfflineOptionsModel mCartOfflineOptionsModel : goodsModel.optionsList) {
                offlineOptionsModelMap.put(mCartOfflineOptionsModel.price_id, mCartOfflineOptionsModel);
            }
            for (NOptionsResult.NOptions nOption : nOptions) {
                //根据price_id找到
                MCartOfflineOptionsModel mCartOfflineOptionsModel = offlineOptionsModelMap
                        .get(nOption.getPrice_id());
                if (mCartOfflineOptionsModel != null) {
                    // 己选的规格
                    nOption.setUnits(mCartOfflineOptionsModel.units);
                    double whole_price = Double.valueOf(mCartOfflineOptionsModel.whole_price);
                    String show_price = null;
                    String offer_whole_price = null;
                    if (nOption.getUnits().equals("container_units")) {// 如果单位为整单
                        if (goodsModel.optionsList.get(0).specialPrice != -1) {// 如果单位为整单，并且有特价
                            if (StringUtils.isNotEmpty(goodsModel.optionsList.get(0).offer_price)) {// 如果单位为整单，并且有特价，并且有直降
                                show_price = goodsModel.optionsList.get(0).specialPrice
                                        * Double.valueOf(goodsModel.conversion_number)
                                        - Double.valueOf(goodsModel.optionsList.get(0).offer_price)
                                        + "";
                            } else {// 如果单位为整单，并且有特价，并没有直降
                                show_price = goodsModel.optionsList.get(0).specialPrice
                                        * Double.valueOf(goodsModel.conversion_number) + "";
                            }
                        } else if (StringUtils.isNotEmpty(goodsModel.optionsList.get(0).offer_whole_price)) {// 如果单位为整单，没有特价
                            offer_whole_price = goodsModel.optionsList.get(0).offer_whole_price;
                        } else {// 如果单位为整单，没有特价，没有直降
                            show_price = Double.valueOf(goodsModel.conversion_number) * whole_price + "";
                        }
                    } else {
                        if (goodsModel.optionsList.get(0).specialPrice != -1) {
                            show_price = goodsModel.optionsList.get(0).specialPrice + "";
                        } else {
                            show_price = whole_price + "";
                        }
                    }
                    if (goodsModel.optionsList.get(0).specialPrice != -1) {
                        double specialPrice = goodsModel.optionsList.get(0).specialPrice;
                    }
                    nOption.setWhole_price(whole_price + "");
                    nOption.setOffer_whole_price(mCartOfflineOptionsModel.offer_whole_price);
                    // The count is normalised through a double, so "3" is stored as "3.0".
                    nOption.setCar_num(NumberParser.toDouble(mCartOfflineOptionsModel.options_count).doubleValue() + "");
                    nOption.setZsNum(mCartOfflineOptionsModel.zsNum);
                    if (mCartOfflineOptionsModel.specialPrice != -1) {
                        nOption.setCart_price(mCartOfflineOptionsModel.specialPrice + "");
                    }
                }
            }
        }
    }

    /**
     * Applies cart state to every second-level option list, using the goods id from goods_order. A
     * null argument does nothing.
     */
    private void applyAllOptions(NOptionsResult.NOptionsData nOptionsData){
        if (nOptionsData != null) {
            for (String key : nOptionsData.getSecond_option().keySet()) {
                List<NOptionsResult.NOptions> nOptions = nOptionsData.getSecond_option().get(key);
                applyCartToOptions(nOptions, nOptionsData.getGoods_order().getGoods_id());
            }
        }
    }

    /**
     * Turns a page of goods and price rows into list items. Price rows are grouped by goods id
     * into priceCache, replacing any earlier list for the same goods. Each item's price is chosen
     * in this order: the client price; then the type price or number-price tiers, per the system's
     * goods_price_type; then the plain whole price. Cart state is applied last. An item that
     * throws while being built is printed and left out.
     */
    @Override
    public List<MPLGoodsListResult.MPLGoodsList> buildGoodsList(List<BaseGoods> goodsList, List<BaseGoodsPrice> priceList) {
        List<MPLGoodsListResult.MPLGoodsList> result = new ArrayList<>();
        // The first page creates the cache, and later pages merge into it, so options can still be
        // built for goods from earlier pages.
        if (priceCache==null){
            priceCache = groupPricesByGoods(priceList);
        }else {
            priceCache.putAll(groupPricesByGoods(priceList));
        }
        for (BaseGoods baseGoods : goodsList) {
            MPLGoodsListResult.MPLGoodsList goodsItem = new MPLGoodsListResult.MPLGoodsList();
            try {
                ObjectCopier.copy(baseGoods, goodsItem);
                // Goods without price rows keep only the copied fields and are still added.
                if (!CollectionUtils.isEmpty(priceCache.get(baseGoods.getGoods_id()))) {
                    goodsItem.setHasOptions(!"0".equals(baseGoods.getMulti_id()));
                    // The first price row's price_id is the one used by the single-option cart and
                    // the stock calls.
                    goodsItem.setPrice_id(priceCache.get(baseGoods.getGoods_id()).get(0).getPrice_id());
                    Map<String, String> priceRange = getClientPriceRange(priceCache.get(baseGoods.getGoods_id()));
                    // wave is set only when the goods' rows have several distinct client prices;
                    // with a single price it stays null.
                    if (priceRange != null) {
                        goodsItem.setWhole_price(priceRange.get("price"));
                        goodsItem.setWave_Price(priceRange.get("wave"));
                        // A single-option goods with a client price drops offer_price, so
                        // updateCart later counts the offer as 0.
                        if ("0".equals(baseGoods.getMulti_id())){
                            goodsItem.setOffer_price(null);
                        }
                    } else {
                        String price = null;
                        String wave = null;
                        if ("type_price".equals(MHomeActivity.systemInfo.getGoods_set()
                                .getGoods_price_type())) {
                            priceRange = getTypePriceRange(priceCache.get(baseGoods.getGoods_id()));
                            if (priceRange != null) {
                                if ("0".equals(baseGoods.getMulti_id())){
                                    goodsItem.setOffer_price(null);
                                }
                                price = priceRange.get("price");
                                wave = priceRange.get("wave");
                            }
                        } else if ("number_price".equals(MHomeActivity.systemInfo.getGoods_set()
                                .getGoods_price_type())) {
                            // Number pricing uses the first price row's sorted tiers as the item's
                            // number_price, while the range takes the lowest first-tier price
                            // across all rows.
                            List<List<NOptionsResult.NumberPrice>> priceRanges = getNumberPriceLists(priceCache.get(baseGoods.getGoods_id()));
                            List<MCartOfflineOptionsModel.NumberPrice> ffls = new ArrayList<>();
                            if (!CollectionUtils.isEmpty(priceRanges) && !CollectionUtils.isEmpty(priceRanges.get(0))) {
                                for (int i = 0; i < priceRanges.get(0).size(); i++) {
                                    NOptionsResult.NumberPrice numberPrice2 = priceRanges.get(0).get(i);
                                    MCartOfflineOptionsModel.NumberPrice np = new MCartOfflineOptionsModel.NumberPrice();
                                    np.setStart(numberPrice2.getStart());
                                    np.setPrice(numberPrice2.getPrice());
                                    np.setEnd(numberPrice2.getEnd());
                                    ffls.add(np);
                                } // 将数量单价阶梯添加
                                if ("0".equals(baseGoods.getMulti_id())) {
                                    goodsItem.setOffer_price(null);
                                }
                            }
                            goodsItem.setNumber_price(ffls);
                            priceRange = getNumberPriceRange(priceRanges);
                            if (priceRange != null) {
                                price = priceRange.get("price");
                                wave = priceRange.get("wave");
                                // A single-option goods shows its first tier price rather than the
                                // range minimum.
                                if ("0".equals(baseGoods.getMulti_id()) && !CollectionUtils.isEmpty(ffls)) {
                                    price = ffls.get(0).getPrice();
                                }
                            }
                        }
                        // Falls back to whole prices when no type or number price was found, or
                        // when the price type is neither.
                        if (StringUtils.isEmpty(price)) {
                            priceRange = getWholePriceRange(priceCache.get(baseGoods.getGoods_id()));
                            price = priceRange.get("price");
                            wave = priceRange.get("wave");
                        }
                        goodsItem.setWhole_price(price);
                        goodsItem.setWave_Price(wave);
                    }
                    // hasPicture follows MOrderValetActivity.isValet, a static flag read when the
                    // item is built.
                    if (MOrderValetActivity.isValet == true) {
                        goodsItem.setHasPicture(true);
                    } else {
                        goodsItem.setHasPicture(false);
                    }
                }
                result.add(goodsItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        applyCartToGoods(result);
        return result;
    }

    //解析规格列表
    private NOptionsResult.NOptionsData buildOptionsData(MPLGoodsListResult.MPLGoodsList goodsItem){
        // Builds the options dialog data for one list item from priceCache. For two-level options,
        // a row with options_id "a,b" and name "Red,L" adds first option a/Red once and files a
        // second option named L under key "a". One-level rows are filed under "-1". Returns null
        // when a two-level row has no name, and the adapter then skips the dialog. Other
        // exceptions are printed, and the lists built so far are returned.
        List<NOptionsResult.FirstOption> firstOptionList = new ArrayList<>();
        NOptionsResult.GoodsOrder goodsOrder = new NOptionsResult.GoodsOrder();
        Map<String, List<NOptionsResult.NOptions>> secondOptionMap = new HashMap<>();
        try {
            ObjectCopier.copy(goodsItem, goodsOrder);
            goodsOrder.setIs_out_of_stock("false");//零库存开关

            List<BaseGoodsPrice> optionsList = priceCache.get(goodsOrder.getGoods_id());
            Map<String, List<NOptionsResult.NumberPrice>> numberPriceMap = getNumberPriceMap(optionsList);
            for (int i = 0; i < optionsList.size(); i++) {
                BaseGoodsPrice goodsPrice = optionsList.get(i);
                String options_name = "";
                String options_id = "-1";
                // Whether options are two-level is decided from the first row's options_id
                // containing a comma.
                if (optionsList.get(0).getOptions_id().contains(",")) {//如果有双规格
                    //key为按一级规格进行存放二级规格
                    if (StringUtils.isEmpty(goodsPrice.getOptions_name())) {//不合格
                        return null;
                    }
                    String[] oNames = goodsPrice.getOptions_name().split(",");
                    String[] oIds = goodsPrice.getOptions_id().split(",");
                    NOptionsResult.FirstOption first_option = new NOptionsResult.FirstOption();
                    //对一级规格进行添加
                    first_option.setOptions_id(oIds[0]);
                    first_option.setOptions_name(oNames[0]);
                    // ff counts earlier first options with the same id; the option is added only
                    // when the count is zero, so each first-level option appears once.
                    int ff = 0;
                    if (!CollectionUtils.isEmpty(firstOptionList)) {
                        for (NOptionsResult.FirstOption fo : firstOptionList) {//检测一级规格是否已经添加
                            if (fo.getOptions_id().equals(oIds[0])) {
                                ff++;
                            }
                        }
                    }
                    if (ff == 0) {
                        firstOptionList.add(first_option);
                    }
                    options_name = oNames[1];
                    options_id = oIds[0];
                } else {
                    options_name = goodsPrice.getOptions_name();
                }
                // Rows sharing a key are gathered in one list; the put after add stores the list
                // the first time it is created.
                List<NOptionsResult.NOptions> nOptionsList = secondOptionMap.get(options_id);

                if (nOptionsList == null) {
                    nOptionsList = new ArrayList<>();
                }
                NOptionsResult.NOptions option = new NOptionsResult.NOptions();

                ObjectCopier.copy(goodsPrice, option);
                option.setOptions_id(goodsPrice.getOptions_id());//修复字段
                option.setOptions_name(options_name);
                option.setIs_out_of_stock("false");//零库存开关

                // Option price order: the client price; else the type price or first number tier,
                // per goods_price_type; else the row's whole price.
                String whole_price = getClientPrice(goodsPrice.getClient_price());
                if (whole_price != null) {
                    option.setWhole_price(whole_price);
                } else {
                    if ("type_price".equals(MHomeActivity.systemInfo.getGoods_set()
                            .getGoods_price_type())) {
                        whole_price = getTypePrice(goodsPrice.getType_price());// 根据客户类别判断价格
                    } else if ("number_price".equals(MHomeActivity.systemInfo.getGoods_set()
                            .getGoods_price_type())) {
                        List<NOptionsResult.NumberPrice> ffls = numberPriceMap.get(goodsPrice.getPrice_id());
                        if (!CollectionUtils.isEmpty(ffls)) {
                            option.setNumber_price(ffls);
                            whole_price = ffls.get(0).getPrice();
                        }
                    }
                    if (StringUtils.isEmpty(whole_price)) {// 如果无价,那么拿默认价格
                        if (StringUtils.isNotEmpty(goodsItem.getOffer_price())) {
                            // offer_whole_price is set only in the whole-price fallback, and only
                            // when the item has an offer_price: row whole 5 × conversion 12 −
                            // offer 4 gives "56.0".
                            option.setOffer_whole_price(Double.valueOf(Double.valueOf(goodsPrice
                                            .getWhole_price())
                                            * Double.valueOf(goodsItem.getConversion_number()))
                                    - Double.valueOf(goodsItem.getOffer_price()) + "");
                        }
                        whole_price = goodsPrice.getWhole_price();
                    }
                    option.setWhole_price(whole_price);
                }
                nOptionsList.add(option);
                secondOptionMap.put(options_id, nOptionsList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NOptionsResult.NOptionsData nOptionsData = new NOptionsResult.NOptionsData();
        nOptionsData.setGoods_order(goodsOrder);
        nOptionsData.setFirst_option(firstOptionList);
        nOptionsData.setSecond_option(secondOptionMap);
        return nOptionsData;
    }



    //返回零售价
    private Map<String, String> getWholePriceRange(List<BaseGoodsPrice> goodsPriceList) {
        // Collects distinct non-empty whole prices. None gives null, and one gives just "price".
        // Several give the numeric minimum as "price" and the same value plus 起 as "wave". For
        // "12", "9.5", "12" the result is price "9.5" and wave "9.5起". Comparing as doubles keeps
        // "9.5" below "12", which string order would not.
        Map<String, String> result = null;
        List<String> absently = new ArrayList<>();
        for (BaseGoodsPrice price : goodsPriceList) {
            if (!absently.contains(price.getWhole_price()) && !StringUtils.isEmpty(price.getWhole_price())) {
                absently.add(price.getWhole_price());
            }
        }
        if (CollectionUtils.isEmpty(absently)) {

        } else if (absently.size() == 1) {
            result = new HashMap<>();
            result.put("price", absently.get(0));
        } else {
            String minPrice = Collections.min(absently, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    Double lp = Double.valueOf(lhs);
                    Double rp = Double.valueOf(rhs);
                    return lp > rp ? 1 : (lp < rp ? -1 : 0);
                }
            });
            result = new HashMap<>();
            result.put("price", minPrice);
            result.put("wave", minPrice + "起");
        }
        return result;
    }

    //返回根据会员特价
    private Map<String, String> getClientPriceRange(List<BaseGoodsPrice> goodsPriceList) {
        // Same reduction as getWholePriceRange, applied to each row's price for this client, so
        // only clients with a member price get a non-null result.
        Map<String, String> result = null;
        List<String> absently = new ArrayList<>();
        for (BaseGoodsPrice price : goodsPriceList) {
            String clientPrice = getClientPrice(price.getClient_price());
            if (!absently.contains(clientPrice) && !StringUtils.isEmpty(clientPrice)) {
                absently.add(getClientPrice(price.getClient_price()));
            }
        }
        if (CollectionUtils.isEmpty(absently)) {

        } else if (absently.size() == 1) {
            result = new HashMap<>();
            result.put("price", absently.get(0));
        } else {
            String minPrice = Collections.min(absently, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    Double lp = Double.valueOf(lhs);
                    Double rp = Double.valueOf(rhs);
                    return lp > rp ? 1 : (lp < rp ? -1 : 0);
                }
            });
            result = new HashMap<>();
            result.put("price", minPrice);
            result.put("wave", minPrice + "起");
        }
        return result;
    }

    //返回客户类别价
    private Map<String, String> getTypePriceRange(List<BaseGoodsPrice> goodsPriceList) {
        // Same reduction again, applied to each row's price for the client's type id. Returns null
        // when no row has a price for that type.
        Map<String, String> result = null;
        List<String> absently = new ArrayList<>();
        for (BaseGoodsPrice price : goodsPriceList) {
            String typePrice = getTypePrice(price.getType_price());
            if (!absently.contains(typePrice) && !StringUtils.isEmpty(typePrice)) {
                absently.add(getTypePrice(price.getType_price()));
            }
        }
        if (CollectionUtils.isEmpty(absently)) {

        } else if (absently.size() == 1) {
            result = new HashMap<>();
            result.put("price", absently.get(0));
        } else {
            String minPrice = Collections.min(absently, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    Double lp = Double.valueOf(lhs);
                    Double rp = Double.valueOf(rhs);
                    return lp > rp ? 1 : (lp < rp ? -1 : 0);
                }
            });
            result = new HashMap<>();
            result.put("price", minPrice);
            result.put("wave", minPrice + "起");
        }
        return result;
    }

    //返回数量单价
    private Map<String, List<NOptionsResult.NumberPrice>> getNumberPriceMap(List<BaseGoodsPrice> optionsList) {
        // Parses each row's number_price JSON object of start → price into tiers sorted by numeric
        // start, keyed by price id. Only the first two tiers get an end, one below the next start:
        // {"1":"10","10":"9","50":"8"} gives ends "9.0" and "49.0", and the last tier gets none.
        // An empty input returns null.
        Map<String, List<NOptionsResult.NumberPrice>> result = new HashMap<>();
        for (BaseGoodsPrice option : optionsList) {
            Map<String, String> priceMap = JsonUtils.toMap(option.getNumber_price());
            List<NOptionsResult.NumberPrice> priceRanges = new ArrayList<>();
            for (String priceStart : priceMap.keySet()) {
                NOptionsResult.NumberPrice priceRange = new NOptionsResult.NumberPrice();
                priceRange.setStart(priceStart);
                priceRange.setPrice(priceMap.get(priceStart));
                priceRanges.add(priceRange);
            }
            //对自己里的阶梯进行排序
            Collections.sort(priceRanges, new Comparator<NOptionsResult.NumberPrice>() {

                @Override
                public int compare(NOptionsResult.NumberPrice lhs, NOptionsResult.NumberPrice rhs) {
                    Double start = Double.valueOf(lhs.getStart());
                    Double start1 = Double.valueOf(rhs.getStart());
                    return start > start1 ? 1 : (start < start1 ? -1 : 0);
                }
            });
            if (!CollectionUtils.isEmpty(priceRanges)) {
                //计算阶梯距离
                if (priceRanges.size() > 1 && priceRanges.get(1) != null) {
                    double end = Double.valueOf(priceRanges.get(1).getStart());
                    priceRanges.get(0).setEnd(end - 1 + "");
                }
                if (priceRanges.size() > 2 && priceRanges.get(2) != null) {
                    double end1 = Double.valueOf(priceRanges.get(2).getStart());
                    priceRanges.get(1).setEnd(end1 - 1 + "");
                }
            }
            result.put(option.getPrice_id(), priceRanges);
        }
        return result.isEmpty() ? null : result;
    }

    //返回数量阶梯
    private List<List<NOptionsResult.NumberPrice>> getNumberPriceLists(List<BaseGoodsPrice> optionsList) {
        // Same tier parsing as getNumberPriceMap, returned as a list in price-row order instead of
        // a map. Returns null when there are no rows.
        List<List<NOptionsResult.NumberPrice>> result = new ArrayList<>();
        for (BaseGoodsPrice option : optionsList) {
            Map<String, String> priceMap = JsonUtils.toMap(option.getNumber_price());
            List<NOptionsResult.NumberPrice> priceRanges = new ArrayList<>();
            for (String priceStart : priceMap.keySet()) {
                NOptionsResult.NumberPrice priceRange = new NOptionsResult.NumberPrice();
                priceRange.setStart(priceStart);
                priceRange.setPrice(priceMap.get(priceStart));
                priceRanges.add(priceRange);
            }
            //阶梯排序
            Collections.sort(priceRanges, new Comparator<NOptionsResult.NumberPrice>() {

                @Override
                public int compare(NOptionsResult.NumberPrice lhs, NOptionsResult.NumberPrice rhs) {
                    Double start = Double.valueOf(lhs.getStart());
                    Double start1 = Double.valueOf(rhs.getStart());
                    return start > start1 ? 1 : (start < start1 ? -1 : 0);
                }
            });
            if (!CollectionUtils.isEmpty(priceRanges)) {
                //计算始末点
                if (priceRanges.size() > 1 && priceRanges.get(1) != null) {
                    double end = Double.valueOf(priceRanges.get(1).getStart());
                    priceRanges.get(0).setEnd(end - 1 + "");
                }
                if (priceRanges.size() > 2 && priceRanges.get(2) != null) {
                    double end1 = Double.valueOf(priceRanges.get(2).getStart());
                    priceRanges.get(1).setEnd(end1 - 1 + "");
                }
            }
            result.add(priceRanges);
        }
        return CollectionUtils.isEmpty(result) ? null : result;
    }

    //返回数量价格阶梯
    private Map<String, String> getNumberPriceRange(List<List<NOptionsResult.NumberPrice>> numberPriceMap) {

        // Takes the first tier price of each option, which is the price at the lowest start, and
        // reduces these like the other range helpers. One distinct value gives only price; several
        // give the minimum plus a 起 wave.
        Map<String, String> result = null;
        List<String> absently = new ArrayList<>();
        for (List<NOptionsResult.NumberPrice> price : numberPriceMap) {
            if (!CollectionUtils.isEmpty(price)) {
                if (!absently.contains(price.get(0).getPrice())
                        && !StringUtils.isEmpty(price.get(0).getPrice())) {
                    absently.add(price.get(0).getPrice());
                }
            }

        }
        if (CollectionUtils.isEmpty(absently)) {

        } else if (absently.size() == 1) {
            result = new HashMap<>();
            result.put("price", absently.get(0));
        } else {
            String minPrice = Collections.min(absently, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    Double lp = Double.valueOf(lhs);
                    Double rp = Double.valueOf(rhs);
                    return lp > rp ? 1 : (lp < rp ? -1 : 0);
                }
            });
            result = new HashMap<>();
            result.put("price", minPrice);
            result.put("wave", minPrice + "起");
        }
        return result;
    }

    //提取指定typeId的客户类别价格
    private String getTypePrice(String address) {
        // Parses the JSON argument as type id → price and returns the entry for the client's type
        // id. Returns null when that entry is absent or empty.
        String price = null;
        String typeId = getBaseClient().getType_id();
        Map<String, String> locationMap = JsonUtils.toMap(address);
        if (locationMap != null && !StringUtils.isEmpty(locationMap.get(typeId))) {
            price = locationMap.get(typeId);
        }
        return price;
    }

    /**
     * Queries CartDatabase on the first call. A null result is not cached, so the query runs again
     * on the next call.
     */
    private BaseClient getBaseClient(){
        if (baseClient==null){
            baseClient = CartDatabase.queryClient(clientId);
        }
        return baseClient;
    }

    //提取指定clientId的会员价格
    private String getClientPrice(String address) {
        // Parses the JSON argument as client id → price and returns this client's entry. An empty
        // argument or a missing entry gives null.
        String price = null;
        if (!StringUtils.isEmpty(address)) {
            Map<String, String> locationMap = JsonUtils.toMap(address);
            if (!StringUtils.isEmpty(locationMap.get(clientId))) {
                price = locationMap.get(clientId);
            }
        }
        return price;
    }


    /**
     * Price rows per goods id, built up by buildGoodsList across pages and read by
     * buildOptionsData. It is null until the first page is built.
     */
    private Map<String, List<BaseGoodsPrice>> priceCache;

    //价格分组
    private Map<String, List<BaseGoodsPrice>> groupPricesByGoods(List<BaseGoodsPrice> allGoodsPrices) {
        // Groups rows by goods id, keeping the input order inside each group.
        Map<String, List<BaseGoodsPrice>> result = new HashMap<>();
        for (BaseGoodsPrice item : allGoodsPrices) {
            String key = item.getGoods_id();
            List<BaseGoodsPrice> tempList = result.get(key);
            if (CollectionUtils.isEmpty(tempList)) {
                tempList = new ArrayList<>();
                tempList.add(item);
            } else {
                tempList.add(item);
            }
            result.put(key, tempList);
        }
        return result;
    }

    /**
     * Resets paging so the next onSubmitResult starts from row 0. It also clears the activity's
     * static selectedGoods and hides the load-all and empty views. priceCache and both stock
     * caches are kept.
     */
    @Override
    public void refreshList() {
        offset = 0;
        pageIndex = 0;
        lastKeyword = null;
        allLoaded = false;
        if (MNewPlaceODActivity.selectedGoods != null) {
            MNewPlaceODActivity.selectedGoods.clear();
        }
        view.showLoadAll(false);
        view.showEmptyView(false);
    }

    /**
     * Handles list row actions: 1 opens the options dialog, 2 checks and saves an edited quantity,
     * and 3 shows stock. Totals are refreshed after every action, except when options data cannot
     * be built; the early return then skips the refresh.
     */
    private MPlaceODAdapter.OnActionListener adapterListener = new MPlaceODAdapter.OnActionListener() {

        @Override
        public void onAction(int action, int position, Object param,View v) {
            switch (action){
                case 1://打开规格
                    // Options are rebuilt from priceCache each time and given the current cart
                    // state before showing. The dialog reports back through callback.
                    NOptionsResult.NOptionsData optionsData = buildOptionsData((MPLGoodsListResult.MPLGoodsList) param);
                    if (optionsData!=null){
                        applyAllOptions(optionsData);
                        view.showOptions(optionsData,callback);
                    }else {
                        return;
                    }
                    break;
                case 2://编辑数量(输入框)
                    MPLGoodsListResult.MPLGoodsList goods2 = (MPLGoodsListResult.MPLGoodsList) param;
                    if (goods2!=null){
                        validateQuantity(goods2,position);
                    }
                    break;
                case 3://库存
                    if (param instanceof MPLGoodsListResult.MPLGoodsList) {
                        MPLGoodsListResult.MPLGoodsList goods3 = (MPLGoodsListResult.MPLGoodsList) param;
                        updateStock(goods3,position);
                    }
                    break;
            }

            refreshTotal();
        }
    };

    /**
     * Returns the single listener instance, so every row shares the presenter's caches and cart
     * handling.
     */
    @Override
    public MPlaceODAdapter.OnActionListener getAdapter() {
        return adapterListener;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        this.refreshing = enabled;
    }

    /**
     * Shows stock detail for a price id while stock is visible, taken from stockDetailCache or
     * from a request whose data object is cached as text. JSON that fails to parse shows null
     * detail, and so does a hidden stock column. A failed request shows nothing.
     */
    @Override
    public void showToast(String priceId) {

        final String stock = stockDetailCache.get(priceId);
        if (view.isStockVisible()) {
            if (!StringUtils.isEmpty(stock)) {
                try {
                    Map<String, String> stockList = JsonUtils.toMap(stock);
                    view.showStockDetail(stockList);
                } catch (Exception e) {
                    view.showStockDetail(null);
                }
            }else {
                orderModel.loadStockWithPriceId(clientId, priceId, new NetworkCallback() {
                    @Override
                    public void networkSuccess(int tag, Object response) {
                        // Stock detail here is the whole "data" object, cached apart from the
                        // plain stock values.
                        final String stock = JsonUtils.getField(response.toString(), "data").toString();
                        stockDetailCache.put(priceId, stock);//缓存
                        try {
                            Map<String, String> stockList = JsonUtils.toMap(stock);
                            view.showStockDetail(stockList);
                        } catch (Exception e) {
                            view.showStockDetail(null);
                        }
                    }

                    @Override
                    public void networkFailure(int tag, Object errorDesc) {

                    }
                });
            }
        } else {
            view.showStockDetail(null);
        }
    }

    /**
     * Re-applies the current cart state to items that were already built, and always returns true.
     */
    @Override
    public boolean checkGoodsList(List<MPLGoodsListResult.MPLGoodsList> goodses) {

        applyCartToGoods(goodses);
        return true;
    }

    /**
     * Receives results from the options dialog opened in adapterListener. Action 2 carries the
     * chosen rows as a list of string maps, which are merged into the cart, counted for display
     * and totalled. Other actions are ignored.
     */
    private ActionCallback callback = new ActionCallback() {
        @Override
        public void callBack(int action, Object param) {
            switch (action){
                case 2:
                    List<Map<String, String>> cart = (List<Map<String, String>>) param;
                    //加载购物车数据
                    restoreCart(cart);
                    //显示已选数量
                    showTotalCount(cart);
                    //刷新总价
                    refreshTotal();
                    break;
            }
        }
    };
}
