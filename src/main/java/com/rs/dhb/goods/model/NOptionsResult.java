/*
 * Models the response for choosing a goods item's options. It has an envelope with a code, a
 * message and an action time, and a data object. That data object carries a GoodsOrder header, a
 * list of FirstOption entries, and a map from string keys to lists of NOptions. The nested types
 * are Serializable; the envelope is not. Most accessors are plain, but a few derive values: the
 * GoodsOrder minimum order depends on a static mode flag, two NOptions price getters return
 * formatted text, and the NOptions cart quantity getters fill or overwrite their fields from other
 * fields when read, so the order of reads and writes changes what they return.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.text.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MCartResult;

/**
 * Unlike its nested types, this class does not implement Serializable, so serializing an instance
 * of it directly fails with NotSerializableException. An NOptionsData payload can be serialized on
 * its own.
 */
public class NOptionsResult {

    /**
     * The status code and message are kept as raw strings; nothing in this class parses them or
     * checks for success.
     */
    private String code;
    private String message;
    private String action_time;
    /**
     * Stays null until set, and getData has no null guard, so callers must check it before reading
     * goods_order or the option lists.
     */
    private NOptionsData data;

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

    public NOptionsData getData() {
        return data;
    }

    public void setData(NOptionsData data) {
        this.data = data;
    }

    /**
     * Groups the goods header, the first-level option list and the second-level option map.
     * Nothing here initializes them, so any of the three is null when absent.
     */
    public static class NOptionsData implements Serializable {
        private GoodsOrder goods_order;

        public GoodsOrder getGoods_order() {
            return goods_order;
        }

        public void setGoods_order(GoodsOrder goods_order) {
            this.goods_order = goods_order;
        }

        private List<FirstOption> first_option;

        /**
         * Second-level options grouped under string keys, each with its own list of NOptions. A
         * lookup on a missing key yields null under the usual Map contract.
         */
        private Map<String, List<NOptions>> second_option;

        public List<FirstOption> getFirst_option() {
            return first_option;
        }

        public void setFirst_option(List<FirstOption> first_option) {
            this.first_option = first_option;
        }

        public Map<String, List<NOptions>> getSecond_option() {
            return second_option;
        }

        public void setSecond_option(Map<String, List<NOptions>> second_option) {
            this.second_option = second_option;
        }
    }

    /**
     * Header for the goods whose options are being chosen: identity, names, picture, units, order
     * limits and prices. All are kept as strings exactly as received, alongside a few boolean
     * flags.
     */
    public static class GoodsOrder implements Serializable {
        private String price_count;
        private String options;
        private String goods_id;
        private String multi_id;
        private String goods_name;
        private String goods_num;
        private String base_units;
        private String container_units;
        /**
         * Kept as a string; nothing in this class uses it to convert between base_units and
         * container_units.
         */
        private String conversion_number;
        private String goods_picture;
        private String selling_price;
        private String whole_price;
        private String order_units;
        private String min_order;
        private String max_order;
        private String goods_model;
        private String offer_single_price;
        private String offer_price;
        private String is_out_of_stock;
        private boolean isShowOptions;
        private boolean ignore_available;
        private List<NGoodsDetailResult.Promotion> promotion_list;//标签 数据结构跟商品详情的promotion_list一样
        private List<GoodsItem.GoodsNewType> goods_new_type;// 上新商品标签
        private boolean isPutAway; //是否收起
        private String translation;

