/*
 * ListView adapter over search history strings. Each row view is inflated once, and its
 * ButterKnife-bound Holder is stored as the view's tag so that recycled rows skip the lookup.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;

import java.util.List;

/**
 * 搜索历史：每行一个搜索过的词
 */
public class HistoryAdapter extends BaseAdapter {
    private List<String> histories;

    public HistoryAdapter(List<String> histories) {
        this.histories = histories;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_his_lv_layout, parent, false);
            holder = new Holder(convertView);
            // The tag is how later calls recover the holder without binding again.
            convertView.setTag(holder);
        } else {
            // A recycled convertView was inflated by the branch above, so its tag is always this
            // adapter's Holder.
            holder = (Holder) convertView.getTag();
        }
        holder.history_tv.setText(histories.get(position));
        return convertView;
    }

    static class Holder {
        @BindView(R.id.search_his_lv_tv)
        TextView history_tv;

        Holder(View view) {
            // Fills history_tv from search_his_lv_tv. The returned Unbinder is not kept, so the
            // binding lasts as long as the row view.
            ButterKnife.bind(this, view);
        }
    }
}
