/*
 * Reuses the inherited attachment page, changing only the controller name so its requests go to
 * DingHuo.
 */
package com.rs.dhb.order.activity;

import rs.dhb.manager.order.activity.MOrderExtraFileFragment;

/**
 * 附件：订单的附件列表与新增附件按钮，与管理端的附件页相同，从客户端的接口加载
 */
public class OrderExtraFileFragment extends MOrderExtraFileFragment {

    public static OrderExtraFileFragment newInstance(String ordersId, boolean isReturn) {
        OrderExtraFileFragment fragment = new OrderExtraFileFragment();
        // Copies the parent factory's bundle so the arguments keep the parent's keys.
        fragment.setArguments(MOrderExtraFileFragment.newInstance(ordersId, isReturn).getArguments());
        return fragment;
    }

    @Override
    protected String controller() {
        return "DingHuo";
    }
}
