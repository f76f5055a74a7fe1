package com.rs.dhb.base.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orm.SugarContext;
import com.rs.dhb.config.SystemConfig;

/**
 * 应用入口：启动时初始化图片加载（Fresco）和本地数据库（Sugar）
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
        instance = this;
        Fresco.initialize(this);
        SugarContext.init(this);
    }
}
