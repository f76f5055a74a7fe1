package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 开通快捷支付；它的页面不在本提交中
 */
public class NotifyQuikPayActivity extends DHBActivity {
}
