/*
 * One of a client's saved delivery addresses, kept as a Sugar row and passed between screens as a
 * Parcelable. writeToParcel and the Parcel constructor move the nine string fields in one fixed
 * order, and CREATOR rebuilds the object from that stream. The class exposes getters only, so its
 * values come from the Parcel constructor or from Sugar when it loads rows.
 */
package data.dhb.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.orm.a.b;

/**
 * 客户的常用收货地址（同步 synCommonAddress）
 */
public class CommonAddress extends SugarRecord implements Parcelable {
    @b(a = "address_id", b = true) private String address_id;
    @b(a = "client_id") private String client_id;
    @b(a = "consignee") private String consignee;
    @b(a = "contact") private String contact;
    @b(a = "phone") private String phone;
    @b(a = "address") private String address;
    @b(a = "address_detail") private String address_detail;
    @b(a = "city_id") private String city_id;
    @b(a = "is_default") private String is_default;

    /**
     * Sugar needs a public no-argument constructor to create the objects it loads.
     */
    public CommonAddress() {
    }

    /** 选地址页（MReceiveAddrListActivityNew）与提交页之间经 Intent 传递 */
    protected CommonAddress(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them; a new field has to
        // go in the same place in both.
        address_id = in.readString();
        client_id = in.readString();
        consignee = in.readString();
        contact = in.readString();
        phone = in.readString();
        address = in.readString();
        address_detail = in.readString();
        city_id = in.readString();
        is_default = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild CommonAddress objects and arrays from a
     * parcel.
     */
    public static final Creator<CommonAddress> CREATOR = new Creator<CommonAddress>() {
        @Override
        public CommonAddress createFromParcel(Parcel in) {
            return new CommonAddress(in);
        }

        @Override
        public CommonAddress[] newArray(int size) {
            return new CommonAddress[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sugar's row id is not written, so a copy rebuilt from the parcel carries no id.
        dest.writeString(address_id);
        dest.writeString(client_id);
        dest.writeString(consignee);
        dest.writeString(contact);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(address_detail);
        dest.writeString(city_id);
        dest.writeString(is_default);
    }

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

    /**
     * Kept as the string the server sends, not as a boolean.
     */
    public String getIs_default() {
        return is_default;
    }
}
