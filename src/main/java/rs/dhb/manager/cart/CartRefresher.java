/*
 * Writes the current in-memory cart to the local cache through CartCache.save.
 */
package rs.dhb.manager.cart;

import android.content.Context;

import rs.dhb.manager.cache.CartCache;

/**
 * 购物车改过后写回本地缓存
 */
public class CartRefresher {

    public static void refresh(Context context) {
        CartCache.save(context);
    }
}
