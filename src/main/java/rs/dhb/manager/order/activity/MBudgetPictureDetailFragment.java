package rs.dhb.manager.order.activity;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 凭证图片详情（本提交中没有这一页的内容，只是订单详情可以打开的空页）
 */
public class MBudgetPictureDetailFragment extends DHBFragment {

    public static MBudgetPictureDetailFragment newInstance(String id) {
        return new MBudgetPictureDetailFragment();
    }
}
