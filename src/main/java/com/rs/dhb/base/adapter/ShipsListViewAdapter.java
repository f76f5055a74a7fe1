/*
 * Binds shipment trace records to a timeline list. Each row shows the trace text and its time, and
 * the row's place in the list decides the timeline marks. The first row gets the top mark and a
 * selected circle, and the last row hides the connecting line below it. A Holder bound through
 * ButterKnife is kept in the row tag, so recycled rows skip the view lookup.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.order.model.OrderDetailResult;

import java.util.List;

/**
 * 物流跟踪：每行一条记录 (最新在上)，左侧是时间轴
 */
public class ShipsListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shown in list order; position 0 is the row drawn as current.
     */
    private List<OrderDetailResult.ShipsTrace> traces;

    public ShipsListViewAdapter(Context context, List<OrderDetailResult.ShipsTrace> traces) {
        this.context = context;
        this.traces = traces;
    }

    @Override
    public int getCount() {
        return traces.size();
    }

    @Override
    public Object getItem(int position) {
        return traces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ships_lv_layout, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        OrderDetailResult.ShipsTrace trace = traces.get(position);
        holder.title_tv.setText(trace.getContext());
        holder.time_tv.setText(trace.getTime());
        // 时间轴：第一行上方不连线，最后一行下方不连线
        holder.clearn_top.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        // Selected is set on every row, not just the first, so a recycled row that last showed
        // position 0 loses its selected state.
        holder.circle_img.setSelected(position == 0);
        // With a single trace, position 0 is also the last row, so it gets the top mark and no
        // line below.
        holder.line_img.setVisibility(position == traces.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    static class Holder {
        @BindView(R.id.ships_lv_top)
        ImageView clearn_top;
        @BindView(R.id.ships_lv_circle)
        ImageView circle_img;
        @BindView(R.id.ships_lv_line)
        ImageView line_img;
        @BindView(R.id.ships_lv_info_tv)
        TextView title_tv;
        @BindView(R.id.ships_lv_time_tv)
        TextView time_tv;

        Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
