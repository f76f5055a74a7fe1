package com.rs.dhb.share.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 商品分享的标题设置页（由商品详情的分享设置打开）
 */
public class ShareTitleSetActivity extends DHBActivity {
}
