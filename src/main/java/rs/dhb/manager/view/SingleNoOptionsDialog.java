/*
 * Quantity dialog for a scanned goods item without options, built in code from the goods name, a
 * decimal number box and an OK button. Units and special price start from the goods' cart fields
 * and can be replaced through setCartInfo, and a repeat scan can bump the box through addOne. OK
 * writes the number, units and price back into the same goods object and passes it to the callback
 * with ACTION_ADD_GOODS before dismissing.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import rs.dhb.manager.placeod.activity.MScanActivity;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 扫码下单：无规格商品的数量框，确定后把商品（数量、单位、改价）交给回调 ACTION_ADD_GOODS
 */
public class SingleNoOptionsDialog extends Dialog {

    private final MPLGoodsListResult.MPLGoodsList goods;
    private final EditText numberView;
    private ActionCallback callback;
    private String units;
    private String price;

    public SingleNoOptionsDialog(Context context, int theme, MPLGoodsListResult.MPLGoodsList goods) {
        super(context, theme);
        this.goods = goods;
        // Empty cart units fall back to the literal key "base_units".
        this.units = StringUtils.isEmpty(goods.getCart_units()) ? "base_units" : goods.getCart_units();
        this.price = goods.getCart_price();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(goods.getGoods_name());
        layout.addView(name);
        numberView = new EditText(context);
        numberView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Prefilled with the cart quantity when it is positive, otherwise "1".
        numberView.setText(NumberParser.parseDouble(goods.getCart_num()) > 0 ? goods.getCart_num() : "1");
        layout.addView(numberView);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public String getGoodsId() {
        return goods.getGoods_id();
    }

    /** 同一个码再扫一次：数量加一 */
    public void addOne() {
        // The value goes through a double, so the text gains a decimal part, e.g. "2" becomes
        // "3.0".
        numberView.setText(String.valueOf(NumberParser.parseDouble(numberView.getText().toString()) + 1));
    }

    /** 购物车里已有的单位、数量和改价（没有改价为 null） */
    public void setCartInfo(String units, String number, String price) {
        this.units = units;
        this.price = price;
        numberView.setText(number);
    }

    public void updateCartInfo(String units, String number, String price) {
        setCartInfo(units, number, price);
    }

    /** 关掉之前把输入的数量交给回调 */
    public void beforeDismiss() {
        // The number text is stored as typed, without checking that it is positive.
        goods.setCart_num(numberView.getText().toString());
        goods.setCart_units(units);
        goods.setCart_price(price);
        if (callback != null) {
            callback.callBack(MScanActivity.ACTION_ADD_GOODS, goods);
        }
    }

    public void commit() {
        // Saves and reports before dismissing; calling beforeDismiss on its own reports without
        // closing.
        beforeDismiss();
        dismiss();
    }
}
