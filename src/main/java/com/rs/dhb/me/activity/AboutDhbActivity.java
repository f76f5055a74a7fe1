package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 关于；它的页面不在本提交中
 */
public class AboutDhbActivity extends DHBActivity {
}
