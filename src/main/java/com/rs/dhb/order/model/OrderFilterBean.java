/*
 * Carries an order-list filter between screens as a Parcelable: the order count, the total text,
 * the request parameter map and the search text. writeToParcel and the Parcel constructor must use
 * the same field order (orderNum, orderPrice, map, scContent), or values are read into the wrong
 * fields.
 */
package com.rs.dhb.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表的筛选条件，以及该条件下可支付的订单数和总价；经 Intent 的 "orders_filter" 交给合并支付页
 */
public class OrderFilterBean implements Parcelable {

    private String orderNum;
    private String orderPrice;
    private Map<String, String> p_map;
    private String scContent;

    public OrderFilterBean(String orderNum, String orderPrice, Map<String, String> p_map, String scContent) {
        this.orderNum = orderNum;
        this.orderPrice = orderPrice;
        this.p_map = p_map;
        this.scContent = scContent;
    }

    protected OrderFilterBean(Parcel in) {
        orderNum = in.readString();
        orderPrice = in.readString();
        // readMap fills the map it is given, so a new HashMap is created first. The result is a
        // HashMap whatever map type was written.
        p_map = new HashMap<>();
        in.readMap(p_map, String.class.getClassLoader());
        scContent = in.readString();
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public Map<String, String> getP_map() {
        return p_map;
    }

    public String getScContent() {
        return scContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNum);
        dest.writeString(orderPrice);
        dest.writeMap(p_map);
        dest.writeString(scContent);
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild the bean from the Intent
     * extra.
     */
    public static final Creator<OrderFilterBean> CREATOR = new Creator<OrderFilterBean>() {
        @Override
        public OrderFilterBean createFromParcel(Parcel in) {
            return new OrderFilterBean(in);
        }

        @Override
        public OrderFilterBean[] newArray(int size) {
            return new OrderFilterBean[size];
        }
    };
}
