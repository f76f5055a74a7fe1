/*
 * One offline order or return draft kept as a Sugar row. It holds the owning account, a uuid, a
 * status, a local order number, client, totals, date and name, plus two text payloads for the
 * request parameters and the cart's goods map. Each field has plain accessors that neither check
 * nor convert, so Sugar stores whatever text a caller sets.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.a.b;

/**
 * 离线保存的订单/退单草稿，按账号保存，同步（MOrdersSyncActivity）后改状态
 */
public class MOrderLocalBean extends SugarRecord {
    /**
     * Has a setter but no getter in this class.
     */
    @b(a = "account_id") private String account_id;
    /**
     * Reached through setUUID and getUUID.
     */
    @b(a = "uuid") private String uuid;
    @b(a = "status") private String status;
    @b(a = "local_orders_number") private String local_orders_number;
    @b(a = "params") private String params;
    /**
     * The only non-string field; true marks a return draft rather than an order.
     */
    @b(a = "is_return") private boolean is_return;
    @b(a = "client_name") private String client_name;
    /**
     * The goods count and price are kept as strings, so no arithmetic happens in this class.
     */
    @b(a = "order_goods_count") private String order_goods_count;
    @b(a = "order_price") private String order_price;
    @b(a = "client_id") private String client_id;
    @b(a = "date") private String date;
    @b(a = "order_name") private String order_name;
    /**
     * Stored as one text column; its inner format is left to the callers that write and read it.
     */
    @b(a = "cart_offline_goods_map") private String cart_offline_goods_map;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAccountId(String accountId) {
        this.account_id = accountId;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getLocal_orders_number() {
        return local_orders_number;
    }

    public void setLocal_orders_number(String local_orders_number) {
        this.local_orders_number = local_orders_number;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isReturn() {
        return is_return;
    }

    public void setReturn(boolean is_return) {
        this.is_return = is_return;
    }

    public String getClientName() {
        return client_name;
    }

    public void setClientName(String client_name) {
        this.client_name = client_name;
    }

    public String getOrderGoodsCount() {
        return order_goods_count;
    }

    public void setOrderGoodsCount(String order_goods_count) {
        this.order_goods_count = order_goods_count;
    }

    public String getOrderPrice() {
        return order_price;
    }

    public void setOrderPrice(String order_price) {
        this.order_price = order_price;
    }

    public String getClientId() {
        return client_id;
    }

    public void setClientId(String client_id) {
        this.client_id = client_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrderName() {
        return order_name;
    }

    public void setOrderName(String order_name) {
        this.order_name = order_name;
    }

    public String getCartOfflineGoodsMap() {
        return cart_offline_goods_map;
    }

    public void setCartOfflineGoodsMap(String cart_offline_goods_map) {
        this.cart_offline_goods_map = cart_offline_goods_map;
    }

    public String getUUID() {
        return uuid;
    }
}
