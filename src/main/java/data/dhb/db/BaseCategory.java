/*
 * One synced goods category kept as a Sugar row, with its id, parent number, name and company id
 * stored as strings.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.a.b;

/**
 * 商品分类（同步 synBaseCategory）
 */
public class BaseCategory extends SugarRecord {
    @b(a = "category_id", b = true) private String category_id;
    @b(a = "category_pnum") private String category_pnum;
    @b(a = "category_name") private String category_name;
    @b(a = "company_id") private String company_id;

}
