package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.order.model.OrderDetailResult;

/**
 * 发票信息
 */
@SuppressLint("ValidFragment")
public class InvoiceFragment extends DHBFragment {

    public InvoiceFragment(OrderDetailResult.OrderInvoice invoice) {
    }
}
