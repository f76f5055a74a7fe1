/*
 * A SugarRecord entity with public fields and no accessors; modifyPrice is its one numeric field
 * and defaults to 0.0.
 */
package data.dhb.db;

import com.orm.a.h;
import com.orm.SugarRecord;

public class MCartitem extends SugarRecord {
    public String wholePrice;
    public double modifyPrice;
    public String number;
    public String unit;

    @h
    public String priceId;

}
