package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 注册 / 帮助的 H5 页面（登录页“注册”、我的“帮助”打开）；它的界面不在这次提交里
 */
public class RegistH5Activity extends DHBActivity {
}
