/*
 * Builds a bottom sheet in code that shows the amount to pay and the available balance from the
 * payInfo map, and reports the user's choice through ActionCallback. onCreate lays out a header
 * row (cancel, title, recharge), the amount, the balance line and a full-width pay button, then
 * makes the window full width and anchors it to the bottom. Cancel only dismisses. Recharge
 * dismisses and then calls back with ACTION_RECHARGE. Pay calls back with ACTION_PAY and the raw
 * crt_price string but leaves the dialog open, so the caller decides when to close it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;
import com.rsung.dhbplugin.number.NumberParser;

import java.util.Map;

/**
 * 底部弹出的余额支付：显示可用余额（balance）与本次支付金额（crt_price），
 * “立即支付”回调 callBack(999, 支付金额)，“充值”回调 callBack(1, null)。
 */
public class BalancePayDialog extends Dialog {

    /**
     * These are the action codes passed as the first callBack argument, so one callback can tell
     * pay and recharge apart.
     */
    public static final int ACTION_PAY = 999;
    public static final int ACTION_RECHARGE = 1;

    private ActionCallback callback;
    private Map<String, String> payInfo;
    /**
     * Window animation resource. The default 0 keeps the theme's animation because onCreate
     * applies only a nonzero value. It is read in onCreate, so set it before the dialog is first
     * shown.
     */
    private int animStyle;

    public BalancePayDialog(Context context, int theme, Map<String, String> payInfo, ActionCallback callback) {
        super(context, theme);
        this.payInfo = payInfo;
        this.callback = callback;
    }

    public void setAnimation(int animStyle) {
        this.animStyle = animStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Padding in pixels from a 16dp base. At density 2.0 this is 32 px, and the amount line
        // gets twice that above it.
        int pad = (int) (16 * density);
        // The price stays as the unparsed string and is captured by the pay listener. The callback
        // therefore gets exactly what payInfo held, e.g. "12.5", not the formatted text shown on
        // screen.
        final String price = payInfo.get("crt_price");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView closeV = new TextView(context);
        closeV.setText("取消");
        closeV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeV.setTextColor(Color.parseColor("#666666"));
        closeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        header.addView(closeV);
        TextView titleV = new TextView(context);
        titleV.setText("余额支付");
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes the title take all the width left between the two fixed
        // labels, which centers it between them.
        header.addView(titleV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView rechargeV = new TextView(context);
        rechargeV.setText("充值");
        rechargeV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rechargeV.setTextColor(Color.parseColor("#3a88fd"));
        rechargeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first, then the caller is told the user chose to recharge, with
                // no payload.
                dismiss();
                if (callback != null) {
                    callback.callBack(ACTION_RECHARGE, null);
                }
            }
        });
        header.addView(rechargeV);
        root.addView(header);

        TextView priceV = new TextView(context);
        priceV.setText("¥" + NumberParser.format(NumberParser.toDouble(price).doubleValue(), 2));
        priceV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        priceV.setTextColor(Color.parseColor("#333333"));
        priceV.setGravity(Gravity.CENTER);
        priceV.setPadding(0, pad * 2, 0, pad / 2);
        root.addView(priceV);

        TextView balanceV = new TextView(context);
        balanceV.setText("可用余额：¥" + NumberParser.format(NumberParser.toDouble(payInfo.get("balance")).doubleValue(), 2));
        balanceV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        balanceV.setTextColor(Color.parseColor("#999999"));
        balanceV.setGravity(Gravity.CENTER);
        balanceV.setPadding(0, 0, 0, pad * 2);
        root.addView(balanceV);

        TextView payV = new TextView(context);
        payV.setText("立即支付");
        payV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        payV.setTextColor(Color.WHITE);
        payV.setBackgroundColor(Color.parseColor("#ff6644"));
        payV.setGravity(Gravity.CENTER);
        payV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike recharge, paying does not dismiss; the sheet stays up until the caller
                // closes it.
                if (callback != null) {
                    callback.callBack(ACTION_PAY, price);
                }
            }
        });
        // Fixed 46dp button height, e.g. 92 px at density 2.0.
        root.addView(payV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));

        setContentView(root);
        // Attributes are changed after setContentView so the full-width, bottom-anchored placement
        // applies to the window now holding root.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }
    }
}
