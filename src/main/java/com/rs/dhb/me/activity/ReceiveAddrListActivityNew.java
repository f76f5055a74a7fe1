package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 收货地址列表；它的页面不在本提交中
 */
public class ReceiveAddrListActivityNew extends DHBActivity {
}
