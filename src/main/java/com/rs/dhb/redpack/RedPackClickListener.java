/*
 * Click handler for a red-packet icon: it shows a loading dialog and asks the shared manager to
 * claim the packet for one order.
 */
package com.rs.dhb.redpack;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rsung.dhbplugin.view.LoadingDialog;

/**
 * 点红包：领取该订单的红包，结果交给所在页面 (请求 414)
 */
public class RedPackClickListener implements View.OnClickListener {

    private Activity activity;
    private String orderNum;

    public RedPackClickListener(Context activity, String orderNum, ImageView redPack) {
        // The context is cast to Activity, so passing a context that is not an Activity throws
        // ClassCastException here.
        this.activity = (Activity) activity;
        this.orderNum = orderNum;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.show(activity, "领取中...");
        // Must run before requestRedPack, which reads the manager's stored order number; the
        // shared singleton may still hold another order's number.
        RedPackManager.getInstance().setOrderNum(orderNum);
        RedPackManager.getInstance().requestRedPack(activity);
    }
}
