/*
 * Quantity dialog for a scanned goods item with options, built in code: the goods name, then a
 * name label and a decimal number box for each option in the data's second_option lists. On OK,
 * each option whose box holds a positive number becomes a string map that combines that option's
 * fields with goods-level fields from goods_order. The whole list goes to the callback with
 * ACTION_ADD_OPTIONS before the dialog closes, and nothing is written back into the option
 * objects.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.placeod.activity.MScanActivity;

/**
 * 扫码下单：多规格商品每个规格一个数量框，确定后把数量大于 0 的规格交给回调 ACTION_ADD_OPTIONS
 */
public class SingleOptionsDialog extends Dialog {

    private final NOptionsResult.NOptionsData data;
    /**
     * Insertion-ordered, so the reported list follows the order in which the boxes appear on
     * screen.
     */
    private final Map<NOptionsResult.NOptions, EditText> numberViews = new LinkedHashMap<NOptionsResult.NOptions, EditText>();
    private ActionCallback callback;

    public SingleOptionsDialog(NOptionsResult.NOptionsData data, Context context, int theme) {
        super(context, theme);
        this.data = data;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(data.getGoods_order().getGoods_name());
        layout.addView(name);
        // Without second_option the dialog shows only the name and the OK button, and OK reports
        // an empty list.
        if (data.getSecond_option() != null) {
            for (List<NOptionsResult.NOptions> options : data.getSecond_option().values()) {
                for (NOptionsResult.NOptions option : options) {
                    TextView optionName = new TextView(context);
                    optionName.setText(option.getOptions_name());
                    layout.addView(optionName);
                    EditText number = new EditText(context);
                    number.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    // Prefilled from the option's current cart quantity.
                    number.setText(option.getCar_num());
                    layout.addView(number);
                    numberViews.put(option, number);
                }
            }
        }
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        layout.addView(ok);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        setContentView(scroll);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /** 关掉之前把输入了数量的规格交给回调 */
    public void beforeDismiss() {
        // Goods-level fields are the same in every map; only the option fields vary.
        NOptionsResult.GoodsOrder order = data.getGoods_order();
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map.Entry<NOptionsResult.NOptions, EditText> entry : numberViews.entrySet()) {
            String number = entry.getValue().getText().toString();
            // Written as a negated comparison, so text that parses to NaN is skipped along with
            // zero and negatives; e.g. boxes holding "2", "0" and "-1" yield one map, with number
            // "2".
            if (!(NumberParser.parseDouble(number) > 0)) {
                continue;
            }
            NOptionsResult.NOptions option = entry.getKey();
            Map<String, String> map = new HashMap<String, String>();
            map.put("goods_id", order.getGoods_id());
            map.put("price_id", option.getPrice_id());
            map.put("options_id", option.getOptions_id());
            map.put("options_name", option.getOptions_name());
            map.put("barcode", option.getOptions_barcode());
            map.put("number", number);
            // The option's units win when set, otherwise the goods' order units apply; the price
            // likewise prefers the cart price over the whole price.
            map.put("units", StringUtils.isEmpty(option.getUnits()) ? order.getOrder_units() : option.getUnits());
            map.put("price", StringUtils.isEmpty(option.getCart_price()) ? option.getWhole_price() : option.getCart_price());
            map.put("offer_price", order.getOffer_price());
            map.put("offer_whole_price", option.getOffer_whole_price());
            map.put("base_units", order.getBase_units());
            map.put("container_units", order.getContainer_units());
            map.put("goods_name", order.getGoods_name());
            map.put("goods_picture", order.getGoods_picture());
            map.put("min_order", order.getMin_order());
            map.put("order_units", order.getOrder_units());
            map.put("cvsNumber", order.getConversion_number());
            map.put("cart_price", option.getCart_price());
            map.put("zs_num", option.getZsNum());
            // "T" when the option has tiered prices, "F" when its list is null or empty.
            map.put("hasStgPrice", option.getNumber_price() != null && option.getNumber_price().size() != 0 ? "T" : "F");
            if ("T".equals(map.get("hasStgPrice"))) {
                try {
                    map.put("stgPrice", StringUtils.serialize(option.getNumber_price()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            list.add(map);
        }
        // The list is sent even when it is empty, so the caller still sees a confirm that has no
        // quantities.
        if (callback != null) {
            callback.callBack(MScanActivity.ACTION_ADD_OPTIONS, list);
        }
    }

    public void commit() {
        beforeDismiss();
        dismiss();
    }
}
