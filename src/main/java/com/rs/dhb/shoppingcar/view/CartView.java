/*
 * Declares the screen side of the cart: loading and showing cart lines, the outcomes of check,
 * delete, follow, edit validation, clear and refresh, edit mode and messages.
 */
package com.rs.dhb.shoppingcar.view;

import com.rs.dhb.shoppingcar.model.OOptionsResult;

import java.util.List;
import java.util.Map;

/**
 * 购物车页面，CartPresenter 把结果交回这里
 */
public interface CartView {

    void prepareCartData();

    /**
     * result is typed as Object, so implementers must cast it.
     */
    void showCartData(Object result, boolean isChecked);

    void showGoodsOrders(List<OOptionsResult.GoodsOrder> goodsOrders);

    void onCartDataChanged(List<Map<String, String>> datas);

    void onInvalidGoodsCleared();

    void onCheckCartSuccess(Object result);

    void onCheckCartFinished();

    void onDeleteFinished();

    void onFollowFinished();

    void onEditValidated();

    void onClearCart();

    void onRefreshCart();

    void setEditMode(boolean editMode);

    void showMessage(String message);
}
