/*
 * Declares the operations a shopping-cart presenter in this package provides: refreshing and
 * clearing the cart, editing goods and options, validating, confirming, placing and saving orders,
 * applying coupons, and showing payment and option dialogs. The interface gives only signatures,
 * so call order and effects belong to each implementer.
 */
package com.rs.dhb.shoppingcar.presenter;

import android.app.Activity;
import android.content.Context;

import com.rs.dhb.shoppingcar.model.OOptionsResult;

import java.util.List;
import java.util.Map;

/**
 * Package-private, so only types in com.rs.dhb.shoppingcar.presenter can implement or use it.
 */
interface CartContract {
    void refreshCart();

    /**
     * Options travel as two lists of string maps, general and mandatory, and the same pair recurs
     * in validateOrder, placeOrder, applyCoupon, confirmOrder and saveOrder.
     */
    void submitOrder(Activity activity, List<OOptionsResult.GoodsOrder> goodsOrders, List<Map<String, String>> options, List<Map<String, String>> mandatoryOptions);
    /**
     * The keys are varargs, so a call may pass none and the implementer then receives a
     * zero-length array.
     */
    void applyOptions(List<Map<String, String>> options, String... keys);
    void showMessage(Activity activity, String message);
    void clearCart();

    void validateOrder(List<Map<String, String>> options, List<Map<String, String>> mandatoryOptions, Activity activity);

    List<OOptionsResult.GoodsOrder> filterGoodsOrders(List<OOptionsResult.GoodsOrder> goodsOrders);

    Map<String, String> mergeOptionMaps(List<Map<String, String>> options1, List<Map<String, String>> options2);
    void placeOrder(Map<String, String> orderMap, List<OOptionsResult.GoodsOrder> goodsOrders, List<Map<String, String>> options, List<Map<String, String>> mandatoryOptions);
    /**
     * Raw Map, so key and value types are not checked at compile time.
     */
    void handleResult(Map result);


    void removeGoods(List<OOptionsResult.GoodsOrder> goodsOrders, List<Map<String, String>> remaining);
    /**
     * The option is a raw Map, unlike the typed Map taken by applyOption and removeOption.
     */
    void updateOption(List<Map<String, String>> options, Map option);
    void calculateTotal(List<OOptionsResult.GoodsOrder> goodsOrders);
    void applyCoupon(Map<String, String> coupon, List<Map<String, String>> options, List<Map<String, String>> mandatoryOptions);
    void showPaymentDialog(Activity activity, List<Map<String, String>> options);
    void addToCart(Context context, List<OOptionsResult.GoodsOrder> goodsOrders);
    void showOptionDialog(Activity activity, List<Map<String, String>> options);
    /**
     * Takes the same arguments as confirmOrder plus a cancelable flag.
     */
    void confirmOrderWithFlag(List<Map<String, String>> options, List<Map<String, String>> mandatoryOptions, Activity activity, boolean cancelable);
    void confirmOrder(List<Map<String, String>> options, List<Map<String, String>> mandatoryOptions, Activity activity);

    void saveOrder(List<OOptionsResult.GoodsOrder> goodsOrders, List<Map<String, String>> options, List<Map<String, String>> mandatoryOptions, String orderType);
    void setEditMode(boolean isEditable);
    void updateRemark(List<OOptionsResult.GoodsOrder> goodsOrders, String remark);
    List<OOptionsResult.GoodsOrder> sortGoodsOrders(List<OOptionsResult.GoodsOrder> goodsOrders);
    void applyOption(List<Map<String, String>> options, Map<String, String> option);
    void removeOption(List<Map<String, String>> options, Map<String, String> option);
}
