/*
 * Wraps the Umeng push SDK in two ways. bindPushService connects to PushService over the
 * IPushService interface, stores the proxy in a static field and registers a callback so the
 * service can hand back the device token. addRemoteTags and clearRemoteTags go through that proxy
 * and do nothing until the connection exists. The remaining methods call PushAgent directly in the
 * calling process, and PushService itself uses them to enable push and change tags.
 * setMessageHandler2 turns each custom push message into a "dhb.umeng.custom.message" broadcast
 * whose "custom_message" extra is the raw payload DHBPushService parses.
 */
package com.rs.dhb.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.rs.dhb.IPushService;
import com.rs.dhb.RemotePushCallback;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.push.activity.PushService;
import com.rsung.dhbplugin.common.LogUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.List;

public class PushManager {

    /**
     * Shared by all callers and set only in onServiceConnected; a later bind replaces it.
     */
    private static IPushService service;

    public static void bindPushService(final Context context, final RemotePushCallback callback) {
        Intent intent = new Intent(context, PushService.class);
        // BIND_AUTO_CREATE starts PushService if it is not already running. The connection object
        // is not kept, so this class never unbinds it.
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                PushManager.service = IPushService.PushServiceStub.asInterface(service);
                try {
                    // Registering makes PushService immediately pass its device token, if it
                    // already has one, to every registered callback.
                    PushManager.service.registerListener(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                try {
                    PushManager.service.unregisterListener(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static void addRemoteTags(String... tags) {
        // Before the service connects, the tags are silently dropped rather than queued.
        if (service != null) {
            try {
                service.addTags(tags);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearRemoteTags() {
        if (service != null) {
            try {
                service.clearTags();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置自定义消息的handler
     */
    public static void setMessageHandler2(final Context appContext) {
        PushAgent pushAgent = PushAgent.getInstance(appContext);
        pushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage message) {
                // The broadcast and the click report are posted to the main looper of the context
                // that received the message.
                new Handler(context.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent("dhb.umeng.custom.message");
                        // Only the custom payload string is forwarded; the message's other fields
                        // are not put in the broadcast.
                        intent.putExtra("custom_message", message.custom);
                        appContext.sendBroadcast(intent);
                        //点击或者忽略时，向服务器发送反馈的代码
                        UTrack.getInstance(appContext).trackMsgClick(message);
                    }
                });
            }
        });
    }

    /**
     * 注册推送
     */
    public static void registerPush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                LogUtil.log("device_token",deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.log("registerPush onFailure", s + "-----" + s1);
            }
        });

        // The resource package name is set right after register is called, whatever the
        // registration outcome turns out to be.
        mPushAgent.setResourcePackageName(AppConfig.getResourcePackageName(context));
    }

    public static String enablePush(Context context) {
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        //调用开启推送功能
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogUtil.log("enable----->", "onSuccess");
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.log("enable----->", "onFailure:" + s + ", " + s1);
            }
        });

        mPushAgent.onAppStart();

        // The registration id is read at once, without waiting for the enable callback, so the
        // caller gets whatever PushAgent holds at this moment.
        String token = mPushAgent.getRegistrationId();
        LogUtil.log("device token----->", token);
        return token;
    }

    public static void disablePush(Context context) {
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        //调用关闭推送功能
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    /**
     * @function 添加tag
     */
    public static void addTags2(final Context appContext, String... tags) {
        com.umeng.message.tag.TagManager tm = PushAgent.getInstance(appContext).getTagManager();
        // The given tags are added to the existing ones, and success or failure only reaches the
        // log.
        tm.addTags(new com.umeng.message.tag.TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, com.umeng.message.common.inter.ITagManager.Result result) {
                LogUtil.log("addPushTag----->", String.valueOf(b));
            }
        }, tags);
    }

    public static void clearTags(final Context context) {
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        com.umeng.message.tag.TagManager tm = mPushAgent.getTagManager();
        // Clearing takes two asynchronous steps: fetch the current tag list, then delete exactly
        // those tags. If the fetch fails, nothing is deleted; an empty list still leads to a
        // delete call with no tags.
        tm.getTags(new TagManager.TagListCallBack() {

            @Override
            public void onMessage(boolean isSuccess, List<String> result) {

                if (isSuccess) {
                    String[] tags = result.toArray(new String[0]);
                    com.umeng.message.tag.TagManager tm = mPushAgent.getTagManager();
                    tm.deleteTags(new com.umeng.message.tag.TagManager.TCallBack() {
                        @Override
                        public void onMessage(boolean b, com.umeng.message.common.inter.ITagManager.Result result) {
                            LogUtil.log("deletePushTag----->", String.valueOf(b));
                        }
                    }, tags);
                }
            }
        });
    }
}
