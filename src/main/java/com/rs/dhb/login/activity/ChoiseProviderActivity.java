package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 选择供应商（一个账号对应多家供应商时登录后打开，推送也会打开）；它的界面不在这次提交里
 */
public class ChoiseProviderActivity extends DHBActivity {
}
