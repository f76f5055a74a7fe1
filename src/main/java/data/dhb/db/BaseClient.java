/*
 * Holds one client record as seventeen string fields that persist through SugarRecord and travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * fields in the same fixed order, and CREATOR is what Android uses to rebuild an object from a
 * Parcel. Each field carries a @b annotation whose a value repeats the field name, and
 * base_client_id alone also sets b = true. Getters return stored values as they are, except that
 * getClearing_form and getClient_name turn null into an empty string.
 */
package data.dhb.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.a.b;
import com.orm.SugarRecord;

/**
 * Des:客户
 */
public class BaseClient extends SugarRecord implements Parcelable {

    @b(a = "base_client_id",b = true) private String base_client_id;
    @b(a = "company_id") private String company_id;
    @b(a = "client_id") private String client_id;
    @b(a = "type_id") private String type_id;
    @b(a = "type_name") private String type_name;
    @b(a = "area_id") private String area_id;
    @b(a = "area_name") private String area_name;
    @b(a = "status") private String status;
    @b(a = "client_num") private String client_num;
    @b(a = "client_name") private String client_name;
    @b(a = "pinyin") private String pinyin;
    @b(a = "contact") private String contact;
    /**
     * Held as text like every other field here, so anything numeric must be parsed by the caller,
     * and the value is null until set.
     */
    @b(a = "balance") private String balance;
    @b(a = "phone") private String phone;
    @b(a = "address") private String address;
    @b(a = "mobile") private String mobile;
    @b(a = "clearing_form") private String clearing_form;

    public String getClearing_form() {
        // Unlike most getters here, this one never returns null, so callers can use the result
        // directly in string operations. The field itself may still be null, and writeToParcel
        // writes that null.
        return clearing_form == null ? "":clearing_form;
    }

    public void setClearing_form(String clearing_form) {
        this.clearing_form = clearing_form;
    }

    public String getBase_client_id() {
        return base_client_id;
    }

    public void setBase_client_id(String base_client_id) {
        this.base_client_id = base_client_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClient_num() {
        return client_num;
    }

    public void setClient_num(String client_num) {
        this.client_num = client_num;
    }

    public String getClient_name() {
        // Same null-to-empty rule as getClearing_form; setClient_name(null) still stores null.
        return client_name==null?"":client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        // 0 states that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, with no field names, so this sequence must match the
        // Parcel constructor exactly; a field added here must be added there at the same position.
        // Only these seventeen fields are written, so inherited SugarRecord state on the rebuilt
        // object is whatever its no-argument construction gives.
        dest.writeString(this.base_client_id);
        dest.writeString(this.company_id);
        dest.writeString(this.client_id);
        dest.writeString(this.type_id);
        dest.writeString(this.type_name);
        dest.writeString(this.area_id);
        dest.writeString(this.area_name);
        dest.writeString(this.status);
        dest.writeString(this.client_num);
        dest.writeString(this.client_name);
        dest.writeString(this.pinyin);
        dest.writeString(this.contact);
        dest.writeString(this.balance);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.mobile);
        dest.writeString(this.clearing_form);
    }

    /**
     * Needed alongside the Parcel constructor, because declaring that one removes the implicit
     * no-argument constructor; code that builds a client from scratch uses this one.
     */
    public BaseClient() {
    }

    protected BaseClient(Parcel in) {
        // Reads in exactly the order writeToParcel writes, and a null string written there comes
        // back as null.
        this.base_client_id = in.readString();
        this.company_id = in.readString();
        this.client_id = in.readString();
        this.type_id = in.readString();
        this.type_name = in.readString();
        this.area_id = in.readString();
        this.area_name = in.readString();
        this.status = in.readString();
        this.client_num = in.readString();
        this.client_name = in.readString();
        this.pinyin = in.readString();
        this.contact = in.readString();
        this.balance = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.mobile = in.readString();
        this.clearing_form = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparcelling; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<BaseClient> CREATOR = new Parcelable.Creator<BaseClient>() {
        @Override
        public BaseClient createFromParcel(Parcel source) {
            return new BaseClient(source);
        }

        @Override
        public BaseClient[] newArray(int size) {
            return new BaseClient[size];
        }
    };
}
