package com.rs.dhb.pay.yjf;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 快捷支付
 */
public class YjfActivity extends DHBActivity {
}
