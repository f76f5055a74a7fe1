package com.rsung.dhbplugin.common;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        // Log.d throws on a null message, so a null msg is logged as the text "null".
        Log.d(tag, String.valueOf(msg));
    }
}
