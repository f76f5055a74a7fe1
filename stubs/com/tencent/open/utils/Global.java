// Stand-in for Tencent Open SDK's Global (not served): the SDK's application context. Nothing in
// the app initialises the Tencent SDK, so this is the running Application.
package com.tencent.open.utils;

import android.app.ActivityThread;
import android.content.Context;

public class Global {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
