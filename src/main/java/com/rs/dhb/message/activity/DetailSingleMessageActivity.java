package com.rs.dhb.message.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 单条消息详情（由推送通知打开）
 */
public class DetailSingleMessageActivity extends DHBActivity {
}
