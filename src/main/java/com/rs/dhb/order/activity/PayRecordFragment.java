/*
 * Shows an order's payment records, naming each record's payment method from a filter response
 * cached in PageTracker under paymentrecordFilter. onCreateView reads that cache; if it is empty,
 * it requests the filter (code 1), and networkSuccess caches the reply before calling showFilter.
 * showFilter builds the type-name map and only then requests the order's records (code 2), so the
 * names exist before rows are drawn. A pay button opens the pay-method screen when paying is
 * allowed and money is still owed.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.PaymentFilterResult;
import com.rs.dhb.me.bean.PaymentListResult;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.util.PageTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付款记录：订单的付款 (付款方式名称取自筛选条件，筛选条件缓存在 "paymentrecordFilter")，还需付款时可去付款
 */
@SuppressLint("ValidFragment")
public class PayRecordFragment extends DHBFragment implements NetworkCallback {

    /**
     * Event code sent to the listener, with the tapped record's receipts id.
     */
    private static final int PAY_DETAIL_CODE = 900;
    private static final String FILTER_KEY = "paymentrecordFilter";

    private EventListener listener;
    private Map<String, String> params;
    private ListView listView;
    /**
     * Maps a payment type value to its display name. showFilter fills it before the records
     * request is sent.
     */
    private Map<String, String> typeNames = new HashMap<>();

    public PayRecordFragment() {
    }

    public PayRecordFragment(EventListener listener, Map<String, String> params) {
        this.listener = listener;
        this.params = params;
        Bundle args = new Bundle();
        // Stores a serializable copy, so a recreated instance can rebuild from arguments.
        args.putSerializable("params", new HashMap<>(params));
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated instance has no listener, so the host activity takes its place and must
        // implement EventListener.
        if (params == null && getArguments() != null) {
            params = (Map<String, String>) getArguments().getSerializable("params");
            listener = (EventListener) getActivity();
        }
        View view = inflater.inflate(R.layout.fgm_pay_record, null);
        listView = (ListView) view.findViewById(R.id.pay_record_lv);
        ((TextView) view.findViewById(R.id.pay_record_need)).setText(params.get("need_pay"));
        Button payBtn = (Button) view.findViewById(R.id.pay_record_pay);
        // An empty amount counts as nothing owed, without parsing. For example, "12.50" gives 12.5
        // > 0 and so true, while "0" gives false.
        boolean needPay = !StringUtils.isEmpty(params.get("need_pay")) && Double.valueOf(params.get("need_pay")) > 0;
        // Shown only when canPay is exactly the string "true" and an amount is owed.
        payBtn.setVisibility("true".equals(params.get("canPay")) && needPay ? View.VISIBLE : View.GONE);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PayMethodChoiceActivity.class);
                intent.putExtra("from", "PayRecordFragment");
                intent.putExtra("type", "pay");
                intent.putExtra("orderNum", params.get("orderNum"));
                intent.putExtra("price", params.get("need_pay"));
                // is_red is passed as a boolean, true only for "T".
                intent.putExtra("is_red", "T".equals(params.get("is_red")));
                intent.putExtra("red_describle", params.get("red_describle"));
                intent.putExtra("delivery_date", params.get("delivery_date"));
                intent.putExtra("orders_type", params.get("orders_type"));
                AppConfig.startActivity(intent, getActivity());
            }
        });
        String filter = PageTracker.getString(getContext(), FILTER_KEY);
        // Without a cached filter, the names are fetched first; with one, the records are
        // requested straight away.
        if (StringUtils.isEmpty(filter)) {
            request("myPayinfoScreening", 1, new HashMap<String, String>());
        } else {
            showFilter(filter);
        }
        return view;
    }

    private void request(String action, int requestCode, Map<String, String> values) {
        values.put("skey", AppConfig.skey);
        Map<String, String> m = new HashMap<>();
        m.put("c", "DingHuo");
        m.put("a", action);
        m.put("val", JsonUtils.toJson(values));
        RequestSender.send(this, C.BaseUrl, requestCode, m);
    }

    private void showFilter(String filter) {
        PaymentFilterResult filterResult = JsonUtils.fromJson(filter, PaymentFilterResult.class);
        for (PaymentFilterResult.PaymentFilterType type : filterResult.getData().getType_id()) {
            typeNames.put(type.getValue(), type.getName());
        }
        Map<String, String> values = new HashMap<>();
        // Records are selected by the order number, not the order id.
        values.put("orders_num", params.get("orderNum"));
        request("myFinancePayinfo", 2, values);
    }

    private void showRecords(final List<PaymentListResult.PaymentList> records) {
        listView.setAdapter(new ArrayAdapter<PaymentListResult.PaymentList>(getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, records) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Each row shows the mapped type name and the amount, then the time and the
                // status.
                PaymentListResult.PaymentList record = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(typeNames.get(record.getType_id()) + "  " + record.getAmount());
                ((TextView) view.findViewById(android.R.id.text2)).setText(record.getShowTime() + "  " + record.getStatus());
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onEvent(PAY_DETAIL_CODE, 0, records.get(position).getReceipts_id());
            }
        });
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1:
                // Stored before use, so later openings of this page skip the filter request.
                PageTracker.putString(getContext(), FILTER_KEY, result.toString());
                showFilter(result.toString());
                break;
            case 2:
                PaymentListResult list = JsonUtils.fromJson(result.toString(), PaymentListResult.class);
                // The list passes through PaymentListResult.setShow before display, and the rows
                // read getShowTime from its items.
                showRecords(PaymentListResult.setShow(list.getData().getList()));
                break;
        }
    }

    /**
     * A failure leaves the list empty.
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}
