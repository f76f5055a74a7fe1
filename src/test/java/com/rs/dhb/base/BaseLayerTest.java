/*
 * Checks the helpers that the screens depend on. These cover reading numbers from server text,
 * formatting prices under the company's price accuracy, saving and clearing stored strings, and
 * reading JSON replies by key path. The price case sets the shared static DhbApplication.config
 * and clears it again at the end, so later cases start with no company settings.
 */
package com.rs.dhb.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.rs.dhb.AppTest;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.SystemConfig;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.util.PageTracker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules of the base layer that the jobs' prices, counts and saved values rest on. */
public class BaseLayerTest extends AppTest {

    @Test
    public void numbersFromServerTextReadAsZeroWhenMissingAndRoundHalfUp() {
        assertEquals(0d, NumberParser.toDouble(null), 0);
        assertEquals(0d, NumberParser.toDouble(""), 0);
        assertEquals(12.5d, NumberParser.toDouble(" 12.5 "), 0);
        // Rounding 66.665 to two places must give 66.67, so a tie on the last kept digit goes up.
        assertEquals(66.67d, NumberParser.round(66.665, 2), 0);
        // The delta is zero, so the sum must be exactly 0.3, whereas plain double addition of 0.1
        // and 0.2 gives 0.30000000000000004.
        assertEquals(0.3d, NumberParser.add(0.1, 0.2), 0);
    }

    @Test
    public void pricesFollowTheCompanysAccuracyAndDropTrailingZeros() {
        PriceFormatter.setPriceFormat(RuntimeEnvironment.getApplication(), false);
        // With no config, prices keep their own digits minus trailing zeros: "12.50" gives "12.5"
        // and 3.0 gives "3".
        DhbApplication.config = null;
        assertEquals("12.5", PriceFormatter.formatPrice("12.50"));
        assertEquals("3", PriceFormatter.formatPrice(3.0));
        // A price accuracy of "1" keeps one decimal, so 2.46 becomes "2.5". Text that is not a
        // number, as in the next check, comes back unchanged.
        DhbApplication.config = (SystemConfig) JsonUtils.fromJson(
                "{\"goods_set\":{\"price_accuracy\":\"1\"}}", SystemConfig.class);
        assertEquals("2.5", PriceFormatter.formatPrice(2.46));
        assertEquals("面议", PriceFormatter.formatPrice("面议"));
        DhbApplication.config = null;
    }

    @Test
    public void savedValuesComeBackAndANullOneIsRemoved() {
        PageTracker.putString(RuntimeEnvironment.getApplication(), "login_name", "boss");
        assertEquals("boss", PageTracker.getString(RuntimeEnvironment.getApplication(), "login_name"));
        // Saving null under a key removes the entry, so the next read gives null.
        PageTracker.putString(RuntimeEnvironment.getApplication(), "login_name", (String) null);
        assertNull(PageTracker.getString(RuntimeEnvironment.getApplication(), "login_name"));
    }

    @Test
    public void jsonValuesAreReadByPath() {
        String reply = "{\"code\":\"100\",\"data\":{\"key\":\"abc\",\"n\":2}}";
        assertEquals("abc", JsonUtils.getNestedValue(reply, "data", "key").toString());
        assertEquals(JsonParser.parseString("{\"key\":\"abc\",\"n\":2}"),
                JsonParser.parseString(JsonUtils.getValue(reply, "data").toString()));
    }
}
