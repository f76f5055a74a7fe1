/*
 * Answers IM calls with fixed results.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.os.RemoteException;

import com.netease.nimlib.sdk.StatusCode;
import com.rs.dhb.im.IMLoginListener;
import com.rs.dhb.message.model.IMLoginInfo;

/**
 * 客服聊天（网易云信 IM）的登录与会话入口。本构建里没有云信服务：登录报告失败（loginStatus 0），
 * 登录状态始终是未登录（null），所以不会打开会话。
 */
public class IMHelper {

    public static StatusCode getStatus() {
        return null;
    }

    /**
     * Calls the listener synchronously, before login returns, with a new IMLoginInfo whose
     * loginStatus is 0. A RemoteException from the listener is printed, not rethrown.
     */
    public static void login(Context context, String account, String token, IMLoginListener listener) {
        IMLoginInfo info = new IMLoginInfo();
        info.loginStatus = 0;
        try {
            listener.onLoginInfo(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * getStatus returns null, so callers that check it first never get here. Any direct call
     * throws.
     */
    public static void openSession(Context context, String sessionId, int sessionType) {
        throw new IllegalStateException("IM 未登录，不能打开会话 " + sessionId);
    }
}
