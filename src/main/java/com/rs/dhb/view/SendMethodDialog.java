/*
 * Bottom sheet that lists methods as rows inside a scroll view, then a grey cancel row. The row at
 * index selected is drawn in blue. Tapping a row reports ACTION_SEND_METHOD and that method string
 * but does not dismiss, so the caller closes the dialog; cancel dismisses it. setAnimStyle must be
 * called before the first show, because onCreate reads animStyle.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;

/**
 * 发货方式选择：列出 methods，点选后回调 callBack(3, 所选方式)；关闭由调用方决定。
 * selected 是打开时标出的那一项。
 */
public class SendMethodDialog extends Dialog {

    /**
     * The first callBack argument, which lets a shared ActionCallback tell this result apart from
     * others.
     */
    public static final int ACTION_SEND_METHOD = 3;

    private ActionCallback callback;
    private String[] methods;
    /**
     * An index outside the methods array, such as -1, marks no row in blue.
     */
    private int selected;
    private int animStyle;

    public SendMethodDialog(Context context, int theme, ActionCallback callback, String[] methods, int selected) {
        super(context, theme);
        this.callback = callback;
        this.methods = methods;
        this.selected = selected;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        int rowHeight = (int) (48 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleV = new TextView(context);
        titleV.setText("发货方式");
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        titleV.setPadding(pad, pad, pad, pad);
        root.addView(titleV);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < methods.length; i++) {
            // A final copy, so that each row's listener reports its own method.
            final String method = methods[i];
            TextView itemV = new TextView(context);
            itemV.setText(method);
            itemV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            itemV.setTextColor(Color.parseColor(i == selected ? "#3a88fd" : "#333333"));
            itemV.setGravity(Gravity.CENTER_VERTICAL);
            itemV.setPadding(pad, 0, pad, 0);
            itemV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.callBack(ACTION_SEND_METHOD, method);
                    }
                }
            });
            list.addView(itemV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#eeeeee"));
            list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        scrollView.addView(list);
        // Each row is counted with its 1 px line, and the total is capped at half the screen
        // height. At density 2.0 with 5 methods: 5 × (96 + 1) = 485 px, which is under a 960 px
        // cap on a 1920 px screen. With 30 methods the height is 960 and the list scrolls. An
        // empty array gives a height of 0.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.min(methods.length * (rowHeight + 1), (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5))));

        TextView cancelV = new TextView(context);
        cancelV.setText("取消");
        cancelV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancelV.setTextColor(Color.parseColor("#666666"));
        cancelV.setGravity(Gravity.CENTER);
        cancelV.setBackgroundColor(Color.parseColor("#f5f5f5"));
        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancelV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width and gravity BOTTOM anchor the dialog to the bottom edge like a sheet.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }
    }
}
