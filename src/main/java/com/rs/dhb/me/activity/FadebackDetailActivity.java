package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 留言咨询详情（由推送通知打开）
 */
public class FadebackDetailActivity extends DHBActivity {
}
