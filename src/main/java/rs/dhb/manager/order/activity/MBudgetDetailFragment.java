package rs.dhb.manager.order.activity;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 付款详情（本提交中没有这一页的内容，只是订单详情可以打开的空页）
 */
public class MBudgetDetailFragment extends DHBFragment {

    public static MBudgetDetailFragment newInstance(String id, int type) {
        return new MBudgetDetailFragment();
    }
}
