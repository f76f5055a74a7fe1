/*
 * Serves two kinds of list through one List<?>. The one-argument constructor shows package goods
 * as plain text rows. The four-argument constructor shows selectable options whose taps are
 * reported together with the group index. getView picks the kind from each item's runtime class,
 * and casts any item that is not PackageGoods to MultiOptions. A list must therefore hold package
 * goods or options, not other types.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult;

import java.util.List;

/**
 * 一行一个规格：购物车套餐里的商品（商品名、规格、数量），或商品详情里一组规格中可点选的规格
 */
public class OptionAdapter extends BaseAdapter {

    private List<?> data;
    private AdapterClickListener listener;
    /**
     * Passed back unchanged as the first argument of adapterViewClicked, so the listener knows
     * which option group a tap came from.
     */
    private int group;

    public OptionAdapter(List<OOptionsResult.PackageGoods> packageGoods) {
        this.data = packageGoods;
    }

    public OptionAdapter(Context context, List<MultiOptionsResult.MultiOptions> options, AdapterClickListener listener, int group) {
        this.data = options;
        this.listener = listener;
        this.group = group;
    }

    @Override
    public int getCount() {
        // A null list shows no rows. getItem and getView assume a non-null list, which holds
        // whenever the count they are asked about is above zero.
        return data == null ? 0 : data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_layout, parent, false);
        }
        TextView nameV = (TextView) convertView.findViewById(R.id.option_name);
        Object item = data.get(position);
        if (item instanceof OOptionsResult.PackageGoods) {
            OOptionsResult.PackageGoods goods = (OOptionsResult.PackageGoods) item;
            // Example: goods "Tea", options "500ml", number 2 gives "Tea 500ml x2"; with null
            // options it gives "Tea x2". The number is appended as returned.
            String options = goods.getOptions_name() == null ? "" : " " + goods.getOptions_name();
            nameV.setText(goods.getGoods_name() + options + " x" + goods.getNumber());
        } else {
            final MultiOptionsResult.MultiOptions option = (MultiOptionsResult.MultiOptions) item;
            nameV.setText(option.getOptions_name());
            // Selected and enabled states follow the option's flags on each bind, so refresh()
            // after changing the flags updates the look.
            nameV.setSelected(option.isChoise());
            nameV.setEnabled(!option.isCanNotChoise());
            nameV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked again at click time, so an option that became
                    // unselectable after binding does not reach the listener.
                    if (listener != null && !option.isCanNotChoise()) {
                        listener.adapterViewClicked(group, v, option);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 规格的选中状态改变后重画
     */
    public void refresh() {
        // Only redraws; callers change the options' flags first, then call this.
        notifyDataSetChanged();
    }
}
