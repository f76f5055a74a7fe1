/*
 * Keeps a promotion page's cart as an in-memory map from price id to SimpleCartItem, then writes
 * it back to CartDatabase. The usual order is getDBCart to load the map, then mergeDBData to copy
 * stored quantities onto the buy list, then add2IMData for each change. getAllItemsWithPrice,
 * getIMOptionsCount and getOneGoodsCount read the map, and save2DB persists every entry. The map
 * is owned by the caller and passed into each method; the class itself holds no state.
 */
package com.rs.dhb.sale.model;

import com.rs.dhb.base.app.AppConfig;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.CartDatabase;
import data.dhb.db.SimpleCartItem;

/**
 * 促销页的购物车：促销页在内存里（价格 id -> 购物车行）改数量，离开或去购物车时写回本地购物车（CartDatabase）
 */
public class SaleModel {

    /** 本账号本地购物车的行，按价格 id */
    public Map<String, SimpleCartItem> getDBCart() {
        // Rows are keyed by price id; if two stored rows share one, the later one replaces the
        // earlier.
        Map<String, SimpleCartItem> cart = new HashMap<String, SimpleCartItem>();
        for (SimpleCartItem item : CartDatabase.getCartItems(AppConfig.accountId)) {
            cart.put(item.getPriceId(), item);
        }
        return cart;
    }

    /** 促销商品的已选数量取购物车里的数量 */
    public void mergeDBData(List<SaleDetailResultNew.DataBean.BuyListBean> buyList, Map<String, SimpleCartItem> cart) {
        for (SaleDetailResultNew.DataBean.BuyListBean buyItem : buyList) {
            // Buy items that have no cart row keep the number that came from the server.
            SimpleCartItem item = cart.get(buyItem.getPrice_id());
            if (item != null) {
                buyItem.setNumber(item.getNumber());
            }
        }
    }

    /**
     * 把改动的规格行（price_id、goods_id、options_id、number、units、price、cvsNumber、hasStgPrice、stgPrice）记入内存购物车；
     * typeControl 同 EventIMData：1 加一、2 设为该数量、3 减一；typeFrom 为改动来源的页面。数量为 0 的行留到写回时删除
     */
    public void add2IMData(Map<String, SimpleCartItem> cart, List<Map<String, String>> rows, int typeControl, int typeFrom) {
        for (Map<String, String> row : rows) {
            // Rows are created on first change and keyed by price_id, so repeated edits of one
            // option update a single entry.
            SimpleCartItem item = cart.get(row.get("price_id"));
            if (item == null) {
                item = new SimpleCartItem();
                item.setPriceId(row.get("price_id"));
                item.setAccountId(AppConfig.accountId);
                cart.put(row.get("price_id"), item);
            }
            // The base is the row's own number, not what the cart already holds, so the caller
            // must pass the current quantity. A non-numeric value counts as 0; for example, "2"
            // with typeControl 1 becomes 3.0, and with 2 it stays 2.0.
            double number = StringUtils.isNumeric(row.get("number")) ? Double.valueOf(row.get("number")) : 0;
            if (typeControl == 1) {
                number += 1;
            } else if (typeControl == 3) {
                number -= 1;
            }
            // String.valueOf on a double writes forms such as "3.0".
            item.setNumber(String.valueOf(number));
            item.setGoodsId(row.get("goods_id"));
            item.setOptionsId(row.get("options_id"));
            item.setUnits(row.get("units"));
            item.setWholePrice(row.get("price"));
            item.setIsSubmit("F");
            item.setConversionNumber(row.get("cvsNumber"));
            item.setHasStagePrice(row.get("hasStgPrice"));
            item.setStgPrice(row.get("stgPrice"));
        }
    }

    /** 有价格的行：whole_price、units、number、conversion_number、price_id、stage_price */
    public List<Map<String, String>> getAllItemsWithPrice(Map<String, SimpleCartItem> cart) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (SimpleCartItem item : cart.values()) {
            // Rows without a whole price are left out of the price list.
            if (StringUtils.isEmpty(item.getWholePrice())) {
                continue;
            }
            // The output keys differ from add2IMData's input keys (price becomes whole_price,
            // cvsNumber becomes conversion_number, stgPrice becomes stage_price), and goods and
            // option ids are not included. The order follows HashMap iteration.
            Map<String, String> row = new HashMap<String, String>();
            row.put("price_id", item.getPriceId());
            row.put("whole_price", item.getWholePrice());
            row.put("units", item.getUnits());
            row.put("number", item.getNumber());
            row.put("conversion_number", item.getConversionNumber());
            row.put("stage_price", item.getStgPrice());
            list.add(row);
        }
        return list;
    }

    /** 内存购物车里数量大于 0 的规格数 */
    public int getIMOptionsCount(Map<String, SimpleCartItem> cart) {
        int count = 0;
        for (SimpleCartItem item : cart.values()) {
            // Relies on StringUtils.isNonZeroNumber, so rows set to zero are not counted.
            if (StringUtils.isNonZeroNumber(item.getNumber())) {
                count++;
            }
        }
        return count;
    }

    /** 该价格在内存购物车里的数量，没有时为 null */
    public String getOneGoodsCount(String priceId, Map<String, SimpleCartItem> cart) {
        SimpleCartItem item = cart.get(priceId);
        return item == null ? null : item.getNumber();
    }

    /** 写回本地购物车：数量为 0 的行删除，其余新增或更新 */
    public void save2DB(Map<String, SimpleCartItem> cart) {
        for (SimpleCartItem item : cart.values()) {
            // Every entry is passed, including rows loaded by getDBCart that were never changed.
            CartDatabase.saveItem(item, 2);
        }
    }
}
