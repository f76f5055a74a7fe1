package com.rs.dhb.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 新版页面（登录页）的基类
 */
public class DHBNewActivity extends AppCompatActivity {
}
