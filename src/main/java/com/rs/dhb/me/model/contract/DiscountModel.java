/*
 * Contract for the coupon requests. Each method only starts a request, and its reply reaches the
 * callback with the code noted beside it.
 */
package com.rs.dhb.me.model.contract;

import android.app.Activity;

import com.rsung.dhbplugin.network.NetworkCallback;

public interface DiscountModel {

    // 我的优惠券 (2011)
    void loadDiscounts(Activity activity, NetworkCallback callback);

    // 领券中心 (2012)
    void loadDiscountCenter(Activity activity, NetworkCallback callback);

    // 领取优惠券 (2015)
    void loadDiscountPage(Activity activity, NetworkCallback callback, int couponId);
}
