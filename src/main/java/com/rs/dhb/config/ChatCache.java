/*
 * Returns the application instance as a Context, which is null until DhbApplication.onCreate has
 * run.
 */
package com.rs.dhb.config;

import android.content.Context;

import com.rs.dhb.base.app.DhbApplication;

/**
 * 聊天（IM）用到的全局缓存：应用 Context
 */
public class ChatCache {

    public static Context getContext() {
        return DhbApplication.getInstance();
    }
}
