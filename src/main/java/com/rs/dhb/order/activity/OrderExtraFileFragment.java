package com.rs.dhb.order.activity;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 附件
 */
public class OrderExtraFileFragment extends DHBFragment {

    public static OrderExtraFileFragment newInstance(String ordersId, boolean editable) {
        return new OrderExtraFileFragment();
    }
}
