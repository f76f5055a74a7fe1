/*
 * A SugarRecord entity for one price row, made of twelve string fields. Each field has a @b
 * annotation whose a value repeats the field name, and price_id alone also sets b = true.
 * Accessors pass values through unchanged, with getOrder_num as the single exception.
 */
package data.dhb.db;

import com.orm.a.b;
import com.orm.SugarRecord;

public class BaseGoodsPrice extends SugarRecord {

    @b(a ="price_id",b=true)private String price_id;
    @b(a ="company_id")    private String company_id;
    /**
     * Uses the same annotation name as goods_id in BaseGoods; both fields are strings, so matching
     * them needs equals, not ==.
     */
    @b(a ="goods_id")   private String goods_id;
    @b(a ="options_id") private String options_id;
    @b(a ="options_name") private String options_name;
    @b(a ="options_barcode")  private String options_barcode;
    /**
     * The five price fields are text, so a missing price reads back as null, and any calculation
     * must parse the string first.
     */
    @b(a ="selling_price") private String selling_price;
    @b(a ="whole_price") private String whole_price;
    @b(a ="type_price") private String type_price;
    @b(a ="number_price") private String number_price;
    @b(a ="client_price") private String client_price;
    @b(a ="order_num") private String order_num;

    public String getOrder_num() {
        // Returns an empty string when order_num is null, so callers can concatenate or compare it
        // without a null check; the other getters here can still return null.
        return order_num == null? "":order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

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

    public String getOptions_barcode() {
        return options_barcode;
    }

    public void setOptions_barcode(String options_barcode) {
        this.options_barcode = options_barcode;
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

    public String getType_price() {
        return type_price;
    }

    public void setType_price(String type_price) {
        this.type_price = type_price;
    }

    public String getNumber_price() {
        return number_price;
    }

    public void setNumber_price(String number_price) {
        this.number_price = number_price;
    }

    public String getClient_price() {
        return client_price;
    }

    public void setClient_price(String client_price) {
        this.client_price = client_price;
    }
}
