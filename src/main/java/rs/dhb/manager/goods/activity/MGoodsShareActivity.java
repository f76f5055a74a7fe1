package rs.dhb.manager.goods.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 商品分享页，分享框的第二项打开它；它的页面不在本仓库中。
 */
public class MGoodsShareActivity extends DHBActivity {
}
