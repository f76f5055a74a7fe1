/*
 * Feeds a ListView with name/value pairs from the goods detail extra fields. It uses the platform
 * two-line list item, with text1 for the name and text2 for the value.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.NGoodsDetailResult;

import java.util.List;

/**
 * 商品详情的扩展信息项：每行一个名称和它的值
 */
public class ExtraFieldAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount calls size() on it without a check.
     */
    private List<NGoodsDetailResult.FieldData> fields;

    public ExtraFieldAdapter(List<NGoodsDetailResult.FieldData> fields) {
        this.fields = fields;
    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public Object getItem(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as-is. Both texts are overwritten on every call, so no
            // value from an earlier position remains. Without a holder, findViewById runs twice
            // per bind.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        NGoodsDetailResult.FieldData field = fields.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(field.getField_name());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(field.getField_value());
        return convertView;
    }
}
