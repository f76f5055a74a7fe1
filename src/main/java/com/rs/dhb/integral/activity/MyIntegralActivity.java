package com.rs.dhb.integral.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 积分账户；它的页面不在本提交中
 */
public class MyIntegralActivity extends DHBActivity {
}
