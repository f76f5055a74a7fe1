package com.rs.dhb.share.activity;

import rs.dhb.manager.goods.activity.MShareTitleSetActivity;

/**
 * 商品分享的标题设置页（由商品详情的分享设置打开）：与管理端的标题设置页相同，传入 title，返回修改后的 title
 */
public class ShareTitleSetActivity extends MShareTitleSetActivity {
}
