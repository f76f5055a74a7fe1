package com.rsung.dhbplugin.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers read from the text the server and the forms give. Text that is null, empty or not a
 * number reads as 0.
 */
public class NumberParser {

    public static Double toDouble(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static Double parseDouble(String text) {
        return toDouble(text);
    }

    public static Double parse(String text) {
        return toDouble(text);
    }

    public static Integer toInteger(String text) {
        return toDouble(text).intValue();
    }

    /** Exact decimal sum, so 0.1 + 0.2 gives 0.3. */
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /** Rounded half up to the given number of decimals: round(66.666, 2) gives 66.67. */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The number with exactly the given decimals: format(37.5, 2) gives "37.50". */
    public static String format(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatNumber(double value, int scale) {
        return format(value, scale);
    }

    /** The number without trailing zeros: 3.0 gives "3", 2.50 gives "2.5". */
    public static String format(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
