/*
 * Builds one plain TextView for each goods in the shared list. Each row shows the goods name and,
 * when present, the first option's name, count and unit.
 */
package rs.dhb.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 扫码页下方已扫入购物车的商品：每行一个规格，名称、规格和数量
 */
public class MScanAddAdapter extends BaseAdapter {

    private final List<MCartOfflineGoodsModel> data;

    public MScanAddAdapter(List<MCartOfflineGoodsModel> data) {
        this.data = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is assumed to be a TextView made here.
        TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
        MCartOfflineGoodsModel goods = data.get(position);
        StringBuilder text = new StringBuilder(goods.goods_name == null ? "" : goods.goods_name);
        // Only the first option is shown, even when the goods holds several. With no options the
        // row shows just the name.
        if (goods.optionsList != null && !goods.optionsList.isEmpty()) {
            MCartOfflineOptionsModel option = goods.optionsList.get(0);
            if (option.options_name != null) {
                text.append(" ").append(option.options_name);
            }
            // Example: name "Tea", option "500g", count 3 and unit "box" give "Tea 500g  x3box". A
            // null unit adds nothing.
            text.append("  x").append(option.options_count).append(option.unit_cn == null ? "" : option.unit_cn);
        }
        view.setText(text);
        return view;
    }
}
