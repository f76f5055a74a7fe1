// Stand-in for Umeng push's UTrack (not served): message click feedback goes to Umeng's servers,
// which can't be had, so it is only logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage message) {
        Log.d("UTrack", "trackMsgClick: " + message.custom);
    }
}
