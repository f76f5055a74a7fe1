package com.rs.dhb.goods.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 商品分享的价格设置页（由商品详情的分享设置打开）
 */
public class GoodsShareActivity extends DHBActivity {
}
