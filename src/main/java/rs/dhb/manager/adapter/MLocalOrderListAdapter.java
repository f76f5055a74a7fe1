/*
 * Each row is a bare TextView built in code with three lines of text. Clicking a row passes its
 * position, its view and its order bean to the listener.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.base.callback.AdapterClickListener;

import java.util.List;

import data.dhb.db.MOrderLocalBean;

/**
 * 订单同步页：本地保存的订单/退单，每行单号、客户、商品数、金额、保存时间和同步状态，点一行交给 listener
 */
public class MLocalOrderListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MOrderLocalBean> data;
    private final AdapterClickListener listener;

    public MLocalOrderListAdapter(Context context, List<MOrderLocalBean> data, AdapterClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes the list only recycles rows this adapter created, and all of those are
        // TextViews.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        final MOrderLocalBean order = data.get(position);
        // Example: a non-return order A1 for client C with 3 goods at 99.5 shows "订单 A1", then "C
        // 3种  99.5", then the date and status.
        view.setText((order.isReturn() ? "退单 " : "订单 ") + order.getLocal_orders_number() + "\n"
                + order.getClientName() + "  " + order.getOrderGoodsCount() + "种  " + order.getOrderPrice() + "\n"
                + order.getDate() + "  " + order.getStatus());
        // The listener is reset on each bind, so a recycled row reports the order it now shows,
        // not the one it held before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(position, v, order);
            }
        });
        return view;
    }
}
