/*
 * Holds one delivery address from the order address-list reply through read-only getters, with
 * MOrderAddressResult wrapping the list under data. Being Serializable, an address can travel as
 * an event payload or in a Bundle.
 */
package rs.dhb.manager.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单收货地址（OrderManager / ordersAddressList 返回的一项）
 */
public class MOrderAddressModel implements Serializable {

    private String consignee;
    private String consignee_contact;
    private String consignee_phone;
    private String consignee_address;
    /**
     * Exposed by getCity_id; not shown in the list rows.
     */
    private String city_id;

    public String getConsignee() {
        return consignee;
    }

    public String getConsignee_contact() {
        return consignee_contact;
    }

    public String getConsignee_phone() {
        return consignee_phone;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public String getCity_id() {
        return city_id;
    }

    /** 地址列表的返回 */
    public static class MOrderAddressResult {
        /**
         * Null when the reply has no data field, which callers check before use.
         */
        private List<MOrderAddressModel> data;

        public List<MOrderAddressModel> getData() {
            return data;
        }
    }
}
