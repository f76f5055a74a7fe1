/*
 * Base activity that calls inject with a fresh ActivityInjector right after super.onCreate, so a
 * subclass has its presenter before its own onCreate code continues. Network results come back
 * through the two abstract methods.
 */
package com.rs.dhb.daggerbase;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 带 presenter 的页面基类：创建时注入 presenter，presenter 把网络结果交回页面
 */
public abstract class BasePresenterActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(new ActivityInjector());
    }

    public abstract void inject(ActivityInjector injector);

    public abstract void onNetworkSuccess(int requestCode, Object result);

    public abstract void onNetworkFailed(int requestCode, Object error);
}
