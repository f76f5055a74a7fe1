package rs.dhb.manager.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 打印预览（MOrderDetailActivity 打印订单时打开；其页面不在本提交中）
 */
public class MPrintPreviewActivity extends DHBActivity {
}
