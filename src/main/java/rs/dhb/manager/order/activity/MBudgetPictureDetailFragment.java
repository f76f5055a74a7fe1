package rs.dhb.manager.order.activity;

import com.rs.dhb.me.activity.BudgetPictureDetailFragment;

/**
 * 凭证图片详情：与客户端的页面相同
 */
public class MBudgetPictureDetailFragment extends BudgetPictureDetailFragment {

    public static MBudgetPictureDetailFragment newInstance(String id) {
        return picture(new MBudgetPictureDetailFragment(), id);
    }
}
