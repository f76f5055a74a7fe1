/*
 * Holds static push helpers. init registers for push and installs the message handler. bindTags
 * binds the push service and adds tags once it answers. resume reports each page start to the push
 * SDK.
 */
package com.rs.dhb.push;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;

import com.rs.dhb.RemotePushCallback;
import com.rs.dhb.base.app.DhbApplication;
import com.umeng.message.PushAgent;

/**
 * 推送的初始化：登录页打开时注册推送（拿到 deviceToken）并设置自定义消息的 handler（消息交给 DHBPushService），
 * 页面回到前台时告知推送 SDK；登录后绑定推送服务并给账号打上标签（退出登录时清除）
 */
public class PushHelper {

    public static void init() {
        // Registration runs before the message handler is set, and both use the application
        // instance, not an activity.
        PushManager.registerPush(DhbApplication.getInstance());
        PushManager.setMessageHandler2(DhbApplication.getInstance());
    }

    /** 绑定推送服务，服务交回设备号后添加标签 */
    public static void bindTags(final String... tags) {
        PushManager.bindPushService(DhbApplication.getInstance(), new RemotePushCallback() {
            // A single Binder per callback, returned from asBinder so the callback can travel to
            // the bound service.
            private final Binder binder = new Binder();

            @Override
            public void callback(String deviceToken) {
                // Tags are added only after the service calls back; the deviceToken argument is
                // not used here.
                PushManager.addRemoteTags(tags);
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        });
    }

    public static void resume(Activity activity) {
        // Call from each activity's resume so the SDK sees the app start.
        PushAgent.getInstance(activity).onAppStart();
    }
}
