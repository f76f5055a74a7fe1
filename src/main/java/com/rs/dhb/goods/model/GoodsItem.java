/*
 * Holds one goods row as read from a JSON reply. Every scalar value, including prices, counts and
 * flags, is a String, so callers parse numbers themselves and get null for keys the reply left
 * out. Only units and number have setters. Every other field is written only when the object is
 * filled from JSON and is read through its getter. It is Serializable so it can travel in an
 * Intent or Bundle. Serializing a row whose number_price list is not null also requires
 * NOptionsResult.NumberPrice to be serializable.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表中的一个商品（商品列表、搜索、快捷购买、相关商品的数据项），字段名即接口返回的 JSON 键
 */
public class GoodsItem implements Serializable {
    private String goods_id;
    private String goods_name;
    private String goods_num;
    private String goods_picture;
    private String goods_type;
    private String price_id;
    private String multi_id;
    /**
     * The prices are kept as the reply's text, so comparing them or doing sums means parsing each
     * one, and an empty or null string must be allowed for.
     */
    private String whole_price;
    private String offer_whole_price;
    private String offer_single_price;
    private String multi_whole_price;
    /**
     * The unit names and conversion_number are strings too, so converting between units needs
     * conversion_number parsed first.
     */
    private String base_units;
    private String container_units;
    private String conversion_number;
    private String order_units;
    private String min_order;
    private String units;
    private String number;
    private String stock;
    private String available_number;
    private String inventory_control;
    private String inventory_control_name;
    /**
     * A flag kept as text rather than a boolean, so callers compare it against the string values
     * the reply uses.
     */
    private String is_out_of_stock;
    private String base_multi_name;
    private String buy_group;
    private String buy_number;
    private String buy_units;
    private String buy_date;
    /**
     * These lists stay null when the reply has no such key, so callers must check for null before
     * iterating.
     */
    private List<GoodsNewType> goods_new_type;
    private List<NOptionsResult.NumberPrice> number_price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getPrice_id() {
        return price_id;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public String getOffer_whole_price() {
        return offer_whole_price;
    }

    public String getOffer_single_price() {
        return offer_single_price;
    }

    public String getMulti_whole_price() {
        return multi_whole_price;
    }

    public String getBase_units() {
        return base_units;
    }

    public String getContainer_units() {
        return container_units;
    }

    public String getConversion_number() {
        return conversion_number;
    }

    public String getOrder_units() {
        return order_units;
    }

    public String getMin_order() {
        return min_order;
    }

    public String getUnits() {
        return units;
    }

    /**
     * One of only two mutable fields, so units and number can be changed on a row after it has
     * been parsed.
     */
    public void setUnits(String units) {
        this.units = units;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Stored as given, with no check that the text is numeric.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getStock() {
        return stock;
    }

    public String getAvailable_number() {
        return available_number;
    }

    public String getInventory_control() {
        return inventory_control;
    }

    public String getInventory_control_name() {
        return inventory_control_name;
    }

    public String getIs_out_of_stock() {
        return is_out_of_stock;
    }

    public String getBase_multi_name() {
        return base_multi_name;
    }

    public String getBuy_group() {
        return buy_group;
    }

    public String getBuy_number() {
        return buy_number;
    }

    public String getBuy_units() {
        return buy_units;
    }

    public String getBuy_date() {
        return buy_date;
    }

    public List<GoodsNewType> getGoods_new_type() {
        return goods_new_type;
    }

    public List<NOptionsResult.NumberPrice> getNumber_price() {
        return number_price;
    }

    /** 上新商品标签 */
    public static class GoodsNewType implements Serializable {
    }
}
