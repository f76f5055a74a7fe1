/*
 * Shows the manager cart as a list of goods, and each row holds a nested ListView of that goods'
 * options. The row position and the shared click callback are handed to the inner adapter, so it
 * receives the goods row it belongs to.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;

import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

/**
 * 代客下单购物车（MCartActivity）：每个商品一行，行内用 MCartSubAdapter 列出它的各个规格
 */
public class MCartGroupAdapter extends BaseAdapter {

    /**
     * The caller's list is held, not copied. After changing it, the caller must call
     * notifyDataSetChanged for the rows to update.
     */
    private List<MCartOfflineGoodsModel> goodsList;
    private Context context;
    private AdapterClickListener callback;

    public MCartGroupAdapter(List<MCartOfflineGoodsModel> goodsList, Context context, AdapterClickListener callback) {
        this.goodsList = goodsList;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_m_cart_group_layout, parent, false);
        }
        MCartOfflineGoodsModel goods = goodsList.get(position);
        ((TextView) convertView.findViewById(R.id.m_cart_goods_name)).setText(goods.goods_name);
        ((ListView) convertView.findViewById(R.id.m_cart_options_lv)).setAdapter(new MCartSubAdapter(goods, context, callback, position));
        return convertView;
    }
}
