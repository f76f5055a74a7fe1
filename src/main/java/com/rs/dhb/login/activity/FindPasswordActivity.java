package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 找回密码（登录页“忘记密码”打开）；它的界面不在这次提交里
 */
public class FindPasswordActivity extends DHBActivity {
}
