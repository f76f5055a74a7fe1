package com.rs.dhb.pay.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 银联快捷收银台
 */
public class QuickCashierActivity extends DHBActivity {
}
