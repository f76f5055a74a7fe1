// Stand-in for Umeng push's PushAgent (not served): one agent per process, with this device's token, which
// register() hands out; enable()/disable() switch delivery, and a test delivers a push with
// deliverCustomMessage(), which reaches the handler the code set with setMessageHandler() while push
// is enabled.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private UmengMessageHandler messageHandler;
    private final String registrationId = UUID.randomUUID().toString().replace("-", "");
    private String resourcePackageName;
    private boolean enabled = true;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        // Answers at once, never fails, with a per-process token; Umeng answers later with a token
        // from its servers.
        callback.onSuccess(registrationId);
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** Test entry: delivers a push whose custom payload is {@code custom}; false if it was not delivered. */
    public boolean deliverCustomMessage(String custom) {
        if (!enabled || messageHandler == null) {
            return false;
        }
        messageHandler.dealWithCustomMessage(context, new UMessage(custom));
        return true;
    }
}
