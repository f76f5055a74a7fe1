/*
 * Shows the order's status log under a header with the order number and, when given, the order
 * time. The parameter map is kept in arguments, so a recreated instance can rebuild the header and
 * reload the log with C.ActionOST and the order id.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.config.C;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态：订单号、下单时间（交给它的 orderNum、ordertime），下面是订单 orderid 的状态记录（ordersStatus）
 */
@SuppressLint("ValidFragment")
public class OrderStatusFragment extends OperateLogFragment {

    private Map<String, String> param;

    /**
     * Needed by the framework to recreate the fragment; param then comes from arguments.
     */
    public OrderStatusFragment() {
    }

    public OrderStatusFragment(Map param) {
        super(null);
        this.param = param;
        Bundle args = new Bundle();
        // Copied into a HashMap so the bundle holds a serializable map.
        args.putSerializable("param", new HashMap<>(param));
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (param == null && getArguments() != null) {
            param = (Map<String, String>) getArguments().getSerializable("param");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView header = new TextView(getContext());
        header.setPadding(24, 16, 24, 16);
        // The order-time line is added only when ordertime is present.
        header.setText("订单号：" + param.get("orderNum") + (param.get("ordertime") == null ? "" : "\n下单时间：" + param.get("ordertime")));
        // Not selectable, so tapping the header does nothing.
        listView.addHeaderView(header, null, false);
        load(C.ActionOST, param.get("orderid"));
        return view;
    }
}