        public String getTranslation() {
            // Returns an empty string instead of null when translation is unset, so callers need
            // no null check. The other String getters here can return null.
            return translation == null ? "" : translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        public boolean isPutAway() {
            return isPutAway;
        }

        public void setPutAway(boolean putAway) {
            isPutAway = putAway;
        }

        public String getOffer_single_price() {
            return offer_single_price;
        }

        public void setOffer_single_price(String offer_single_price) {
            this.offer_single_price = offer_single_price;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public List<NGoodsDetailResult.Promotion> getPromotion_list() {
            return promotion_list;
        }

        public void setPromotion_list(List<NGoodsDetailResult.Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        public boolean isIgnore_available() {
            return ignore_available;
        }

        public void setIgnore_available(boolean ignore_available) {
            this.ignore_available = ignore_available;
        }

        public boolean isShowOptions() {
            return isShowOptions;
        }

        public void setShowOptions(boolean showOptions) {
            isShowOptions = showOptions;
        }

        private List<MCartResult.MCartoption> option_data;//规格数据
        private String inventory_control;

        public List<MCartResult.MCartoption> getOption_data() {
            return option_data;
        }

        public void setOption_data(List<MCartResult.MCartoption> option_data) {
            this.option_data = option_data;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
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

        private String goods_type;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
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

        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        // The minimum order only applies in order mode; otherwise it is "0"
        public String getMin_order() {
            // Reads the static MOrderValetActivity.isOrderMode on every call, so the same object
            // reports different values if that flag changes, while the setter always stores the
            // raw value. Example: with min_order "5", this returns "5" in order mode and "0"
            // outside it.
            return MOrderValetActivity.isOrderMode ? min_order : "0";
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getMax_order() {
            return max_order;
        }

        public void setMax_order(String max_order) {
            this.max_order = max_order;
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

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }
    }

    /**
     * One first-level option entry; its id, name and options_num are kept as unparsed strings.
     */
    public static class FirstOption implements Serializable {
        private String options_id;
        private String options_name;

        public String getOptions_num() {
            return options_num;
        }

        public void setOptions_num(String options_num) {
            this.options_num = options_num;
        }

        private String options_num;

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }
    }

    /**
     * One selectable option row with its prices, stock, units and quantities. Three quantity
     * fields interact through the getters: car_num falls back to number, and calculate_cart_num is
     * overwritten from car_num. Reading them can therefore change stored state.
     */
    public static class NOptions implements Serializable {
        private String price_id;
        private String options_id;
        private String options_name;
        private String selling_price;
        private String whole_price;
        private String available_number;
        private String offer_single_price;
        private String units;
        private String car_num;
        private String show_number;
        private String zsUnit;
        private String zsNum;
        private String calculate_cart_num;
        private String show_price;
        private String unit_price;
        private String offer_whole_price;
        private String is_out_of_stock;

        public String getZsUnit() {
            return zsUnit;
        }

        public void setZsUnit(String zsUnit) {
            this.zsUnit = zsUnit;
        }

        public String getZsNum() {
            return zsNum;
        }

        public void setZsNum(String zsNum) {
            this.zsNum = zsNum;
        }

        public String getOffer_single_price() {
            // Returns PriceFormatter's output for the stored value, not the raw string the setter
            // stored. getShow_price works the same way, while selling_price, whole_price,
            // offer_whole_price and unit_price come back unformatted.
            return PriceFormatter.format(offer_single_price);
        }

        public void setOffer_single_price(String offer_single_price) {
            this.offer_single_price = offer_single_price;
        }

        public String getCart_price() {
            return cart_price;
        }

        public void setCart_price(String cart_price) {
            this.cart_price = cart_price;
        }

        public String getShow_price() {
            // Formatted on every read; setShow_price, at the end of this class, stores the raw
            // value.
            return PriceFormatter.format(show_price);
        }

        private String cart_price;

        public String getOptions_barcode() {
            return options_barcode;
        }

        public void setOptions_barcode(String options_barcode) {
            this.options_barcode = options_barcode;
        }

        private String options_barcode;

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }

        // Keeps its own value only when it is set and car_num is empty; otherwise takes car_num
        public String getCalculate_cart_num() {
            // Tests the car_num field directly rather than calling getCar_num, so the fallback to
            // number is not applied here. The empty branch is the case that leaves the field
            // untouched.
            if (!StringUtils.isEmpty(calculate_cart_num) && StringUtils.isEmpty(car_num)) {

            } else {
                // This assignment persists, so once car_num has content the earlier
                // calculate_cart_num is gone. Example: with calculate_cart_num "3" and car_num
                // "5", the call returns "5". If car_num is then set to "", later calls still
                // return "5", because the field now has content and car_num is empty.
                calculate_cart_num = car_num;
            }
            return calculate_cart_num;
        }

        public void setCalculate_cart_num(String calculate_cart_num) {
            this.calculate_cart_num = calculate_cart_num;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public boolean isCanNotReadNum() {
            return canNotReadNum;
        }

        public void setCanNotReadNum(boolean canNotReadNum) {
            this.canNotReadNum = canNotReadNum;
        }

        /**
         * When true, getCar_num no longer copies number into an unset car_num, so car_num stays
         * null.
         */
        private boolean canNotReadNum;//不能读取缓存的数量

        public String getShow_number() {
            return show_number;
        }

        public void setShow_number(String show_number) {
            this.show_number = show_number;
        }

        /**
         * Source for getCar_num's fallback. Changing it after car_num has been filled does not
         * affect car_num, because the copy is only made while car_num is null.
         */
        private String number;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        private boolean isNotOK;

        public boolean isNotOK() {
            return isNotOK;
        }

        public void setNotOK(boolean notOK) {
            isNotOK = notOK;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getCar_num() {
            // Copies number into car_num the first time it is read while null and reads are
            // allowed, and caches the copy in the field. A later getCalculate_cart_num therefore
            // sees it, but only if this getter ran first. An empty string is not null, so it is
            // returned as is without the fallback.
            if (car_num == null && !isCanNotReadNum()) {
                car_num = getNumber();
            }
            return car_num;
        }

        /**
         * Setting null re-enables the fallback: the next getCar_num copies number again unless
         * canNotReadNum is true.
         */
        public void setCar_num(String car_num) {
            this.car_num = car_num;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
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

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        /**
         * Tiered prices as NumberPrice ranges, kept as given with no sorting or overlap check
         * here.
         */
        private List<NumberPrice> number_price;

        public List<NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<NumberPrice> number_price) {
            this.number_price = number_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }
    }

    // 取价格区间
    public static class NumberPrice implements Serializable {
        /**
         * Range bounds and prices are raw strings; nothing in this class parses them or checks
         * that start is not above end.
         */
        private String start;
        private String end;
        private String price;
        private String unit_price;

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
