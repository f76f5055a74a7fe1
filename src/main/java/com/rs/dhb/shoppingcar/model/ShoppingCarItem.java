/*
 * A serializable carrier of a single goods id, readable only through getGoods_id.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * 购物车中的一个商品，从购物车打开商品详情时经 Intent 的 "goodsItem" 传入
 */
public class ShoppingCarItem implements Serializable {
    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }
}
