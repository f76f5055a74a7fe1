package com.rs.dhb.order.activity;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 新增附件
 */
public class OrderUpdateFragment extends DHBFragment {

    public static OrderUpdateFragment newInstance(int type, String ordersId) {
        return new OrderUpdateFragment();
    }
}
