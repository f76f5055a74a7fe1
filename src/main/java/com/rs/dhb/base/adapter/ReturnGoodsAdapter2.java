/*
 * Shows the order lines chosen for return, one row each: the goods name, the order price text, and
 * the selected return count followed by its unit.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.order.model.OrderDetailResult;

import java.util.List;

/**
 * 确认退货：要退的商品、单价和退货数量
 */
public class ReturnGoodsAdapter2 extends BaseAdapter {

    private List<OrderDetailResult.OrderList> orderList;
    private Context context;

    public ReturnGoodsAdapter2(List<OrderDetailResult.OrderList> orderList, Context context) {
        this.orderList = orderList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
        }
        // Views are looked up again on every call, because no holder is kept on the recycled row.
        OrderDetailResult.OrderList order = orderList.get(position);
        ((TextView) convertView.findViewById(R.id.order_goods_name)).setText(order.getGoods().getGoods_name());
        ((TextView) convertView.findViewById(R.id.order_goods_price)).setText(order.getOrders_price());
        ((TextView) convertView.findViewById(R.id.order_goods_number)).setText(order.getSelCount() + order.getUnits());
        return convertView;
    }
}
