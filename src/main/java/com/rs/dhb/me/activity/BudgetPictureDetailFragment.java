package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 图片详情
 */
public class BudgetPictureDetailFragment extends DHBFragment {

    public static BudgetPictureDetailFragment newInstance(String pictureId) {
        return new BudgetPictureDetailFragment();
    }
}
