/*
 * A SugarRecord entity holding one goods row as twenty-six string fields. Each field carries a @b
 * annotation whose a value repeats the field name, and goods_id alone also sets b = true. Every
 * accessor reads or writes its field directly, with no conversion and no null substitution.
 * Numeric-looking fields such as prices, conversion_number and min_order therefore arrive as text,
 * possibly null, and any arithmetic needs them parsed first.
 */
package data.dhb.db;

import com.orm.a.b;
import com.orm.SugarRecord;

public class BaseGoods extends SugarRecord {
    @b(a = "goods_id", b = true) private String goods_id;
    @b(a = "company_id") private String company_id;
    @b(a = "category_id") private String category_id;
    @b(a = "multi_id") private String multi_id;
    /**
     * order_num is a string, so comparing it directly is lexical: "10" sorts before "9" unless the
     * value is parsed first.
     */
    @b(a = "order_num") private String order_num;
    @b(a = "goods_num") private String goods_num;
    @b(a = "goods_name") private String goods_name;
    @b(a = "goods_mnemonic") private String goods_mnemonic;
    @b(a = "goods_model") private String goods_model;
    @b(a = "goods_picture") private String goods_picture;
    /**
     * The three price fields are plain text that the accessors copy unchanged; a price that was
     * never set reads back as null, not as zero or an empty string.
     */
    @b(a = "selling_price") private String selling_price;
    @b(a = "whole_price") private String whole_price;
    @b(a = "offer_price") private String offer_price;
    @b(a = "base_units") private String base_units;
    @b(a = "container_units") private String container_units;
    /**
     * Stored as a string like the unit names around it, so any quantity arithmetic must first
     * parse it and handle null or non-numeric text.
     */
    @b(a = "conversion_number") private String conversion_number;
    @b(a = "order_units") private String order_units;
    @b(a = "min_order") private String min_order;
    /**
     * Barcodes are kept as strings, so leading zeros survive where a numeric type would drop them.
     */
    @b(a = "base_barcode") private String base_barcode;
    @b(a = "keywords") private String keywords;
    @b(a = "translation") private String translation;

    /**
     * The accessors pass relation_goods through as one string and never split or parse it.
     */
    @b(a = "relation_goods") private String relation_goods;

    @b(a = "brand_id") private String brand_id;
    @b(a = "conversion_barcode") private String conversion_barcode;
    @b(a = "category_pnum")  private String category_pnum;
    @b(a = "putaway") private String putaway;

    /**
     * The accessors for the last five fields come first, out of field order; nothing here depends
     * on member order, so new fields and accessors can go anywhere.
     */
    public String getPutaway() {
        return putaway;
    }

    /**
     * Setters store whatever they are given, null or empty included, with no trimming or
     * validation.
     */
    public void setPutaway(String putaway) {
        this.putaway = putaway;
    }

    public String getConversion_barcode() {
        return conversion_barcode;
    }

    public void setConversion_barcode(String conversion_barcode) {
        this.conversion_barcode = conversion_barcode;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getRelation_goods() {
        return relation_goods;
    }

    public void setRelation_goods(String relation_goods) {
        this.relation_goods = relation_goods;
    }

    public String getCategory_pnum() {
        return category_pnum;
    }

    public void setCategory_pnum(String category_pnum) {
        this.category_pnum = category_pnum;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_mnemonic() {
        return goods_mnemonic;
    }

    public void setGoods_mnemonic(String goods_mnemonic) {
        this.goods_mnemonic = goods_mnemonic;
    }

    public String getGoods_model() {
        return goods_model;
    }

    public void setGoods_model(String goods_model) {
        this.goods_model = goods_model;
    }

    /**
     * Returned exactly as stored; the class neither loads nor checks the picture value.
     */
    public String getGoods_picture() {
        return goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getBase_units() {
        return base_units;
    }

    public void setBase_units(String base_units) {
        this.base_units = base_units;
    }

    public String getContainer_units() {
        return container_units;
    }

    public void setContainer_units(String container_units) {
        this.container_units = container_units;
    }

    public String getConversion_number() {
        return conversion_number;
    }

    public void setConversion_number(String conversion_number) {
        this.conversion_number = conversion_number;
    }

    public String getOrder_units() {
        return order_units;
    }

    public void setOrder_units(String order_units) {
        this.order_units = order_units;
    }

    public String getMin_order() {
        return min_order;
    }

    public void setMin_order(String min_order) {
        this.min_order = min_order;
    }

    public String getBase_barcode() {
        return base_barcode;
    }

    public void setBase_barcode(String base_barcode) {
        this.base_barcode = base_barcode;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }



}
