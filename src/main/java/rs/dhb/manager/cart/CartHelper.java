/*
 * Passes straight to CartCache.clear and leaves the in-memory cart untouched.
 */
package rs.dhb.manager.cart;

import android.content.Context;

import rs.dhb.manager.cache.CartCache;

/**
 * 清空代下单购物车时一并清掉本地缓存
 */
public class CartHelper {

    public static void clearCartCache(Context context) {
        CartCache.clear(context);
    }
}
