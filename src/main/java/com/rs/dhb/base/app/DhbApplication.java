/*
 * Application subclass that stores itself in a static instance and sets up Fresco and the Sugar
 * database in onCreate. It may also replace the base and H5 URLs with the values saved under
 * test_base_url and test_h5_url.
 */
package com.rs.dhb.base.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.d;
import com.orm.SugarContext;
import com.rs.dhb.config.C;
import com.rs.dhb.config.SystemConfig;
import com.rsung.dhbplugin.util.PageTracker;

/**
 * 应用入口：启动时初始化图片加载（Fresco）和本地数据库（Sugar），调试版恢复上次选的测试环境
 */
public class DhbApplication extends Application {

    /** 当前账号的系统设置（商品、订单、IM…），读到之前为 null */
    public static SystemConfig config;

    private static DhbApplication instance;

    public static DhbApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns non-null once onCreate has started; before that
        // it returns null.
        instance = this;
        Fresco.initialize(this);
        SugarContext.init(this);
        // 调试版：恢复登录页环境选择里上次选的接口地址和 H5 地址
        if (d.a && PageTracker.contains(this, "test_base_url")) {
            C.BaseUrl = PageTracker.getValue(this, "test_base_url");
            C.H5Url = PageTracker.getValue(this, "test_h5_url");
        }
    }
}
