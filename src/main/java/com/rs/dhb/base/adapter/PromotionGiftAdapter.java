/*
 * Lists a promotion's gifts. Each row shows the gift picture, the name with its option name, and a
 * quantity scaled by how many times the chosen goods meet the promotion condition. getView calls
 * timesReached for every row, and timesReached re-sums the buy list of the shared promotion data.
 * So the shown quantity follows whatever that data holds when the list is redrawn. A tap on a gift
 * picture goes to the optional GiftItemListener with the row position, the image view and a
 * transition name.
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
 * 促销详情里的赠品。每满 goods_counts（促销条件）赠送一次：赠送数量 = 赠品的 number × 已选商品数量满足条件的次数，
 * 已选数量变化后由促销页刷新
 */
public class PromotionGiftAdapter extends BaseAdapter {
    private List<SaleDetailResultNew.DataBean.GiftListBean> giftList;
    private Activity activity;
    /**
     * Shared by reference with the caller; its goods_counts and buy_list are read again on every
     * getView.
     */
    private SaleDetailResultNew.DataBean promotionData;
    /**
     * Stays null until setListener is called; until then picture taps do nothing.
     */
    private GiftItemListener listener;

    public interface GiftItemListener {
        void onGoodsImageClick(int position, ImageView shakeView, String transitionName);
    }

    public PromotionGiftAdapter(List<SaleDetailResultNew.DataBean.GiftListBean> giftList, Activity activity,
                                SaleDetailResultNew.DataBean promotionData) {
        this.giftList = giftList;
        this.activity = activity;
        this.promotionData = promotionData;
    }

    public void setListener(GiftItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 已选商品数量满足促销条件的次数 */
    private int timesReached() {
        // Example: goods_counts 10 with buy numbers 7 and 8 gives 15 / 10 = 1.5, cast down to 1.
        double counts = StringUtils.toDouble(promotionData.getGoods_counts());
        // A condition of 0 or less returns 0 before the division, so no division by zero happens.
        if (counts <= 0) {
            return 0;
        }
        double bought = 0;
        for (SaleDetailResultNew.DataBean.BuyListBean item : promotionData.getBuy_list()) {
            bought += StringUtils.toDouble(item.getNumber());
        }
        // The cast truncates, so a partly reached condition adds no extra gift.
        return (int) (bought / counts);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_promotion_gift, parent, false);
        }
        SaleDetailResultNew.DataBean.GiftListBean item = giftList.get(position);
        final SimpleDraweeView imgV = (SimpleDraweeView) convertView.findViewById(R.id.goods_img);
        if (!StringUtils.isEmpty(item.getGoods_picture())) {
            imgV.setImageURI(Uri.parse(item.getGoods_picture()));
        }
        String name = item.getGoods_name();
        if (!StringUtils.isEmpty(item.getOptions_name())) {
            name = name + " " + item.getOptions_name();
        }
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(name);
        // A gift number of 2 with the condition met once shows 2; if the condition is not yet met,
        // the product is 0.
        double number = StringUtils.toDouble(item.getNumber()) * timesReached();
        ((TextView) convertView.findViewById(R.id.goods_number)).setText(
                "赠" + PriceFormatter.formatNumber(String.valueOf(number)) + item.getUnits_name());
        imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The transition name is unique per row, for example gift_img3 for position 3.
                    listener.onGoodsImageClick(position, imgV, "gift_img" + position);
                }
            }
        });
        return convertView;
    }
}
