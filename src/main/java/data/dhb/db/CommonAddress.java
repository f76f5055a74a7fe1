package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.a.b;

/**
 * 客户的常用收货地址（同步 synCommonAddress）
 */
public class CommonAddress extends SugarRecord {
    @b(a = "address_id", b = true) private String address_id;
    @b(a = "client_id") private String client_id;
    @b(a = "consignee") private String consignee;
    @b(a = "contact") private String contact;
    @b(a = "phone") private String phone;
    @b(a = "address") private String address;
    @b(a = "address_detail") private String address_detail;
    @b(a = "city_id") private String city_id;
    @b(a = "is_default") private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getIs_default() {
        return is_default;
    }
}
