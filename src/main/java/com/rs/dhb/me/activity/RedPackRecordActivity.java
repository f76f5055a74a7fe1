package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 红包记录；它的页面不在本提交中
 */
public class RedPackRecordActivity extends DHBActivity {
}
