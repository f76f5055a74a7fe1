/*
 * Builds a full-width date sheet at the bottom of the screen, entirely in code. It has a 取消 / 选择日期
 * / 确定 header above a platform DatePicker. The views and click handlers are created in onCreate,
 * so they exist only once the dialog is first shown. 取消 only closes the sheet. 确定 closes it first,
 * then hands the picked day to the callback with action code 0, as a zero-padded year-month-day
 * string.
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
 * 日期选择：确定时回调 callBack(0, "yyyy-MM-dd")。
 */
public class DatePickerDialog extends Dialog {

    /**
     * May be null; the confirm handler then closes the dialog without reporting anything.
     */
    private ActionCallback callback;

    public DatePickerDialog(Context context, int theme, ActionCallback callback) {
        super(context, theme);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp in pixels, e.g. 32px at a density of 2.0, used as the header padding on all four
        // sides.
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
        titleV.setText("选择日期");
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the space left between the two buttons, so it
        // sits centred between them.
        header.addView(titleV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView okV = new TextView(context);
        okV.setText("确定");
        okV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        okV.setTextColor(Color.parseColor("#ff6644"));
        header.addView(okV);
        root.addView(header);

        // Final so the confirm listener can read the selection at click time rather than when the
        // listener is built.
        final DatePicker picker = new DatePicker(context);
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    // DatePicker months count from 0, hence the +1: month index 2 and day 5 format
                    // as -03-05 after the four-digit year. Locale.CHINA pins the formatting so the
                    // digits don't follow the device's default locale.
                    callback.callBack(0, String.format(Locale.CHINA, "%04d-%02d-%02d",
                            picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
            }
        });

        setContentView(root);
        // The window is adjusted only after setContentView. MATCH_PARENT width plus BOTTOM gravity
        // turn the dialog into a full-width sheet at the screen's foot.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }
}
