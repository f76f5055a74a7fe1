package com.rs.dhb.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 页面基类
 */
public class DHBActivity extends AppCompatActivity {

    /** 加载页面数据，由子类实现 */
    protected void initData() {
    }
}
