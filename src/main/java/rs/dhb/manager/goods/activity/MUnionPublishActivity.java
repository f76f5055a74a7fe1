package rs.dhb.manager.goods.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 联合采购 & 发布，联合商品详情的“发布”打开它；它的页面不在本仓库中。
 */
public class MUnionPublishActivity extends DHBActivity {
}
