/*
 * Binds one goods row of a combo detail list: a rounded image, the package price, the quantity per
 * set, the struck-through original price and an option label. Clicks on the image, the name or the
 * option row all go through notifyClicked to the AdapterClickListener with the row position, the
 * clicked view and the goods id. The option row is hidden for goods sold out or with options "F".
 */
package com.rs.dhb.base.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.promotion.model.ComboDetailResult.DataBean.ListBean.GoodsListBean;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

public class ComboDetailAdapter extends BaseQuickAdapter {
    private AdapterClickListener listener;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The data list must hold GoodsListBean objects, or this cast throws ClassCastException.
        bindGoods(baseViewHolder, (GoodsListBean) o);
    }

    public void setListener(AdapterClickListener listener) {
        this.listener = listener;
    }

    public ComboDetailAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindGoods(final BaseViewHolder holder, final GoodsListBean item) {
        SimpleDraweeView sdvImg = holder.getView(R.id.img);
        // The invalid placeholder shows until the picture loads, or when it fails.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(2);
        sdvImg.getHierarchy().setRoundingParams(roundingParams);
        sdvImg.getHierarchy().setPlaceholderImage(R.drawable.invalid);
        sdvImg.setImageURI(Uri.parse(item.getGoods_picture()));//底图
        sdvImg.setBackgroundResource(R.drawable.img_border_gray);

        TextView goodName = holder.getView(R.id.name);
        goodName.setText(item.getGoods_name());

        TextView goodPrice = holder.getView(R.id.price);
        goodPrice.setText(PriceFormatter.formatPriceText(item.getPackage_price(), R.dimen.dimen_22_dip));

        TextView unit = holder.getView(R.id.unit);
        // Example: goods number 2 with base unit "瓶" reads "2瓶/套".
        unit.setText(item.getGoods_number() + item.getBase_units() + "/套");

        TextView originPrice = holder.getView(R.id.old_price);
        originPrice.setText("原价" + item.getWhole_price());
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TextView optionText = holder.getView(R.id.options);

        // Without a price id a generic "商品规格" label replaces the option name.
        if (StringUtils.isEmpty(item.getPrice_id())) {
            optionText.setText("商品规格");
        } else {
            optionText.setText(item.getOptions_name());
        }
        // All three listeners send the same goods id, so the receiver tells the image, name and
        // option row apart by the view it gets.
        sdvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClicked(holder.getLayoutPosition(), v, item.getGoods_id());
            }
        });
        goodName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClicked(holder.getLayoutPosition(), v, item.getGoods_id());
            }
        });

        holder.getView(R.id.option_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClicked(holder.getLayoutPosition(), v, item.getGoods_id());
            }
        });

        TextView tvOutStock = holder.getView(R.id.out_stock);
        // Sold-out goods hide the option row and show the sold-out name; options "F" also hide it
        // but show no stock label.
        if ("售罄".equals(item.getInventory_control_name()) || "F".equals(item.getOptions())) {
            holder.getView(R.id.option_layout).setVisibility(View.GONE);
            if ("售罄".equals(item.getInventory_control_name())) {
                tvOutStock.setText(item.getInventory_control_name());
                tvOutStock.setVisibility(View.VISIBLE);
            } else {
                tvOutStock.setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.option_layout).setVisibility(View.VISIBLE);
            tvOutStock.setVisibility(View.GONE);
        }
    }

    /**
     * Without a listener a click does nothing; the position is the holder's layout position at
     * click time.
     */
    private void notifyClicked(int position, View view, String goodId) {
        if (listener != null) {
            listener.adapterViewClicked(position, view, goodId);
        }
    }
}
