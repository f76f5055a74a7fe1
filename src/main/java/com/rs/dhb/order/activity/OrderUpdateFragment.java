/*
 * Reuses the inherited attachment upload page, sending requests to DingHuo and finishing by
 * replaying a back key on the host activity.
 */
package com.rs.dhb.order.activity;

import android.view.KeyEvent;

import rs.dhb.manager.order.activity.MOrderUpdateFragment;

/**
 * 新增附件：与管理端的页面相同，上传到客户端的接口；完成后像返回键一样回到附件列表
 */
public class OrderUpdateFragment extends MOrderUpdateFragment {

    public static OrderUpdateFragment newInstance(int type, String ordersId) {
        OrderUpdateFragment fragment = new OrderUpdateFragment();
        fragment.setArguments(MOrderUpdateFragment.newInstance(type, ordersId).getArguments());
        return fragment;
    }

    @Override
    protected String controller() {
        return "DingHuo";
    }

    @Override
    protected void back() {
        // Sends a key-up for the back key code with no KeyEvent object.
        getActivity().onKeyUp(KeyEvent.KEYCODE_BACK, null);
    }
}
