/*
 * Shows the same bottom date sheet as the plain picker, titled 交货日期, but it can open on a given
 * day and leaves closing to the caller. With a callback set, neither button dismisses the dialog;
 * they only report ACTION_DISMISS, or ACTION_DATE with the picked day. The 取消 button closes the
 * dialog itself only when no callback was given. The window animation is read once in onCreate, so
 * setAnimStyle must be called before the first show().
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;

import java.util.Locale;

/**
 * 交货日期选择（mode 0：只选日期）：打开时停在 date（"yyyy-MM-dd"，空则今天）。
 * 确定回调 callBack(2, "yyyy-MM-dd")，取消回调 callBack(1, null)；关闭由调用方决定。
 */
public class DateSelectDialog extends Dialog {

    /**
     * Action codes passed as the first argument of callBack; the caller switches on them to decide
     * whether to close the sheet.
     */
    public static final int ACTION_DISMISS = 1;
    public static final int ACTION_DATE = 2;

    private ActionCallback callback;
    /**
     * Initial day as text. Null, or anything not shaped like digits-digits-digits, leaves the
     * picker on its default day.
     */
    private String date;
    /**
     * 0 keeps the theme's own window animation.
     */
    private int animStyle;

    public DateSelectDialog(Context context, int theme, ActionCallback callback, String date, int mode) {
        super(context, theme);
        this.callback = callback;
        this.date = date;
    }

    public void setAnimStyle(int animStyle) {
        // Takes effect only if called before the dialog is first shown, because onCreate reads it
        // once.
        this.animStyle = animStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(pad, pad, pad, pad);
        TextView cancelV = new TextView(context);
        cancelV.setText("取消");
        cancelV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancelV.setTextColor(Color.parseColor("#666666"));
        header.addView(cancelV);
        TextView titleV = new TextView(context);
        titleV.setText("交货日期");
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        header.addView(titleV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView okV = new TextView(context);
        okV.setText("确定");
        okV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        okV.setTextColor(Color.parseColor("#3a88fd"));
        header.addView(okV);
        root.addView(header);

        final DatePicker picker = new DatePicker(context);
        // The pattern accepts one- or two-digit month and day, so both padded and unpadded text
        // pass.
        if (date != null && date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] parts = date.split("-");
            // updateDate wants a 0-based month, so text month 7 becomes index 6. The regex
            // guarantees all three parts parse as integers.
            picker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.callBack(ACTION_DISMISS, null);
                } else {
                    dismiss();
                }
            }
        });
        okV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The reverse of the opening conversion: the 0-based month gets +1 and every
                    // field is zero-padded. A value reported here therefore matches the pattern
                    // above if it is fed back in as date.
                    callback.callBack(ACTION_DATE, String.format(Locale.CHINA, "%04d-%02d-%02d",
                            picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            }
        });

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }
    }
}
