package com.rs.dhb.me.activity;

import com.rs.dhb.order.activity.ShowExtraFragment;

/**
 * 图片详情：一张凭证图片（交给它的地址），与附件详情相同
 */
public class BudgetPictureDetailFragment extends ShowExtraFragment {

    public static BudgetPictureDetailFragment newInstance(String pictureId) {
        return picture(new BudgetPictureDetailFragment(), pictureId);
    }
}
