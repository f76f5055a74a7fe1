package com.rs.dhb.order.activity;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 附件详情
 */
public class ShowExtraFragment extends DHBFragment {

    public static ShowExtraFragment newInstance(String extraId) {
        return new ShowExtraFragment();
    }
}
