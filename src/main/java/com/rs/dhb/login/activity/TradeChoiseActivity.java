package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 体验版的行业选择（登录页“体验一下”打开）；它的界面不在这次提交里
 */
public class TradeChoiseActivity extends DHBActivity {
}
