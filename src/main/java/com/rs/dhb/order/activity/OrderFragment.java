/*
 * Shows the customer's orders page by page and opens an order's detail when a row is tapped.
 * loadOrders builds paged requests, send wraps each request in the c/a/val envelope, and
 * networkSuccess routes replies by request code. The scroll listener, onResume and the callbacks
 * share the paging state, and a new page loads only when none is pending and the last page has not
 * been reached. The combined-pay button fetches totals and hands them to the combined payment
 * screen.
 */
package com.rs.dhb.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.model.OrderFilterBean;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 全部订单（首页的“订单”页签）：分页列出客户的订单，点一行打开订单详情；
 * “合并支付”取全部待付款订单的数量和金额 (429)，把这个筛选条件交给合并支付页
 */
public class OrderFragment extends DHBFragment implements NetworkCallback {

    /**
     * Orders per page, sent as the step parameter.
     */
    private static final int STEP = 10;
    /**
     * Request codes that the two network callbacks use to tell a list reply from a combined-pay
     * statistics reply.
     */
    private static final int REQUEST_LIST = 1;
    private static final int REQUEST_COMBINE = 2;

    private ListView listView;
    private TextView noDataV;
    private ArrayAdapter<SimpleOrderItem.OrderData> adapter;
    /**
     * Last page that actually arrived. It only advances on success, so after a failed load the
     * next scroll asks for the same page again.
     */
    private int page = 1;
    /**
     * Page of the request in flight, read back when its reply arrives.
     */
    private int requestedPage;
    /**
     * True while a list request is pending, so the scroll listener does not fire duplicate loads.
     */
    private boolean loading;
    /**
     * Taken from the server's is_end flag; once true, scrolling stops requesting pages.
     */
    private boolean lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_order, container, false);
        listView = (ListView) view.findViewById(R.id.order_lv);
        noDataV = (TextView) view.findViewById(R.id.order_no_data);
        noDataV.setText(C.NOORDERS);
        // Uses simple_list_item_2 rows. super.getView fills text1 from toString, and both lines
        // are then overwritten with order fields.
        adapter = new ArrayAdapter<SimpleOrderItem.OrderData>(getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                SimpleOrderItem.OrderData order = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(order.getOrders_num() + "  " + order.getDiscount_total());
                ((TextView) row.findViewById(android.R.id.text2)).setText(order.getCreate_date() + "  " + order.getStatus()
                        + "  " + order.getPay_status());
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra(C.ORDERID, adapter.getItem(position).getOrders_id());
                AppConfig.startActivity(intent, getActivity());
            }
        });
        // 滑到最后一个订单时加载下一页
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. For example, with 10 rows, 6 as the first
                // visible and 4 visible, 6 + 4 >= 10 requests page 2. totalItemCount > 0 keeps it
                // from firing on the empty list before the first reply.
                if (!loading && !lastPage && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadOrders(page + 1);
                }
            }
        });
        view.findViewById(R.id.order_combine_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics cover all pending orders, so every filter is sent empty.
                Map<String, String> values = new HashMap<>();
                values.put("sc_content", "");
                values.put("pay_type", "");
                values.put("orders_num", "");
                send("getPayCombinedStatistics", REQUEST_COMBINE, values);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 回到列表（从详情、购物车、支付回来）时从第一页重新取
        loadOrders(1);
    }

    private void loadOrders(int page) {
        // Recorded so the reply knows whether to replace rows or append them.
        requestedPage = page;
        loading = true;
        Map<String, String> values = new HashMap<>();
        values.put(C.Page, String.valueOf(page));
        values.put(C.Step, String.valueOf(STEP));
        send(C.ActionODL, REQUEST_LIST, values);
    }

    private void send(String action, int requestCode, Map<String, String> values) {
        // Added to the caller's map before that map is serialized into val.
        values.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", action);
        params.put("val", JsonUtils.toJson(values));
        RequestSender.send(this, C.BaseUrl, requestCode, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == REQUEST_LIST) {
            SimpleOrderItem.OrderItem item = JsonUtils.fromJson(result.toString(), SimpleOrderItem.class).getData();
            // Page 1 replaces the list, so the onResume refresh does not duplicate rows; later
            // pages append.
            if (requestedPage == 1) {
                adapter.clear();
            }
            adapter.addAll(item.getList());
            page = requestedPage;
            lastPage = item.getIs_end();
            loading = false;
            // Set only after a reply, so the no-orders text is not shown while the first page is
            // still loading.
            listView.setEmptyView(noDataV);
        } else if (requestCode == REQUEST_COMBINE && getActivity() != null) {
            // Reached only while the fragment is attached, because the intent needs the activity.
            // Count and amount are read from the reply's data object.
            Map<String, String> data = JsonUtils.toMap(String.valueOf(JsonUtils.getValue(result.toString(), C.DATA)));
            Intent intent = new Intent(getActivity(), OrderCombinePayActivity.class);
            // The filter map passed along is empty and the last argument is blank.
            intent.putExtra(C.INTENTORDERFILTER, new OrderFilterBean(data.get("orders_count"), data.get("amount"),
                    new HashMap<String, String>(), ""));
            AppConfig.startActivity(intent, getActivity());
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Cleared for either request so paging can resume after a failure. Only combined-pay
        // failures show a toast, using the server message if present and the no-network text
        // otherwise.
        loading = false;
        if (requestCode == REQUEST_COMBINE && getActivity() != null) {
            Object message = result == null ? null : JsonUtils.getValue(result.toString(), C.MESSAGE);
            ToastUtil.show(getActivity(), message == null ? C.NONETWORK : message.toString());
        }
    }
}
