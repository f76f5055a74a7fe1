package com.rs.dhb.pay.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 微信扫码支付
 */
public class TurnToPayActivity extends DHBActivity {
}
