package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 设置；它的页面不在本提交中
 */
public class SettingActivity extends DHBActivity {
}
