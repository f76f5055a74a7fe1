package com.rs.dhb.push;

import android.app.Activity;

import com.rs.dhb.base.app.DhbApplication;
import com.rsung.dhbplugin.common.LogUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 推送的初始化：登录页打开时注册推送（拿到 deviceToken），页面回到前台时告知推送 SDK
 */
public class PushHelper {

    public static void init() {
        PushAgent.getInstance(DhbApplication.getInstance()).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.log("device_token", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.log("registerPush onFailure", s + "-----" + s1);
            }
        });
    }

    public static void resume(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }
}
