// Stand-in for Umeng push's UmengMessageHandler (not served): receives the messages PushAgent
// delivers; does nothing unless overridden.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
