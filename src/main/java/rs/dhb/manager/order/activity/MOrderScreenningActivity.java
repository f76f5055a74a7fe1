package rs.dhb.manager.order.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 订单筛选（本提交中只作为跳转目标出现）
 */
public class MOrderScreenningActivity extends DHBActivity {
}
