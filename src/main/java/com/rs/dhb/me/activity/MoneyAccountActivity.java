package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 我的资金账户
 */
public class MoneyAccountActivity extends DHBActivity {
}
