/*
 * A SugarRecord entity that is also Parcelable, holding a uuid and a goods list as two strings.
 * writeToParcel and the Parcel constructor move them in the same order, uuid first, and CREATOR
 * rebuilds instances from a Parcel.
 */
package data.dhb.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.a.b;
import com.orm.SugarRecord;

public class MReturnOrCopyGoods extends SugarRecord implements Parcelable {
    @b(a = "uuid",b = true)  private String uuid;
    /**
     * The annotation's a value is "goods_list" while the field is named goodsList; uuid keeps the
     * same name in both places.
     */
    @b(a = "goods_list") private String goodsList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.goodsList);
    }

    public MReturnOrCopyGoods() {
    }

    protected MReturnOrCopyGoods(Parcel in) {
        // Reads in the order writeToParcel writes; swapping these two lines would silently
        // exchange uuid and goodsList, since both are strings.
        this.uuid = in.readString();
        this.goodsList = in.readString();
    }

    public static final Parcelable.Creator<MReturnOrCopyGoods> CREATOR = new Parcelable.Creator<MReturnOrCopyGoods>() {
        @Override
        public MReturnOrCopyGoods createFromParcel(Parcel source) {
            return new MReturnOrCopyGoods(source);
        }

        @Override
        public MReturnOrCopyGoods[] newArray(int size) {
            return new MReturnOrCopyGoods[size];
        }
    };
}
