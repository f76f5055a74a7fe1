/*
 * Keeps the shopping cart as two lists of string maps, goods rows and package rows, builds those
 * rows from the server's cart list, and sends them back in requests. Each request method puts the
 * session key and its own data into a map and passes it to send. send wraps the map as JSON with a
 * fixed controller and an action name, then posts it with a request id that the callback uses to
 * tell replies apart. Edits to goods rows are copied to the local cart database through saveRow
 * and removeRow, matched by price id and the current account. Package edits only change the lists
 * and the static package count in AppConfig.
 */
package com.rs.dhb.shoppingcar.model;

import android.app.Activity;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import data.dhb.CartDatabase;
import data.dhb.db.SimpleCartItem;

/**
 * 购物车的数据层：本地购物车（CartDatabase）的读写，和购物车接口的请求（408 载入、409 清除失效商品、
 * 410 下单检查、412 保存、416 删除、417 关注）。
 * 商品行是 Map：price_id、goods_id、options_id、number、units、is_selected（非空为选中）、whole_price、
 * conversion_number、stage_price、offer_whole_price、available_ok（空为失效）；
 * 套餐行：package_key、package_id、package_number、package_price、package_kind、package_count、is_selected。
 */
public class CartItemModel {

    /**
     * 载入购物车：把本地购物车交给服务器，返回带价格、库存、促销的购物车列表
     */
    public void loadData(List<Map<String, String>> cart, Activity activity, NetworkCallback callback) {
        // Only rows with a positive quantity are sent, each trimmed to six keys by getSubmitData.
        Map<String, String> par = new HashMap<>();
        par.put("skey", AppConfig.skey);
        par.put("cart", JsonUtils.toJson(getSubmitData(cart)));
        send(activity, callback, "cartList", 408, par);
    }

    /**
     * 清除失效商品，返回清除后的购物车列表
     */
    public void clearnInvalidData(String cart, Activity activity, NetworkCallback callback) {
        Map<String, String> par = new HashMap<>();
        par.put("skey", AppConfig.skey);
        // The cart is passed through unchanged as a string, unlike loadData, which serializes the
        // rows itself.
        par.put("cart", cart);
        send(activity, callback, "cartClearInvalidGoods", 409, par);
    }

    /**
     * 结算（410，检查选中的商品能否下单）或离开购物车时保存（412）
     */
    public void checkCart(List<Map<String, String>> submitData, List<Map<String, String>> packages, Activity activity,
                          NetworkCallback callback, boolean isSubmit) {
        Map<String, String> par = new HashMap<>();
        par.put("skey", AppConfig.skey);
        // With null goods the cart key is left out of the request entirely; packages are always
        // sent, and a null package list becomes an empty list.
        if (submitData != null) {
            par.put("cart", JsonUtils.toJson(submitData));
        }
        par.put("cart_package", JsonUtils.toJson(getSubmitPackages(packages)));
        // Both paths send the same data and differ only in action and request id, 410 or 412, so
        // the callback can tell a submit check from a save.
        if (isSubmit) {
            send(activity, callback, "cartSubmitCheck", 410, par);
        } else {
            send(activity, callback, "cartList", 412, par);
        }
    }

    /**
     * 删除后把剩下的商品和套餐交给服务器，服务器购物车里其余的行被删除
     */
    public void deleteData(List<Map<String, String>> submitData, List<Map<String, String>> submitPackages, Activity activity,
                           NetworkCallback callback) {
        Map<String, String> par = new HashMap<>();
        par.put("skey", AppConfig.skey);
        // Both lists are serialized as given, without the filtering and key trimming of
        // getSubmitData and getSubmitPackages, so every key in each row is sent.
        par.put("cart", JsonUtils.toJson(submitData));
        par.put("cart_package", JsonUtils.toJson(submitPackages));
        send(activity, callback, "cartClearGoods", 416, par);
    }

    /**
     * 关注所选价格的商品
     */
    public void cartFollowGoods(String priceIds, Activity activity, NetworkCallback callback) {
        Map<String, String> par = new HashMap<>();
        par.put("skey", AppConfig.skey);
        par.put("price_id", priceIds);
        send(activity, callback, "cartfollowGoods", 417, par);
    }

