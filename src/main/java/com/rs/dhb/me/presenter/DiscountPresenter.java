/*
 * Coupon actions a view can ask for; none returns data or takes a callback.
 */
package com.rs.dhb.me.presenter;

public interface DiscountPresenter {

    // 我的优惠券
    void loadMyDiscounts();

    // 领券中心
    void loadDiscountsCenter();

    // 领取优惠券
    void acceptDiscount(int couponId);
}
