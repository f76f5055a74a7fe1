/*
 * Contract through which the push service delivers a device token string.
 */
package com.rs.dhb;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 推送服务把设备号（device token）交给登记的回调
 */
public interface RemotePushCallback extends IInterface {

    void callback(String deviceToken) throws RemoteException;
}
