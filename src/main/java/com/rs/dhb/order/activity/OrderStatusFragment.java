package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;

import com.rs.dhb.base.activity.DHBFragment;

import java.util.Map;

/**
 * 订单状态
 */
@SuppressLint("ValidFragment")
public class OrderStatusFragment extends DHBFragment {

    public OrderStatusFragment(Map param) {
    }
}
