/*
 * Lists an order's goods lines, either fetched from the server by order id or taken from a list
 * passed in. newInstance stores the inputs both in fields and in the arguments bundle, and
 * onCreateView restores them. It then either sends the ordersContent request, whose reply goes
 * through networkSuccess to showGoods, or shows the given goods directly.
 */
package com.rs.dhb.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品清单：订单的商品 (从服务器加载)，或传入的商品
 */
public class OrderGoodsFragment extends DHBFragment implements NetworkCallback {

    private boolean load;
    private String ordersId;
    private List<OrderDetailResult.OrderList> goods;
    private ListView listView;

    /**
     * @param load     true 时按 ordersId 加载订单的商品
     * @param shipsId  出库发货单 (出库发货商品)
     * @param goods    直接显示的商品
     */
    public static OrderGoodsFragment newInstance(boolean load, String ordersId, String shipsId, List<OrderDetailResult.OrderList> goods) {
        OrderGoodsFragment fragment = new OrderGoodsFragment();
        // The fields serve the instance just created. The bundle copy below serves an instance the
        // framework recreates from arguments, whose fields start empty.
        fragment.load = load;
        fragment.ordersId = ordersId;
        fragment.goods = goods;
        Bundle args = new Bundle();
        args.putBoolean("load", load);
        args.putString("ordersId", ordersId);
        if (goods != null) {
            // Goods travel as a JSON string; a null list adds no key.
            args.putString("goods", JsonUtils.toJson(goods));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            load = args.getBoolean("load");
            ordersId = args.getString("ordersId");
            String goodsJson = args.getString("goods");
            // Parsed only when the field is empty, so a freshly created instance keeps the list it
            // was given without a JSON round trip.
            if (goods == null && goodsJson != null) {
                goods = Arrays.asList(JsonUtils.fromJson(goodsJson, OrderDetailResult.OrderList[].class));
            }
        }
        listView = new ListView(getContext());
        listView.setBackgroundResource(R.color.white);
        // With load false and no goods, the list stays empty.
        if (load) {
            Map<String, String> params = new HashMap<>();
            params.put("skey", AppConfig.skey);
            params.put("orders_id", ordersId);
            Map<String, String> m = new HashMap<>();
            m.put("c", "DingHuo");
            m.put("a", "ordersContent");
            m.put("val", JsonUtils.toJson(params));
            // 413 is only a request code; networkSuccess ignores it because this fragment sends a
            // single request.
            RequestSender.send(this, C.BaseUrl, 413, m);
        } else if (goods != null) {
            showGoods(goods);
        }
        return listView;
    }

    private void showGoods(List<OrderDetailResult.OrderList> goods) {
        listView.setAdapter(new ArrayAdapter<OrderDetailResult.OrderList>(getContext(), R.layout.item_order_goods, goods) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused when possible, and every text is reset below, so a recycled row
                // shows no stale values.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_goods, parent, false);
                }
                OrderDetailResult.OrderList item = getItem(position);
                // The option name is appended after a space only when it is non-empty, so "Shirt"
                // plus "Red" shows "Shirt Red" and an empty option leaves "Shirt". The count and
                // unit below are joined with no space, e.g. "3box".
                OrderDetailResult.OrderGoods g = item.getGoods();
                ((TextView) convertView.findViewById(R.id.order_goods_name)).setText(
                        g.getGoods_name() + (g.getOptions_name().isEmpty() ? "" : " " + g.getOptions_name()));
                ((TextView) convertView.findViewById(R.id.order_goods_price)).setText(item.getOrders_price());
                ((TextView) convertView.findViewById(R.id.order_goods_number)).setText(item.getOrders_number() + item.getUnits());
                return convertView;
            }
        });
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        OrderDetailResult detail = JsonUtils.fromJson(result.toString(), OrderDetailResult.class);
        showGoods(detail.getData().getList());
    }

    /**
     * A failure leaves the list empty and shows no message.
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}
