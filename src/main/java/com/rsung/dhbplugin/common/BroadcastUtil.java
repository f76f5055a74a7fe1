package com.rsung.dhbplugin.common;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Sends a broadcast with the given action; a non-null data object goes along as the extra "data".
 */
public class BroadcastUtil {

    public static void send(Context context, Object data, String action) {
        Intent intent = new Intent(action);
        if (data != null) {
            // data must be Serializable or the cast throws ClassCastException. Null data sends the
            // action with no extra.
            intent.putExtra("data", (Serializable) data);
        }
        context.sendBroadcast(intent);
    }
}
