package com.rs.dhb.share.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 商品分享页（由规格对话框的分享按钮打开）
 */
public class ShareGoodsActivity extends DHBActivity {
}
