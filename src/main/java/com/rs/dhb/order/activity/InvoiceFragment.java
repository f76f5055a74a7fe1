/*
 * Reuses MInvoiceFragment on the client side by copying the arguments its factory builds, passing
 * null as the second argument.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;

import com.rs.dhb.order.model.OrderDetailResult;

import rs.dhb.manager.order.activity.MInvoiceFragment;

/**
 * 发票信息：显示交给它的发票，与管理端的发票页相同（没有订单状态，所以没有编辑按钮）
 */
@SuppressLint("ValidFragment")
public class InvoiceFragment extends MInvoiceFragment {

    /**
     * Needed so the system can recreate the fragment; the arguments are restored with it.
     */
    public InvoiceFragment() {
    }

    public InvoiceFragment(OrderDetailResult.OrderInvoice invoice) {
        setArguments(MInvoiceFragment.newInstance(invoice, null).getArguments());
    }
}
