package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * H5 页面（闪速贷、店铺），MeFragment 以 adUrl 打开；它的页面不在本提交中
 */
public class ADActivity extends DHBActivity {
}
