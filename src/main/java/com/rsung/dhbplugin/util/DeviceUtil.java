/*
 * Reads the Wi-Fi MAC address from WifiManager's connection info.
 */
package com.rsung.dhbplugin.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class DeviceUtil {

    /** The Wi-Fi MAC address, or "" when the system gives none. */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // A null manager or null connection info falls through to "" the same way a missing
        // address does.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
