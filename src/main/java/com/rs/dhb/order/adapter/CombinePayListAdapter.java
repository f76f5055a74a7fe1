/*
 * Lists unpaid orders for combined payment, one row per order with its number, creation date,
 * unpaid amount and a selectable check mark. The checked state lives on each OrderData in the
 * list, not in the views, so both setAllChecked and a row tap change the items and then ask
 * RecyclerView to rebind. A tap flips one item and reports it to the listener. It also reports
 * onAllChecked once no item is left unchecked.
 */
package com.rs.dhb.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.order.model.SimpleOrderItem;

import java.util.List;

/**
 * 合并支付的待付款订单列表：每行一个订单，点击勾选或取消
 */
public class CombinePayListAdapter extends RecyclerView.Adapter<CombinePayListAdapter.Holder> {

    public interface OnItemCheckListener {
        /** 一行被勾选或取消，checkedNum 为该行位置 */
        void onItemChecked(boolean isChecked, int checkedNum);

        /** 所有行都已勾选 */
        void onAllChecked();
    }

    /**
     * Held by reference, so the caller and this adapter see the same items and checked flags.
     */
    private List<SimpleOrderItem.OrderData> orders;
    private OnItemCheckListener listener;

    public CombinePayListAdapter(List<SimpleOrderItem.OrderData> orders) {
        this.orders = orders;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Sets every order to the same state and redraws all rows; the listener is not called.
     */
    public void setAllChecked(boolean checked) {
        for (SimpleOrderItem.OrderData order : orders) {
            order.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combine_pay_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SimpleOrderItem.OrderData order = orders.get(position);
        holder.numV.setText(order.getOrders_num());
        holder.timeV.setText(order.getCreate_date());
        holder.priceV.setText(order.getAccount_notpaid());
        holder.checkV.setSelected(order.is_Checked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, because rows can
                // move after binding. NO_POSITION means the row is being removed, so the tap is
                // ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SimpleOrderItem.OrderData order = orders.get(position);
                order.setChecked(!order.is_Checked());
                notifyItemChanged(position);
                if (listener == null) {
                    return;
                }
                listener.onItemChecked(order.is_Checked(), position);
                // Any unchecked order ends the scan early. For example, with three orders and one
                // still unchecked, onAllChecked is not called. Unchecking a row never reaches it,
                // because the tapped order is then unchecked itself.
                for (SimpleOrderItem.OrderData o : orders) {
                    if (!o.is_Checked()) {
                        return;
                    }
                }
                listener.onAllChecked();
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView checkV;
        TextView numV;
        TextView timeV;
        TextView priceV;

        Holder(View itemView) {
            super(itemView);
            checkV = (ImageView) itemView.findViewById(R.id.combine_pay_check);
            numV = (TextView) itemView.findViewById(R.id.combine_pay_order_num);
            timeV = (TextView) itemView.findViewById(R.id.combine_pay_order_time);
            priceV = (TextView) itemView.findViewById(R.id.combine_pay_order_price);
        }
    }
}
