/*
 * Persists the static cart map as one JSON string under a fixed key through PageTracker. save
 * writes the whole map, load merges the stored copy back in, and clear writes null.
 */
package rs.dhb.manager.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.util.PageTracker;

import java.util.LinkedHashMap;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

/**
 * 代下单购物车（MHomeActivity.cartMap）的本地缓存
 */
public class CartCache {

    private static final String KEY = "m_cart_cache";

    public static void save(Context context) {
        PageTracker.putString(context, KEY, JsonUtils.toJson(MHomeActivity.cartMap));
    }

    public static void load(Context context) {
        String json = PageTracker.getString(context, KEY);
        if (json != null) {
            // The TypeToken gives Gson the generic key and value types, and the LinkedHashMap
            // keeps the stored key order.
            Map<String, MCartOfflineGoodsModel> map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, MCartOfflineGoodsModel>>() {
            }.getType());
            // putAll merges rather than replaces: stored entries overwrite entries with the same
            // key, and other entries already in the map stay.
            MHomeActivity.cartMap.putAll(map);
        }
    }

    public static void clear(Context context) {
        PageTracker.putString(context, KEY, null);
    }
}
