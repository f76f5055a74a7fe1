/*
 * Holds one cart entry, a combo id and a quantity string; it has no getters, so only its field
 * names matter to a serializer.
 */
package com.rs.dhb.promotion.model;

/**
 * 加入购物车的一个套餐和数量
 */
public class ComboSubmitItem {
    private String package_id;
    private String number;

    public ComboSubmitItem(String package_id, String number) {
        this.package_id = package_id;
        this.number = number;
    }
}
