/*
 * Declares the model calls the combo detail page uses, loading a combo and adding it to the cart.
 */
package com.rs.dhb.promotion.contract;

import com.rs.dhb.promotion.model.ComboSubmitItem;

import java.util.List;

/**
 * 套餐详情
 */
public interface ComboDetailContract {

    interface Model {
        /** 载入套餐：按套餐 id，或载入含该商品的套餐 */
        void loadDetailData(String id, String goodsId);

        /** 把套餐加入购物车 */
        void submitPackage(List<ComboSubmitItem> items);
    }
}
