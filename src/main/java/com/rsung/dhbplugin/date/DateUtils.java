package com.rsung.dhbplugin.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as text, through SimpleDateFormat. An empty pattern means "yyyy-MM-dd HH:mm:ss". */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat formatOf(String pattern) {
        // A new formatter on each call, so none is shared between threads. Locale.CHINA fixes
        // month and day names whatever the device locale.
        return new SimpleDateFormat(pattern == null || pattern.length() == 0 ? DEFAULT_PATTERN : pattern, Locale.CHINA);
    }

    /** Now, in the given pattern. */
    public static String format(String pattern) {
        return formatOf(pattern).format(new Date());
    }

    public static String currentTime(String pattern) {
        return format(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern);
    }

    public static String formatTime(long time, String pattern) {
        // time is in milliseconds since the epoch, shown in the device's default time zone.
        return formatOf(pattern).format(new Date(time));
    }

    /** Milliseconds of the text read in the given pattern; 0 when it cannot be read. */
    public static long parseTime(String text, String pattern) {
        try {
            // Returns 0 on failure, which cannot be told apart from the epoch itself.
            return formatOf(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** -1, 0 or 1 as date1 ("yyyy-MM-dd") is before, on or after date2. */
    public static int compareDate(String date1, String date2) {
        SimpleDateFormat format = formatOf("yyyy-MM-dd");
        try {
            // Unreadable text in either date gives 0, the same result as equal dates.
            return Integer.signum(format.parse(date1).compareTo(format.parse(date2)));
        } catch (ParseException e) {
            return 0;
        }
    }
}
