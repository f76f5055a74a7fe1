package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;

import com.rs.dhb.base.activity.DHBFragment;

import java.util.List;

/**
 * 操作日志
 */
@SuppressLint("ValidFragment")
public class OperateLogFragment extends DHBFragment {

    public OperateLogFragment(List logs) {
    }
}
