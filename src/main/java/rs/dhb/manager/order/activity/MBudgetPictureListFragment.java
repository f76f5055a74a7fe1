package rs.dhb.manager.order.activity;

import java.util.List;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 凭证图片（本提交中没有这一页的内容，只是订单详情可以打开的空页）
 */
public class MBudgetPictureListFragment extends DHBFragment {

    public static MBudgetPictureListFragment newInstance(List pictures, boolean editable) {
        return new MBudgetPictureListFragment();
    }
}
