/*
 * Plain data holder for a goods-detail response: a status code, message and action time around one
 * MGoodsDetailData, which nests lists of MultiOptionsGoodsPrice rows, name/value OptionsPrice
 * pairs and list types from com.rs.dhb.goods.model. Every member is a private field with a bare
 * getter and setter, so values are stored and returned exactly as given, with no defaults, copies
 * or checks. Prices, counts and is_ values are all Strings, leaving parsing and null handling to
 * callers.
 */
package rs.dhb.manager.goods.model;

import com.rs.dhb.goods.model.GoodsDetail;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.goods.model.RelationGoods;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MGoodsDetailResult {

    /**
     * code and message are kept as raw Strings; nothing in this class compares or converts them.
     */
    private String code;
    private String message;
    private String action_time;


    /**
     * Null until set, and getData does not create one, so readers must null-check before reaching
     * nested values such as getData().getOptions_data().
     */
    private MGoodsDetailData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public MGoodsDetailData getData() {
        return data;
    }

    public void setData(MGoodsDetailData data) {
        this.data = data;
    }

    /**
     * Inner, not static: each instance keeps a hidden reference to an enclosing
     * MGoodsDetailResult, so code outside the outer class must create it as result.new
     * MGoodsDetailData().
     */
    public class MGoodsDetailData {
        private String goods_id;
        private String company_id;
        private String content;
        private String update_date;
        private String create_date;
        /**
         * Named like booleans but typed String, so a test must compare text and treat null as its
         * own case; nothing here maps them to true or false.
         */
        private String is_multi;
        private String is_diff_price;
        private String multi_id;
        private String goods_type;
        /**
         * goods_num and goods_model are stored as set; a value never set reads back as null.
         */
        private String goods_num;
        private String goods_name;
        private String goods_model;
        private String goods_picture;
        /**
         * Both prices are text, so arithmetic needs parsing, e.g. new
         * BigDecimal(getSelling_price()), which throws NullPointerException on null and
         * NumberFormatException on text that is not a number.
         */
        private String selling_price;
        private String whole_price;
        private String base_units;
        /**
         * conversion_number, min_order and the other quantity-like values stay Strings too, so
         * comparing min_order with max_order needs parsing first; compared as text, "10" sorts
         * before "9".
         */
        private String conversion_number;
        private String min_order;
        private String base_barcode;
        /**
         * options is a single String, independent of the structured lists options_data and
         * options_str; setting one never updates the others.
         */
        private String options;
        private String price_id;
        private String brand_name;

        private String container_units;
        private String order_units;

        private String is_out_of_stock;

        /**
         * Keys and values of clientType are not fixed by this class; the getter hands back the
         * stored map itself, so changes made through it alter this object.
         */
        private Map<String, String> clientType;
        /**
         * Rows are instances of the inner MultiOptionsGoodsPrice, so building them by hand also
         * needs an enclosing MGoodsDetailResult.
         */
        private List<MultiOptionsGoodsPrice> options_data;
        private List<String> resource;
        /**
         * These three element types come from com.rs.dhb.goods.model, so a change to them changes
         * the shape of this detail as well.
         */
        private List<MultiOptionsResult.MultiData> multi_data;
        private List<GoodsDetail.FieldData> field_data;
        private List<RelationGoods> relation_data;

        private String goods_price_type;
        /**
         * OptionsPrice pairs back options_str, number_price and, inside each
         * MultiOptionsGoodsPrice, type_price and number_price, so a change to that class affects
         * all four lists.
         */
        private List<OptionsPrice> options_str;

        private String available_number;
        private String inventory_control;
        private String price_count;
        private String max_order;
        /**
         * A second OptionsPrice list, separate from options_str; the two are never merged or
         * checked against each other here.
         */
        private List<OptionsPrice> number_price;


        /**
         * cart_count and cart_units are plain Strings; no code here links them to the number or
         * units on the option rows.
         */
        private String cart_count;
        private String cart_units;
        private String is_follow;
        /**
         * This options_id is the item-level value; each MultiOptionsGoodsPrice row carries its own
         * options_id, and nothing keeps them in step.
         */
        private String options_id;

        /**
         * show_number and is_share are set and read only through their accessors; no default
         * applies when they are never set.
         */
        private String show_number;
        private String is_share;

        public String getIs_share() {
            return is_share;
        }

        public void setIs_share(String is_share) {
            this.is_share = is_share;
        }

        public String getShow_number() {
            return show_number;
        }

        public void setShow_number(String show_number) {
            this.show_number = show_number;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getCart_count() {

            return cart_count;
        }

        public void setCart_count(String cart_count) {
            this.cart_count = cart_count;
        }

        public String getCart_units() {
            return cart_units;
        }

        public void setCart_units(String cart_units) {
            this.cart_units = cart_units;
        }

        /**
         * List getters return the stored reference, not a copy, and return null when the list was
         * never set, so callers iterating must check first.
         */
        public List<OptionsPrice> getNumber_price() {
            return number_price;
        }

        /**
         * List setters keep the caller's list itself, so later changes to that list show through
         * this object.
         */
        public void setNumber_price(List<OptionsPrice> number_price) {
            this.number_price = number_price;
        }

        public String getMax_order() {
            return max_order;
        }

        public void setMax_order(String max_order) {
            this.max_order = max_order;
        }

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public List<OptionsPrice> getOptions_str() {
            return options_str;
        }

        public void setOptions_str(List<OptionsPrice> options_str) {
            this.options_str = options_str;
        }

        public String getGoods_price_type() {
            return goods_price_type;
        }

        public void setGoods_price_type(String goods_price_type) {
            this.goods_price_type = goods_price_type;
        }

        /**
         * The same goods_id key appears in the request maps built by the model classes; here it is
         * only stored, with no format check.
         */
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getIs_multi() {
            return is_multi;
        }

        public void setIs_multi(String is_multi) {
            this.is_multi = is_multi;
        }

        public String getIs_diff_price() {
            return is_diff_price;
        }

        public void setIs_diff_price(String is_diff_price) {
            this.is_diff_price = is_diff_price;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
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

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
        }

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

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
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

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getContainer_units() {
            return container_units;
        }

        public void setContainer_units(String container_units) {
            this.container_units = container_units;
        }

        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public Map<String, String> getClientType() {
            return clientType;
        }

        public void setClientType(Map<String, String> clientType) {
            this.clientType = clientType;
        }

        /**
         * Returns the live options_data list; sorting or removing rows through it changes this
         * object's data.
         */
        public List<MultiOptionsGoodsPrice> getOptions_data() {
            return options_data;
        }

        public void setOptions_data(List<MultiOptionsGoodsPrice> options_data) {
            this.options_data = options_data;
        }

        /**
         * resource holds plain Strings in the order they were set.
         */
        public List<String> getResource() {
            return resource;
        }

        public void setResource(List<String> resource) {
            this.resource = resource;
        }

        public List<MultiOptionsResult.MultiData> getMulti_data() {
            return multi_data;
        }

        public void setMulti_data(List<MultiOptionsResult.MultiData> multi_data) {
            this.multi_data = multi_data;
        }

        public List<GoodsDetail.FieldData> getField_data() {
            return field_data;
        }

        public void setField_data(List<GoodsDetail.FieldData> field_data) {
            this.field_data = field_data;
        }

        public List<RelationGoods> getRelation_data() {
            return relation_data;
        }

        public void setRelation_data(List<RelationGoods> relation_data) {
            this.relation_data = relation_data;
        }
    }

    /**
     * Second inner class, one price row per option: its own ids, prices, picture and quantity
     * strings plus two OptionsPrice lists; like MGoodsDetailData it needs an enclosing
     * MGoodsDetailResult to be created.
     */
    public class MultiOptionsGoodsPrice {

        private String price_id;
        private String options_id;
        private String selling_price;
        private String whole_price;
        private String picture;

        /**
         * number, numberGou and units are independent Strings; no rule here ties a number to its
         * unit.
         */
        private String number;
        private String numberGou;
        private String units;

        /**
         * type_price is declared after its accessors; Java resolves fields regardless of member
         * order, so moving the declaration changes nothing.
         */
        public List<OptionsPrice> getType_price() {
            return type_price;
        }

        public void setType_price(List<OptionsPrice> type_price) {
            this.type_price = type_price;
        }

        private List<OptionsPrice> type_price;

        public String getNumberGou() {
            return numberGou;
        }

        public void setNumberGou(String numberGou) {
            this.numberGou = numberGou;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        /**
         * available_number and number_price repeat names from MGoodsDetailData but are per-row
         * copies; updating a row never touches the item-level values.
         */
        private String available_number;
        private List<OptionsPrice> number_price;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public List<OptionsPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<OptionsPrice> number_price) {
            this.number_price = number_price;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        /**
         * Per-row prices are Strings as at item level; a row with null prices is kept as it is,
         * with no fallback to the item's selling_price or whole_price.
         */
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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }


    /**
     * Name and value pair reused for tiered and typed prices; Serializable so it can be passed
     * between components. As a static nested class it keeps no reference to an outer result.
     */
    public static class OptionsPrice implements Serializable{
        /**
         * name and value start null and are stored unchanged; nothing prevents duplicate names
         * within a list, so a lookup by name must decide which entry wins.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }




}
