/*
 * Sugar ORM row whose fields become PACKAGE_ITEM columns. Only the four amounts have getters, and
 * accountId and packageId have no accessors in this class.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 客户端本地购物车里的一个套餐（Sugar 表 PACKAGE_ITEM）：套餐份数、每份的商品件数、商品种数和每份的价格
 */
public class PackageItem extends SugarRecord {
    private String accountId;
    private String packageId;
    private double number;
    private double acount;
    private int kind;
    private double packagePrice;

    public double getNumber() {
        return number;
    }

    public double getAcount() {
        return acount;
    }

    public int getKind() {
        return kind;
    }

    public double getPackagePrice() {
        return packagePrice;
    }
}