    private void send(Activity activity, NetworkCallback callback, String action, int requestId, Map<String, String> par) {
        // Each request opens a loading dialog before posting.
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", action);
        // The request data travels as one JSON string under val, next to the controller c and the
        // action a.
        params.put("val", JsonUtils.toJson(par));
        RequestSender.send(activity, callback, C.BaseUrl, requestId, params);
    }

    /**
     * 交给服务器的商品行（数量大于 0 的）
     */
    public List<Map<String, String>> getSubmitData(List<Map<String, String>> list) {
        List<Map<String, String>> submit = new ArrayList<>();
        if (list == null) {
            return submit;
        }
        for (Map<String, String> row : list) {
            // A row whose number parses to zero or less is skipped, so a row with number "0" is
            // dropped and one with "3" is kept.
            if (NumberParser.toDouble(row.get("number")) <= 0) {
                continue;
            }
            // A new map with only these six keys is built, so price and stock fields stay local
            // and the caller's rows are not changed.
            Map<String, String> item = new HashMap<>();
            item.put("price_id", row.get("price_id"));
            item.put("goods_id", row.get("goods_id"));
            item.put("options_id", row.get("options_id"));
            item.put("number", row.get("number"));
            item.put("units", row.get("units"));
            item.put("is_selected", row.get("is_selected"));
            submit.add(item);
        }
        return submit;
    }

    /**
     * 交给服务器的套餐行
     */
    public List<Map<String, String>> getSubmitPackages(List<Map<String, String>> packages) {
        List<Map<String, String>> submit = new ArrayList<>();
        if (packages == null) {
            return submit;
        }
        for (Map<String, String> pk : packages) {
            Map<String, String> item = new HashMap<>();
            item.put("package_id", pk.get("package_id"));
            // The quantity goes out under the key number instead of package_number; unlike goods,
            // packages with a zero quantity are still sent.
            item.put("number", pk.get("package_number"));
            item.put("is_selected", pk.get("is_selected"));
            submit.add(item);
        }
        return submit;
    }

