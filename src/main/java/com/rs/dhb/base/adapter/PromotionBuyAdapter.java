/*
 * Each row binds one BuyListBean whose quantity is kept as a string on the bean. The add and
 * reduce buttons both go through changeNumber, which reports the new count, writes it to the bean
 * and updates only that row's number text. Image taps are forwarded with the row position and a
 * transition name built from it. Row views are reused and their listeners rebound on every
 * getView.
 */
package com.rs.dhb.base.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

/**
 * 促销详情里参加促销的商品：图片、名称、价格（有促销价时为促销价）、已选数量和加减按钮。
 * 点加减时先把新数量交给 BuyItemListener.onBuyClick（此时行里仍是原数量），再记下新数量
 */
public class PromotionBuyAdapter extends BaseAdapter {
    private List<SaleDetailResultNew.DataBean.BuyListBean> buyList;
    private String promotionStatus;
    private String promotionType;
    private Activity activity;
    private BuyItemListener listener;

    public interface BuyItemListener {
        /**
         * pos is the row position, cnt is the new count as produced by String.valueOf(double), for
         * example "3.0", and shakeView is the row's number TextView.
         */
        void onBuyClick(int pos, String cnt, View shakeView);

        /**
         * transitionName is "goods_img" followed by the position, so each row's shared-element
         * name is distinct.
         */
        void onGoodsImageClick(int position, ImageView shakeView, String transitionName);
    }

    public PromotionBuyAdapter(List<SaleDetailResultNew.DataBean.BuyListBean> buyList, String promotionStatus,
                               String promotionType, Activity activity) {
        this.buyList = buyList;
        this.promotionStatus = promotionStatus;
        this.promotionType = promotionType;
        this.activity = activity;
    }

    public void setListener(BuyItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return buyList.size();
    }

    @Override
    public Object getItem(int position) {
        return buyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_promotion_buy, parent, false);
        }
        final SaleDetailResultNew.DataBean.BuyListBean item = buyList.get(position);
        final SimpleDraweeView imgV = (SimpleDraweeView) convertView.findViewById(R.id.goods_img);
        final TextView numberV = (TextView) convertView.findViewById(R.id.goods_number);
        // Only a non-empty picture URL is passed to the image view.
        if (!StringUtils.isEmpty(item.getGoods_picture())) {
            imgV.setImageURI(Uri.parse(item.getGoods_picture()));
        }
        String name = item.getGoods_name();
        if (!StringUtils.isEmpty(item.getOptions_name())) {
            name = name + " " + item.getOptions_name();
        }
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(name);
        // The promotion price wins when non-empty. With goods_price "10", promotion_price "8" and
        // unit 箱, the formatted "8" is followed by "/箱".
        String price = StringUtils.isEmpty(item.getPromotion_price()) ? item.getGoods_price() : item.getPromotion_price();
        ((TextView) convertView.findViewById(R.id.goods_price)).setText(PriceFormatter.formatPrice(price) + "/" + item.getUnits_name());
        // An empty or null number is shown as 0.
        numberV.setText(PriceFormatter.formatNumber(StringUtils.isEmpty(item.getNumber()) ? "0" : item.getNumber()));
        imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsImageClick(position, imgV, "goods_img" + position);
                }
            }
        });
        convertView.findViewById(R.id.goods_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is read from the bean at click time, not bind time, so
                // repeated taps build on each other: "2" becomes 3.0, then "3.0" becomes 4.0.
                changeNumber(item, StringUtils.toDouble(item.getNumber()) + 1, position, numberV);
            }
        });
        convertView.findViewById(R.id.goods_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reduce does nothing when the count is 0 or less.
                if (StringUtils.toDouble(item.getNumber()) > 0) {
                    changeNumber(item, StringUtils.toDouble(item.getNumber()) - 1, position, numberV);
                }
            }
        });
        return convertView;
    }

    private void changeNumber(SaleDetailResultNew.DataBean.BuyListBean item, double number, int position, TextView numberV) {
        // String.valueOf of a double always has a decimal part (3 gives "3.0"); both the listener
        // and the bean receive this form, and formatNumber handles the display.
        String cnt = String.valueOf(number);
        if (listener != null) {
            // The listener runs before setNumber, so during the call the bean still holds the old
            // count and cnt holds the new one.
            listener.onBuyClick(position, cnt, numberV);
        }
        item.setNumber(cnt);
        // Only this row's text is updated, and there is no notifyDataSetChanged, so other rows are
        // not rebound.
        numberV.setText(PriceFormatter.formatNumber(cnt));
    }
}
