package com.rsung.dhbplugin.util;

import android.content.Context;
import android.os.Build;

/**
 * The device's maker and model. The device type code is suffix + prefix, i.e. maker then model,
 * the same text as getManufacturer() + getModel().
 */
public class DeviceInfo {

    /**
     * Reads Build fields only; nothing here is cached, and the context passed to getSerialNumber
     * is not read.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceTypePrefix() {
        return Build.MODEL;
    }

    public static String getDeviceTypeSuffix() {
        return Build.MANUFACTURER;
    }

    public static String getSerialNumber(Context context) {
        return Build.SERIAL;
    }
}
