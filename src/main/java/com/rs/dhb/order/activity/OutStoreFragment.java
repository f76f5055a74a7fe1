/*
 * Lists an order's shipments and lets the host activity open one. onCreateView sends the
 * ordersShips request for the order id. networkSuccess parses the data.list array into shipment
 * records and shows carrier, number and date in each row. Tapping a row passes its record to the
 * activity as event 406.
 */
package com.rs.dhb.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出库发货记录：订单的每次发货，点一行看它的物流信息 (事件 406)
 */
public class OutStoreFragment extends DHBFragment implements NetworkCallback {

    /**
     * Event code the host activity receives, with the tapped shipment as payload.
     */
    private static final int SHIPS_DETAIL_CODE = 406;

    private String ordersId;
    private ListView listView;

    public static OutStoreFragment newInstance(String ordersId) {
        OutStoreFragment fragment = new OutStoreFragment();
        // Kept both in the field and in arguments. onCreateView rereads it, so an instance
        // recreated from arguments still has the id.
        fragment.ordersId = ordersId;
        Bundle args = new Bundle();
        args.putString("ordersId", ordersId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            ordersId = getArguments().getString("ordersId");
        }
        listView = new ListView(getContext());
        listView.setBackgroundResource(R.color.white);
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        params.put("orders_id", ordersId);
        Map<String, String> m = new HashMap<>();
        m.put("c", "DingHuo");
        m.put("a", "ordersShips");
        m.put("val", JsonUtils.toJson(params));
        // networkSuccess does not check this request code, because this is the only request sent.
        RequestSender.send(this, C.BaseUrl, 105, m);
        return listView;
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Gson with a TypeToken builds a typed List from the nested data.list value, which is
        // first turned back into a JSON string.
        final List<OrderDetailResult.OrderShipsList> ships = new Gson().fromJson(
                String.valueOf(JsonUtils.getValue(result.toString(), "data", "list")),
                new TypeToken<List<OrderDetailResult.OrderShipsList>>() {
                }.getType());
        // super.getView fills text1 from toString, and both lines are then overwritten with
        // shipment fields.
        listView.setAdapter(new ArrayAdapter<OrderDetailResult.OrderShipsList>(getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, ships) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                OrderDetailResult.OrderShipsList item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.getLogistics_name() + " " + item.getShips_num());
                ((TextView) view.findViewById(android.R.id.text2)).setText(item.getShips_date());
                return view;
            }
        });
        // Attached only after the data arrives, so the ships list captured here is the same list
        // the adapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The host activity must implement EventListener; the middle argument is always 0.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((EventListener) getActivity()).onEvent(SHIPS_DETAIL_CODE, 0, ships.get(position));
            }
        });
    }

    /**
     * A failure leaves the list empty.
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}
