package com.rs.dhb.push;

import android.app.Activity;

import com.rs.dhb.base.app.DhbApplication;
import com.umeng.message.PushAgent;

/**
 * 推送的初始化：登录页打开时注册推送（拿到 deviceToken）并设置自定义消息的 handler（消息交给 DHBPushService），
 * 页面回到前台时告知推送 SDK
 */
public class PushHelper {

    public static void init() {
        PushManager.registerPush(DhbApplication.getInstance());
        PushManager.setMessageHandler2(DhbApplication.getInstance());
    }

    public static void resume(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }
}
