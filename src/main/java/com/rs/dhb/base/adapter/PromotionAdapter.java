/*
 * Rows are inflated once and reused. Each bind sets the fixed tag text and the promotion name, and
 * replaces the click listener so that a recycled row reports the promotion it currently shows.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.goods.model.NGoodsDetailResult;

import java.util.List;

/**
 * 商品详情的促销信息项；点一行把该促销的 id 交给 AdapterClickListener.adapterViewClicked
 */
public class PromotionAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount calls size() without a check.
     */
    private List<NGoodsDetailResult.Promotion> promotions;
    private AdapterClickListener adapterClickListener;

    public PromotionAdapter(List<NGoodsDetailResult.Promotion> promotions) {
        this.promotions = promotions;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int position) {
        return promotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promot_layout, parent, false);
        }
        // Final so the click listener below captures this position's promotion at bind time.
        final NGoodsDetailResult.Promotion promotion = promotions.get(position);
        ((TextView) convertView.findViewById(R.id.tag)).setText("促销");
        ((TextView) convertView.findViewById(R.id.promt_name)).setText(promotion.getPromotion_name());
        // The listener field is read at click time, so setAdapterClickListener may be called after
        // rows are bound; while it is null, taps are dropped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterClickListener != null) {
                    // Passes the row position first and the promotion id string third, not the
                    // Promotion object.
                    adapterClickListener.adapterViewClicked(position, v, promotion.getPromotion_id());
                }
            }
        });
        return convertView;
    }
}
