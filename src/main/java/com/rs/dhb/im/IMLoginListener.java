/*
 * Callback pair for chat login: status changes, which carry timing, progress and message values,
 * and the login info. Either callback may throw RemoteException.
 */
package com.rs.dhb.im;

import android.os.RemoteException;

import com.rs.dhb.message.model.IMLoginInfo;

/**
 * 客服聊天（IM）登录的回调：登录状态变化和登录结果
 */
public interface IMLoginListener {

    void onStatusChanged(int status, long time, boolean online, float progress, double value, String message) throws RemoteException;

    void onLoginInfo(IMLoginInfo imLoginInfo) throws RemoteException;
}