    /**
     * 购物车列表里的商品转成商品行
     */
    public List<Map<String, String>> dataChange(List<OOptionsResult.GoodsOrder> goodsOrders, String remark) {
        List<Map<String, String>> datas = new ArrayList<>();
        for (OOptionsResult.GoodsOrder order : goodsOrders) {
            // Package entries are skipped here; savePackages turns them into package rows.
            if ("package".equals(order.getType())) {
                continue;
            }
            // The option list is copied so that adding the single-spec entry leaves the result
            // object unchanged, and that entry is put first. An order with single data and two
            // options gives three rows.
            List<OCartResult.OCartoption> options = new ArrayList<>(order.getOption_data());
            if (order.getSingle_data() != null) {
                options.add(0, order.getSingle_data());
            }
            for (OCartResult.OCartoption op : options) {
                Map<String, String> row = new HashMap<>();
                row.put("price_id", op.getPrice_id());
                row.put("goods_id", op.getGoods_id());
                row.put("options_id", op.getOptions_id());
                row.put("number", op.getNumber());
                row.put("units", op.getUnits());
                row.put("is_selected", op.getIs_selected());
                row.put("whole_price", op.getWhole_price());
                // conversion_number comes from the order, so every row of one goods entry shares
                // it.
                row.put("conversion_number", order.getConversion_number());
                row.put("offer_whole_price", op.getOffer_whole_price());
                row.put("available_ok", op.getAvailable_ok());
                try {
                    // Tiered prices are stored as a serialized copy of the list, or null when
                    // there are none; if serializing fails the key is left out and the row is
                    // still added.
                    row.put("stage_price", op.getNumber_price() == null || op.getNumber_price().isEmpty() ? null
                            : StringUtils.serialize(new ArrayList<>(op.getNumber_price())));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                datas.add(row);
            }
        }
        return datas;
    }

    /**
     * 列表里的套餐转成套餐行
     */
    public void savePackages(List<OOptionsResult.GoodsOrder> goodsOrders, List<Map<String, String>> cartPackages) {
        // The list is cleared first, so it is replaced by the packages of this result rather than
        // appended to.
        cartPackages.clear();
        for (OOptionsResult.GoodsOrder order : goodsOrders) {
            if (!"package".equals(order.getType())) {
                continue;
            }
            Map<String, String> pk = new HashMap<>();
            pk.put("package_key", order.getPackage_key());
            pk.put("package_id", order.getPackage_id());
            pk.put("package_number", order.getNumber());
            pk.put("package_price", order.getPackage_amount());
            // package_kind is the number of entries in package_goods, while package_count is the
            // goods number the server reports.
            pk.put("package_kind", String.valueOf(order.getPackage_goods().size()));
            pk.put("package_count", order.getGoods_number());
            pk.put("is_selected", order.getIs_selected());
            cartPackages.add(pk);
        }
        // Recounting right away keeps AppConfig.packageCartCount in step with the new list.
        saveChangedPackages(cartPackages);
    }

    /**
     * 记下购物车里的套餐数
     */
    public void saveChangedPackages(List<Map<String, String>> packages) {
        int count = 0;
        for (Map<String, String> pk : packages) {
            // Only packages with a positive quantity count; for numbers "2", "0" and "1" the count
            // is 2.
            if (NumberParser.toDouble(pk.get("package_number")) > 0) {
                count++;
            }
        }
        // The count is kept in a static field of AppConfig, shared with the rest of the app.
        AppConfig.packageCartCount = count;
    }

    public void deleteCartPackgesFromDisk() {
        // Only the counter is reset; no list or database record is touched.
        AppConfig.packageCartCount = 0;
    }

    /**
     * 按商品行改动（priceId、number、selected、is_remark）更新列表里的行
     */
    public void updateCart(List<Map<String, String>> options, Map<String, String> option) {
        for (Map<String, String> row : options) {
            // Rows are matched by price_id against the change's priceId key, and every matching
            // row is updated.
            if (row.get("price_id").equals(option.get("priceId"))) {
                // Only keys present in the change are written, so a change with just selected
                // leaves the number alone; selected is stored under is_selected.
                if (option.containsKey("number")) {
                    row.put("number", option.get("number"));
                }
                if (option.containsKey("selected")) {
                    row.put("is_selected", option.get("selected"));
                }
                if (option.containsKey("is_remark")) {
                    row.put("is_remark", option.get("is_remark"));
                }
            }
        }
    }

    /**
     * 更新列表里的行，并把数量和选中状态存入本地购物车
     */
    public void saveData2LocalDB(List<Map<String, String>> cartOptions, Map<String, String> option) {
        updateCart(cartOptions, option);
        for (Map<String, String> row : cartOptions) {
            // Only rows with the changed price id are written back, and saveRow stores just number
            // and is_selected, so is_remark stays in memory.
            if (row.get("price_id").equals(option.get("priceId"))) {
                saveRow(row);
            }
        }
    }

    /**
     * 按套餐改动（package_key、number、selected）更新套餐行
     */
    public void updatePackageCart(List<Map<String, String>> packages, Map<String, String> option) {
        for (Map<String, String> pk : packages) {
            if (pk.get("package_key").equals(option.get("package_key"))) {
                // Both values are written whether or not the change holds them, so a change
                // without number or selected puts null into the row, and a null selection reads as
                // unselected.
                pk.put("package_number", option.get("number"));
                pk.put("is_selected", option.get("selected"));
            }
        }
        // A quantity change can move a package into or out of the count, so it is recomputed.
        saveChangedPackages(packages);
    }

    /**
     * For each given price id, removes every matching row from the list and sets that item's
     * quantity to "0" in the local database rather than deleting the record; with no ids nothing
     * changes.
     */
    public void deleteCartGoods(List<Map<String, String>> list, String... priceIds) {
        for (String priceId : priceIds) {
            Iterator<Map<String, String>> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().get("price_id").equals(priceId)) {
                    it.remove();
                }
            }
            removeRow(priceId);
        }
    }

    /**
     * Removes package rows by package_key, then recounts the packages.
     */
    public void deleteCartPackges(List<Map<String, String>> packages, String packageKey) {
        Iterator<Map<String, String>> it = packages.iterator();
        while (it.hasNext()) {
            if (it.next().get("package_key").equals(packageKey)) {
                it.remove();
            }
        }
        saveChangedPackages(packages);
    }

    /**
     * 删除失效的商品行（available_ok 为空）
     */
    public void clearnInvalidCart(List<Map<String, String>> list) {
        Iterator<Map<String, String>> it = list.iterator();
        while (it.hasNext()) {
            Map<String, String> row = it.next();
            // A null or empty availability marks a row invalid; each such row is removed and its
            // local quantity set to zero.
            if (StringUtils.isEmpty(row.get("available_ok"))) {
                it.remove();
                removeRow(row.get("price_id"));
            }
        }
    }

    /**
     * Goods rows are saved to the local database, while package selection changes only in memory.
     */
    public void setCartSelectedAll(List<Map<String, String>> datas, List<Map<String, String>> packages, String status) {
        for (Map<String, String> row : datas) {
            row.put("is_selected", status);
            saveRow(row);
        }
        for (Map<String, String> pk : packages) {
            pk.put("is_selected", status);
        }
    }

    /**
     * saveMap holds earlier selections keyed by price_id for goods and by package_key for
     * packages; a key missing from it writes null, which reads as unselected.
     */
    public void restoreStatus(List<Map<String, String>> datas, List<Map<String, String>> packages, Map<String, String> saveMap) {
        for (Map<String, String> row : datas) {
            row.put("is_selected", saveMap.get(row.get("price_id")));
            saveRow(row);
        }
        for (Map<String, String> pk : packages) {
            pk.put("is_selected", saveMap.get(pk.get("package_key")));
        }
    }

    /**
     * Any non-empty is_selected counts as selected, and the row maps themselves are returned, so
     * changing them changes the cart list.
     */
    public List<Map<String, String>> getSelectedCartItems(List<Map<String, String>> products) {
        List<Map<String, String>> selected = new ArrayList<>();
        for (Map<String, String> row : products) {
            if (!StringUtils.isEmpty(row.get("is_selected"))) {
                selected.add(row);
            }
        }
        return selected;
    }

    /**
     * Packages use the same is_selected rule as goods rows.
     */
    public List<Map<String, String>> getSelectedPackageItems(List<Map<String, String>> packages) {
        return getSelectedCartItems(packages);
    }

    public List<String> getSelectedIds(List<Map<String, String>> list) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> row : getSelectedCartItems(list)) {
            ids.add(row.get("price_id"));
        }
        return ids;
    }

    /**
     * Returns package_id, not package_key, for each selected package.
     */
    public List<String> getSelectedPackges(List<Map<String, String>> packages) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> pk : getSelectedPackageItems(packages)) {
            ids.add(pk.get("package_id"));
        }
        return ids;
    }

    /**
     * 有效（未失效）的商品行数
     */
    public int cartEffectCount(List<Map<String, String>> products) {
        // For rows with available_ok "1", empty and null, the count is 1.
        int count = 0;
        for (Map<String, String> row : products) {
            if (!StringUtils.isEmpty(row.get("available_ok"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts packages with a positive quantity by the same rule as saveChangedPackages, but
     * returns the number instead of storing it.
     */
    public int packageEffectCount(List<Map<String, String>> packages) {
        int count = 0;
        for (Map<String, String> pk : packages) {
            if (NumberParser.toDouble(pk.get("package_number")) > 0) {
                count++;
            }
        }
        return count;
    }

    private void saveRow(Map<String, String> row) {
        // The item is looked up by price id under the current account, and goods not in the local
        // cart are skipped without error; only number and selection are copied into the record.
        SimpleCartItem item = CartDatabase.findByPriceId(row.get("price_id"), AppConfig.accountId);
        if (item != null) {
            item.setNumber(row.get("number"));
            item.setIsSelected(row.get("is_selected"));
            CartDatabase.saveItem(item, 2);
        }
    }

    private void removeRow(String priceId) {
        // The record is kept with quantity "0" rather than deleted, and nothing happens when the
        // item is not stored locally.
        SimpleCartItem item = CartDatabase.findByPriceId(priceId, AppConfig.accountId);
        if (item != null) {
            item.setNumber("0");
            CartDatabase.saveItem(item, 2);
        }
    }
}
