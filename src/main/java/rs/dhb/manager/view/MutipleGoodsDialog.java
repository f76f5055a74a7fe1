/*
 * Lists the goods that one scanned code matched, one text row each, showing the name plus any
 * quantity already in the cart. The constructor builds the content, and it is rebuilt from
 * goodsList whenever cart info changes, so the rows reflect the entries' current fields. A tap
 * passes that goods item to the callback with ACTION_MULTI_OPTIONS, and the dialog stays open.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;
import com.rsung.dhbplugin.number.NumberParser;

import java.util.List;

import rs.dhb.manager.placeod.activity.MScanActivity;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 扫码下单：一个码对应多个商品时列出这些商品，点一个把它交给回调 ACTION_MULTI_OPTIONS（再开单个商品的框）
 */
public class MutipleGoodsDialog extends Dialog {

    /**
     * The caller's list itself; updateCartInfo edits its entries in place.
     */
    private final List<MPLGoodsListResult.MPLGoodsList> goodsList;
    private final LinearLayout layout;
    private ActionCallback callback;
    private String clientId;

    public MutipleGoodsDialog(Context context, int theme, List<MPLGoodsListResult.MPLGoodsList> goodsList) {
        super(context, theme);
        this.goodsList = goodsList;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        setContentView(scroll);
        showList();
    }

    private void showList() {
        layout.removeAllViews();
        for (final MPLGoodsListResult.MPLGoodsList goods : goodsList) {
            TextView item = new TextView(getContext());
            // The suffix appears only for a positive cart quantity, e.g. "3" gives "Name  x3" and
            // "0" gives just the name.
            String number = NumberParser.parseDouble(goods.getCart_num()) > 0 ? "  x" + goods.getCart_num() : "";
            item.setText(goods.getGoods_name() + number);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before setCallback are ignored.
                    if (callback != null) {
                        callback.callBack(MScanActivity.ACTION_MULTI_OPTIONS, goods);
                    }
                }
            });
            layout.addView(item);
        }
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /** 购物车里这个商品的单位、改价（-1 为没改价）和数量 */
    public void updateCartInfo(String goodsId, String units, double specialPrice, String number) {
        // Updates every entry with this goods id, not just the first, and then redraws; any
        // special price other than -1 is stored as text, e.g. 12.5 becomes "12.5".
        for (MPLGoodsListResult.MPLGoodsList goods : goodsList) {
            if (goods.getGoods_id().equals(goodsId)) {
                goods.setCart_units(units);
                goods.setCart_num(number);
                goods.setCart_price(specialPrice == -1 ? null : String.valueOf(specialPrice));
            }
        }
        showList();
    }

    public void refreshGoods(String goodsId, String units, double specialPrice, String number) {
        updateCartInfo(goodsId, units, specialPrice, number);
    }
}
