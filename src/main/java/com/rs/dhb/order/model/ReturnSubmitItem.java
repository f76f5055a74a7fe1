/*
 * One row of a goods return submission, built only through setters; there are no getters. The
 * field names follow the snake_case form of the request keys.
 */
package com.rs.dhb.order.model;

/**
 * 提交退货的一行 (DingHuo/returnsGoodsSubmit 的 returnslist)
 */
public class ReturnSubmitItem {
    private String orders_list_id;
    private String orders_num;
    private String goods_id;
    private String options_id;
    /**
     * Quantity and price are strings, so any number formatting must be done before they are set.
     */
    private String returns_number;
    private String returns_price;
    private String conversion_number;

    public void setOrders_list_id(String orders_list_id) {
        this.orders_list_id = orders_list_id;
    }

    public void setOrders_num(String orders_num) {
        this.orders_num = orders_num;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public void setReturns_number(String returns_number) {
        this.returns_number = returns_number;
    }

    public void setReturns_price(String returns_price) {
        this.returns_price = returns_price;
    }

    public void setConversion_number(String conversion_number) {
        this.conversion_number = conversion_number;
    }
}
