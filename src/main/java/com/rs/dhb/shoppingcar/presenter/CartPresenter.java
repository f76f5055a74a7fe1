/*
 * Acts as the presenter between the cart screen and `CartItemModel`: it turns the view's item maps
 * and `GoodsOrder` objects into model calls, local cart database reads and totals for the view.
 * Network work is handed to the model together with the shared `networkCallback`, which sends
 * responses back to the view by request type. `GoodsOrder` objects and the parallel lists of item
 * and package maps carry the same selection flags. So methods that change one side (`saveOrder`,
 * `placeOrder`) also pass the maps to the model to keep both in step. `applyCoupon` snapshots
 * those flags into a map of the shape `placeOrder` reads back.
 */
package com.rs.dhb.shoppingcar.presenter;

import android.app.Activity;
import android.content.Context;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.shoppingcar.model.CartItemModel;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult;
import com.rs.dhb.shoppingcar.view.CartView;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.common.ListStore;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import data.dhb.CartDatabase;
import data.dhb.db.SimpleCartItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车的业务逻辑层
 */

public class CartPresenter implements CartContract {
    /**
     * Screen that receives every callback and result; set once in the constructor.
     */
    private CartView view;
    /**
     * Shared by every model request started here; `requestType` decides which view callbacks run
     * for a response.
     */
    private NetworkCallback networkCallback = new NetworkCallback(){

        @Override
        public void networkSuccess(int requestType, Object result) {
            // Request types 409 and 408 both end by reloading the cart with the `false` flag; 409
            // first tells the view that invalid goods were cleared.
            switch (requestType) {
                case 409:
                    view.onInvalidGoodsCleared();
                    // 继续执行 408 的处理
                case 408:
                    view.prepareCartData();
                    view.showCartData(result, false);
                    break;
                // On a successful JSON response the check result goes to the view; otherwise the
                // cart is redrawn from the returned data with the `true` flag.
                case 410:
                    if (JsonUtils.isSuccess(result.toString())) {
                        view.onCheckCartSuccess(result);
                    } else {
                        view.prepareCartData();
                        view.showCartData(result, true);
                    }
                    break;
                case 412:
                    JsonUtils.isSuccess(result.toString());
                    view.onCheckCartFinished();
                    break;
                case 416:
                    view.onDeleteFinished();
                    break;
                case 417:
                    view.onFollowFinished();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void networkFailure(int requestType, Object result) {

        }
    };
    /**
     * Model that owns cart persistence and network calls; created per presenter.
     */
    private CartItemModel cartModel;

    public CartPresenter(CartView view) {
        this.cartModel = new CartItemModel();
        this.view = view;
    }

    @Override
    public void handleResult(Map postMap) {
        //从数据库取出保存过的商品信息放入postMap
        List<SimpleCartItem> simpleCartItems = CartDatabase.getCartItems(AppConfig.accountId);
        if(!CollectionUtils.isEmpty(simpleCartItems)){
            for(SimpleCartItem item : simpleCartItems){
                // Each entry is a flat map of the six fields the stored item exposes, all as
                // strings.
                Map itemMap = new HashMap<String,String>();
                itemMap.put("price_id",item.getPriceId());
                itemMap.put("goods_id",item.getGoodsId());
                itemMap.put("number",item.getNumber());
                itemMap.put("units",item.getUnits());
                itemMap.put("options_id",item.getOptionsId());
                itemMap.put("is_selected",item.getIsSelected());
                postMap.put(item.getPriceId(),itemMap);
            }
        }
    }

    @Override
    public void removeGoods(List<OOptionsResult.GoodsOrder> goodsOrders, List<Map<String, String>> cartPackages) {
        cartModel.savePackages(goodsOrders,cartPackages);
    }

    public void saveChangedPackages(List<Map<String, String>> packageArrayList) {
        cartModel.saveChangedPackages(packageArrayList);
    }

    @Override
    public void showOptionDialog(Activity activity, List<Map<String, String>> packageArrayList) {
        List<Map<String, String>> packages = cartModel.getSubmitData(packageArrayList);
        if (packageArrayList == null || packageArrayList.isEmpty()) {
            packages = CartDatabase.getCartData(AppConfig.accountId);
        }
        cartModel.loadData(packages, activity, networkCallback);
    }

    @Override
    public List<OOptionsResult.GoodsOrder> filterGoodsOrders(List<OOptionsResult.GoodsOrder> list) {
        updateRemark(list,"");
        for (OOptionsResult.GoodsOrder data : list) {
            if (!"package".equals(data.getType())) {
                if (data.getOptions().equals("")) {
                    data.setSingle_data(data.getOption_data().get(0));
                    data.getOption_data().remove(0);
                    data.setIs_selected(data.getSingle_data().getIs_selected());
                } else {
                    // Counts options whose flag equals the literal; only when every option matches
                    // (for example 3 of 3) is the order's own flag set to that literal too.
                    int count = 0;
                    for (OCartResult.OCartoption option : data.getOption_data()) {
                        if (option.getIs_selected().equals("")) {
                            count++;
                        }
                    }
                    if (count == data.getOption_data().size()) {
                        data.setIs_selected("");
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<OOptionsResult.GoodsOrder> sortGoodsOrders(List<OOptionsResult.GoodsOrder> goodsOrders) {
        updateRemark(goodsOrders,"");
        for (OOptionsResult.GoodsOrder data : goodsOrders) {
            if (!"package".equals(data.getType())) {
                if (data.getOptions().equals("")) {
                    data.setSingle_data(data.getOption_data().get(0));
                    data.getOption_data().remove(0);
                }
            }
        }
        return goodsOrders;
    }

    @Override
    public void clearCart() {
        view.onClearCart();
    }

    @Override
    public void calculateTotal(List<OOptionsResult.GoodsOrder> list) {
        view.showGoodsOrders(list);
    }

    @Override
    public void showMessage(Activity activity, String message) {
        // Hands the message to the model's invalid-data cleanup; its response comes back through
        // `networkCallback`.
        cartModel.clearnInvalidData(message, activity, networkCallback);
    }

    @Override
    public void refreshCart() {
        view.onRefreshCart();
    }

    @Override
    public void applyOptions(List<Map<String, String>> list,String... priceIds) {
        if (priceIds == null || priceIds.length == 0) {
            cartModel.clearnInvalidCart(list);
        } else {
            cartModel.deleteCartGoods(list, priceIds);
        }
    }

    @Override
    public Map<String, String> mergeOptionMaps(List<Map<String, String>> products, List<Map<String, String>> packages) {
        List<Map<String, String>> cartItems = cartModel.getSelectedCartItems(products);
        List<Map<String, String>> selectedPackages = cartModel.getSelectedPackageItems(packages);

        Map<String, String> returnMap = null;
        if (!CollectionUtils.isEmpty(cartItems) || !CollectionUtils.isEmpty(packages)) {
            double cartCount = 0;
            double cartAmount = 0;
            // Each selected product adds its `number` to the count, so `number` must parse as a
            // double. It adds the second element (the subtotal) of `calculateItemPrice` to the
            // amount.
            for (Map<String, String> cart : cartItems) {
                cartCount += Double.valueOf(cart.get("number"));//合计商品数量

                String wholePrice = cart.get("whole_price");
                String units = cart.get("units");
                String packageSize = cart.get("number");
                String conversionNumber = cart.get("conversion_number");
                String stagePrice = cart.get("stage_price");
                String offerWholePrice = cart.get("offer_whole_price");

                List<NOptionsResult.NumberPrice> stagePriceList = null;
                // If the stored stage price list cannot be deserialized it stays null, and the
                // item is priced without stage prices.
                try {
                    stagePriceList = (List<NOptionsResult.NumberPrice>) StringUtils.deserialize(stagePrice);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cartAmount += calculateItemPrice(offerWholePrice, wholePrice, units, packageSize, conversionNumber, stagePriceList)[1];//每个项目的小计
            }
            returnMap = new HashMap<>();

            String select = "";
            if (cartModel.cartEffectCount(products) == cartItems.size()) {
                select = "";
            }

            // `kind` starts at the number of selected product rows and grows by each matching
            // package's `package_kind`; the compound assignment truncates the double sum into the
            // int.
            int packageCount = cartItems.size();
            for (Map<String, String> pk : packages) {
                if ("".equals(pk.get("is_selected"))) {
                    packageCount += NumberParser.toDouble(pk.get("package_kind"));
                    // A package with `package_count` 3 and `package_number` 2 at `package_price`
                    // 50 adds 6 to the count and 100 to the amount.
                    cartCount += NumberParser.toDouble(pk.get("package_count")) * NumberParser.toDouble(pk.get("package_number"));
                    double price = NumberParser.toDouble(pk.get("package_price"));
                    cartAmount += NumberParser.toDouble(pk.get("package_number")) * price;
                }
            }

            String pacSel = "";
            if (cartModel.packageEffectCount(packages) == selectedPackages.size()) {
                pacSel = "";
            }

            if ("".equals(select) && "".equals(pacSel)) {
                select = "";
            } else {
                select = "";
            }
            // `count` and `price` go through `PriceFormatter`; `kind` is the truncated integer.
            returnMap.put("kind", String.valueOf((int) packageCount));
            returnMap.put("count", PriceFormatter.format(String.valueOf(cartCount)));
            returnMap.put("price", PriceFormatter.format(cartAmount));
            returnMap.put("selected", select);
        }
        return returnMap;
    }

    /**
     * Returns `{unit price, subtotal}`. The quantity is `packageSize`, multiplied by
     * `conversionNumber` only when units is `container_units`. For example, 2 containers of 12
     * give 24.
     */
    private double[] calculateItemPrice(String offerWholePrice, String wholePrice, String units, String packageSize, String
            conversionNumber, List<NOptionsResult.NumberPrice> stagePriceList) {
        //有阶梯价时按阶梯价计算，否则按原价计算，整件部分按整件优惠价计算
        double price = 0, number = 0, conversion_number = 1, total = 0;

        if (StringUtils.isNotEmpty(wholePrice)) {
            price = Double.valueOf(wholePrice);
        }
        if ((packageSize != null) && !"".equals(packageSize)) {
            number = Double.valueOf(packageSize);
        }
        if (!StringUtils.isEmpty(units) && units.equals("container_units")) {
            conversion_number = Double.valueOf(conversionNumber);
        }
        if (conversion_number != 1) {
            number = number * conversion_number;
        }

        // Without stage prices the subtotal is price × quantity. With an offer price and a
        // non-zero conversion number, whole containers use the offer price and the remainder uses
        // the unit price. Example: 14 pieces, conversion 12, offer 90, price 10 gives 90×1 + 2×10
        // = 110.
        if (stagePriceList == null || stagePriceList.size() == 0) {
            price = NumberParser.toDouble(wholePrice);
            total = price * number;
            if (StringUtils.isNotEmpty(offerWholePrice) && StringUtils.isNotEmpty(conversionNumber)) {
                if (Double.valueOf(conversionNumber) != 0) {
                    total = (Double.valueOf(offerWholePrice) * (int) (number / Double.valueOf
                            (conversionNumber))) + (number % Double.valueOf(conversionNumber)) * price;
                }
            }
            return new double[]{price, total};
        }

        // Takes the first tier containing the quantity: either start ≤ quantity ≤ end, or start ≤
        // quantity for a tier with no end. With tiers 10–49 at 8 and 50+ at 7, quantity 60 gets 7
        // (total 420). Quantity 5 falls below the first tier's start and keeps `wholePrice`. A
        // quantity in a gap between tiers also keeps the price read from `wholePrice`.
        for (int j = 0; j < stagePriceList.size(); j++) {
            NOptionsResult.NumberPrice np = stagePriceList.get(j);
            double start = Double.valueOf(np.getStart());
            if (!StringUtils.isEmpty(np.getEnd())) {
                double end = Double.valueOf(np.getEnd());
                if (number >= start && number <= end) {
                    price = Double.valueOf(np.getPrice());
                    break;
                }
            } else if (number >= start) {
                price = Double.valueOf(np.getPrice());
                break;
            }
            if (j == 0 && start > 0 && number < start) {
                price = Double.valueOf(wholePrice);
                break;
            }
        }
        total = price * number;
        return new double[]{price, total};
    }

    @Override
    public void saveOrder(List<OOptionsResult.GoodsOrder> list, List<Map<String, String>> datas, List<Map<String, String>> packagesList, String status) {
        for (OOptionsResult.GoodsOrder data : list) {
            data.setIs_selected(status);
            data.setIs_group_selected(status);
            if (!"package".equals(data.getType())) {
                if (data.getSingle_data() != null) {
                    data.getSingle_data().setIs_selected(status);
                } else {
                    for (OCartResult.OCartoption option : data.getOption_data()) {
                        option.setIs_selected(status);
                    }
                }
            }
        }
        cartModel.setCartSelectedAll(datas, packagesList, status);
    }

    @Override
    public void placeOrder(Map<String, String> saveMap, List<OOptionsResult.GoodsOrder> goodsOrders, List<Map<String, String>> datas, List<Map<String, String>> packagesList) {
        if (saveMap == null || saveMap.isEmpty()) {
            return;
        }
        for (OOptionsResult.GoodsOrder data : goodsOrders) {
            if ("package".equals(data.getType())) {
                data.setIs_selected(saveMap.get(data.getPackage_key()));
            } else {
                if (data.getSingle_data() != null) { //表明只有一个规格选项
                    String state = saveMap.get(data.getSingle_data().getPrice_id());
                    data.getSingle_data().setIs_selected(state);//设置单个规格的属性状态
                    data.setIs_selected(state);
                } else {
                    //有多个规格，判断是否全部选中了确定的商品
                    int selCount = data.getOption_data().size();
                    for (OCartResult.OCartoption option : data.getOption_data()) {
                        String state = saveMap.get(option.getPrice_id());
                        option.setIs_selected(state);
                        if (state.equals("")) {
                            selCount--;
                        }
                    }
                    if (selCount == data.getOption_data().size()) {
                        data.setIs_selected("");
                    } else {
                        data.setIs_selected("");
                    }
                }
            }
        }
        // The model restores the same flags in the map lists, so objects and maps match afterward.
        cartModel.restoreStatus(datas, packagesList, saveMap);
    }

    @Override
    public void confirmOrder(List<Map<String, String>> goods, List<Map<String, String>> packages, Activity activity) {
        List<Map<String, String>> submitData = cartModel.getSubmitData(goods);
        List<Map<String, String>> submitPackages = cartModel.getSubmitPackages(packages);
        cartModel.deleteData(submitData, submitPackages, activity, networkCallback);
    }

    @Override
    public void submitOrder(Activity activity, List<OOptionsResult.GoodsOrder> orders, List<Map<String, String>> datas, List<Map<String, String>> packages) {
        for (OOptionsResult.GoodsOrder goodsOrder : orders) {
            if ("package".equals(goodsOrder.getType())) {
                if ("".equals(goodsOrder.getIs_selected())) {
                    cartModel.deleteCartPackges(packages, goodsOrder.getPackage_key());
                }
            } else {
                if (goodsOrder.getSingle_data() == null) {
                    for (OCartResult.OCartoption option : goodsOrder.getOption_data()) {
                        if (option.getIs_selected().equals("")) {
                            cartModel.deleteCartGoods(datas, option.getPrice_id());
                        }
                    }
                } else {
                    if (goodsOrder.getSingle_data().getIs_selected().equals("")) {
                        cartModel.deleteCartGoods(datas, goodsOrder.getSingle_data().getPrice_id());
                    }
                }
            }

        }
    }

    @Override
    public void validateOrder(List<Map<String, String>> list, List<Map<String, String>> packages, Activity activity) {
        List<String> priceIds = cartModel.getSelectedIds(list);
        priceIds.addAll(cartModel.getSelectedPackges(packages));
        cartModel.cartFollowGoods(StringUtils.join("", priceIds), activity, networkCallback);
    }

    @Override
    public void setEditMode(boolean editMode) {
        view.setEditMode(editMode);
    }

    @Override
    public void confirmOrderWithFlag(List<Map<String, String>> goods, List<Map<String, String>> packages1, Activity activity, boolean shouldShowMessage) {
        List<Map<String, String>> submitData = cartModel.getSubmitData(goods);//获取选中的数据进行下单

        if (CollectionUtils.isEmpty(submitData) && CollectionUtils.isEmpty(packages1)) {
            if (shouldShowMessage) {
                ToastUtil.show(activity, "请选择要购买的商品");
            } else {
                view.onCheckCartFinished();
            }
            return;
        }

        // A null package list is replaced by an empty one so the counting loops and size sums
        // below can run.
        List<Map<String, String>> packages = packages1;
        if (packages1 == null) {
            packages = new ArrayList<>();
        }
        // 如果未选择则提示
        int selCount = 0;
        for (Map<String, String> map : submitData) {
            if ("".equals(map.get("is_selected"))) {
                selCount++;
            }
        }
        for (Map<String, String> map : packages) {
            if ("".equals(map.get("is_selected"))) {
                selCount++;
            }
        }

        // All rows matching the flag literal, for example 2 goods plus 1 package with a count of
        // 3, means nothing to order. In the silent path, packages are still checked with null
        // goods before the view is told the check finished.
        if (selCount == (submitData.size() + packages.size())) { //说明商品都没有选中
            if (shouldShowMessage) {
                ToastUtil.show(activity, "请选择要购买的商品");
            } else {
                if (!CollectionUtils.isEmpty(packages)) {
                    cartModel.checkCart(null, packages, activity, networkCallback, shouldShowMessage);
                }
                view.onCheckCartFinished();
            }
        } else {
            cartModel.checkCart(submitData, packages, activity, networkCallback, shouldShowMessage);
        }
    }

    /**
     * Same selection test as `confirmOrderWithFlag`, but local only: it shows a message or calls
     * `onEditValidated`, with no network call.
     */
    public void validateForEdit(List<Map<String, String>> goods, List<Map<String, String>> packages1) {
        List<Map<String, String>> submitData = cartModel.getSubmitData(goods);

        if (CollectionUtils.isEmpty(submitData) && CollectionUtils.isEmpty(packages1)) {

            view.showMessage("请选择要编辑的商品");

            return;
        }

        List<Map<String, String>> packages = packages1;
        if (packages1 == null) {
            packages = new ArrayList<>();
        }
        // 如果未选择则提示
        int selCount = 0;
        for (Map<String, String> map : submitData) {
            if ("".equals(map.get("is_selected"))) {
                selCount++;
            }
        }
        for (Map<String, String> map : packages) {
            if ("".equals(map.get("is_selected"))) {
                selCount++;
            }
        }

        if (selCount == (submitData.size() + packages.size())) { //说明商品都没有选中

            view.showMessage("请选择要编辑的商品");

        } else {

            view.onEditValidated();
        }
    }

    @Override
    public void showPaymentDialog(Activity activity, List<Map<String, String>> datas) {
        ListStore.save(activity, datas, "com.cart.numList");
        //更新购物车的数量
        if (DhbApplication.config != null) {
            DhbApplication.config.setCart_count(String.valueOf(datas.size()));
        }
    }

    @Override
    public void addToCart(Context context, List<OOptionsResult.GoodsOrder> goodsOrders) {
        int outStock = 0;
        for (OOptionsResult.GoodsOrder goodsOrder : goodsOrders) {
            if ("package".equals(goodsOrder.getType())) {
                for (OOptionsResult.PackageGoods goods : goodsOrder.getPackage_goods()) {
                    if ("true".equals(goods.getIs_out_of_stock())) {
                        ++outStock;
                    }
                }
            } else {
                for (OCartResult.OCartoption option : goodsOrder.getOption_data()) {
                    if (option.getMin_ok().equals("") || option.getAvailable_ok().equals("") || !StringUtils.isEmpty(option
                            .getPromotion_note())) {//提示有商品不符合下单条件
                        // 请去修改订购商品数量
                        ++outStock;
                    }
                }
            }
        }
        if (outStock != 0) {
            ToastUtil.show(context, outStock + "个商品不符合下单条件，请去修改订购商品数量");
        }
    }

    @Override
    public void updateRemark(List<OOptionsResult.GoodsOrder> goodsOrder, String message) {
        List<Map<String, String>> datas = cartModel.dataChange(goodsOrder, message);
        view.onCartDataChanged(datas);
    }

    @Override
    public void applyOption(List<Map<String, String>> options, Map<String, String> option) {
        cartModel.updateCart(options, option);
    }

    @Override
    public void removeOption(List<Map<String, String>> packages, Map<String, String> clearnInvalidPackage) {
        cartModel.updatePackageCart(packages, clearnInvalidPackage);
    }

    @Override
    public void updateOption(List<Map<String, String>> cartOptions, Map option) {
        cartModel.saveData2LocalDB(cartOptions, option);
    }

    @Override
    public void applyCoupon(Map<String, String> map, List<Map<String, String>> datas, List<Map<String, String>> packages) {
        for (int i = 0; i < datas.size(); i++) {
            Map<String, String> cartItem = datas.get(i);
            map.put(cartItem.get("price_id"), cartItem.get("is_selected"));

        }

        for (Map<String, String> packageItem : packages) {
            map.put(packageItem.get("package_key"), packageItem.get("is_selected"));
        }
    }

    public void clearPackagesFromDisk() {
        cartModel.deleteCartPackgesFromDisk();
    }
}
