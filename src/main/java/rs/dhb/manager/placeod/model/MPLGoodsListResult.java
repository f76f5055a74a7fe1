/*
 * Maps the response of a goods list query used when placing orders: a result with code, message
 * and action_time wraps a data page holding a count, the current page and a list of goods items.
 * Each item is a Serializable bean of mostly string fields that also carries screen-side state,
 * such as cart quantity, cart unit, cart price, and in-cart and validity flags. Two getters
 * compute their result instead of returning the field: getCart_units falls back to order_units,
 * and getMin_order returns "0" unless the static MOrderValetActivity.isOrderMode flag is set.
 */
package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.GoodsItem;

import java.io.Serializable;
import java.util.List;

import rs.dhb.manager.order.activity.MOrderValetActivity;

/**
 * Only the item class implements Serializable, so items can be passed on their own, but this
 * wrapper and its data page cannot be serialized.
 */
public class MPLGoodsListResult {

    /**
     * code is a string, so any check on it is a text comparison, not a numeric one.
     */
    private String code;
    private String message;
    private String action_time;
    private MPLGoodsListData data;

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

    public MPLGoodsListData getData() {
        return data;
    }

    public void setData(MPLGoodsListData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing result and needs
     * one to be created with new.
     */
    public class MPLGoodsListData {

        /**
         * count and cpage are strings and must be parsed before any paging arithmetic.
         */
        private String count;
        private String cpage;
        /**
         * Stays null until set; no empty list is created here.
         */
        private List<MPLGoodsList> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCpage() {
            return cpage;
        }

        public void setCpage(String cpage) {
            this.cpage = cpage;
        }

        public List<MPLGoodsList> getList() {
            return list;
        }

        public void setList(List<MPLGoodsList> list) {
            this.list = list;
        }
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing result.
     */
    public static class MPLGoodsList implements Serializable {
        /**
         * A null translation reads as an empty string, so callers need no null check, but the
         * field itself may still be null.
         */
        public String getTranslation() {
            return translation == null ? "" : translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        private String goods_id;
        private String multi_id;
        private String goods_num;
        private String goods_type;
        private String goods_name;
        private String goods_model;
        private String goods_picture;
        private String selling_price;
        private String offer_price;

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }

        /**
         * offer_price and offer_whole_price have the same names as the fields used by the offer
         * branch of MCartOfflineOptionsModel.getPrice.
         */
        private String offer_whole_price;
        private String whole_price; //单位售价
        private String base_units;
        private String container_units;
        private String conversion_number;
        private String order_units;

        /**
         * min_order is read through getMin_order, which may hide it; max_order is returned as
         * stored.
         */
        private String min_order;

        private String max_order;
        private String price_count;
        private String options;
        /**
         * is_out_of_stock is a string, not a boolean, and no values for it are defined in this
         * class.
         */
        private String is_out_of_stock;
        private String stock;
        private String category_id;
        private String keywords;
        private String brand_id;
        private String relation_goods;
        private String show_price_unit;
        private String translation;
        private String zs_num;

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        /**
         * The element type is GoodsItem.GoodsNewType, so these items share that type with the
         * goods module's item model.
         */
        private List<GoodsItem.GoodsNewType> goods_new_type;

        public String getZs_num() {
            return zs_num;
        }

        public void setZs_num(String zs_num) {
            this.zs_num = zs_num;
        }

        /**
         * Defaults to false and changes only through setPutAway.
         */
        private boolean isPutAway;


        public boolean isPutAway() {
            return isPutAway;
        }

        public void setPutAway(boolean putAway) {
            isPutAway = putAway;
        }

        /**
         * options_id is separate from options, which holds the option data as one string.
         */
        private String options_id;

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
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

        public String getShow_price_unit() {
            return show_price_unit;
        }

        public void setShow_price_unit(String show_price_unit) {
            this.show_price_unit = show_price_unit;
        }

        /**
         * show_price, cart_price, cart_num and wave_Price are plain strings, and their getters
         * return them unchanged, null included.
         */
        private String show_price;
        private String cart_price;
      /**
       * Both flags start as true, so an item counts as valid until a check clears one of them.
       */
      private   boolean isNumberOk=true;   //库存是否足够
      private   boolean isPriceOk=true;    //是否存在负数的价格

        public boolean isNumberOk() {
            return isNumberOk;
        }

        public void setNumberOk(boolean numberOk) {
            isNumberOk = numberOk;
        }

        public boolean isPriceOk() {
            return isPriceOk;
        }

        public void setPriceOk(boolean priceOk) {
            isPriceOk = priceOk;
        }



    public String getCart_price() {
        return cart_price;
    }

    public void setCart_price(String cart_price) {
        this.cart_price = cart_price;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    private String cart_num;

        public String getCart_num() {
            return cart_num;
        }

        public void setCart_num(String cart_num) {
            this.cart_num = cart_num;
        }

        public String getWave_Price() {
            return wave_Price;
        }

        public void setWave_Price(String wave_Price) {
            this.wave_Price = wave_Price;
        }

        private String wave_Price;
        /**
         * hasOptions, hasPicture, isInCar and ignore_available are primitive booleans that default
         * to false.
         */
        private boolean hasOptions;

        public boolean isHasOptions() {
            return hasOptions;
        }

        public void setHasOptions(boolean hasOptions) {
            this.hasOptions = hasOptions;
        }

        /**
         * The tiers reuse MCartOfflineOptionsModel.NumberPrice, which is Serializable, so the tier
         * elements serialize together with the item.
         */
        public List<MCartOfflineOptionsModel.NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<MCartOfflineOptionsModel.NumberPrice> number_price) {
            this.number_price = number_price;
        }

        private List<MCartOfflineOptionsModel.NumberPrice> number_price; //阶梯价
        private String base_barcode;

        public String getBase_barcode() {
            return base_barcode;
        }

        public void setBase_barcode(String base_barcode) {
            this.base_barcode = base_barcode;
        }

        private boolean ignore_available;

        public boolean isIgnore_available() {
            return ignore_available;
        }

        public void setIgnore_available(boolean ignore_available) {
            this.ignore_available = ignore_available;
        }

        /**
         * Null until it is set or first read through getCart_units.
         */
        private String cart_units;

        // Falls back to the order unit when no cart unit has been set
        public String getCart_units() {
            // The fallback is written into cart_units, so after the first read a later change to
            // order_units no longer shows here. Setting null through setCart_units brings the
            // fallback back.
            if(cart_units == null){
                cart_units = order_units;
            }
            return cart_units;
        }

        public void setCart_units(String cart_units) {
            this.cart_units = cart_units;
        }

        /**
         * inventory_control is a raw string; this class does not interpret its values.
         */
        private String inventory_control;

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        private boolean isInCar;

        public boolean isInCar() {
            return isInCar;
        }

        public void setInCar(boolean inCar) {
            isInCar = inCar;
        }

        private String price_id;

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        /**
         * available_number is a string, so comparing it with cart_num or stock needs parsing
         * first.
         */
        private String available_number;

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        private boolean hasPicture;

        public boolean isHasPicture() {
            return hasPicture;
        }

        public void setHasPicture(boolean hasPicture) {
            this.hasPicture = hasPicture;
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

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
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




        /**
         * Returns "0" and ignores the stored min_order whenever the static
         * MOrderValetActivity.isOrderMode is false. The field keeps its value, so turning the flag
         * back on shows it again. Because the flag is static, the same item can give different
         * results between calls.
         */
        public String getMin_order() {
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



        /**
         * price_count stays a string as delivered; no parsing happens here.
         */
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
}
