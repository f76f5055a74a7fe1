/*
 * Shows a centered dialog, 80% of the screen width, with an optional title, a message and one or
 * two buttons, all built in code in onCreate. Most constructors funnel into the nine-argument one,
 * filling in defaults for title, labels, data and isManager. The single-button constructor sets
 * single and leaves callback null, so its one button only closes the dialog. Each button dismisses
 * first, then reports ACTION_CONFIRM or ACTION_CANCEL together with the stored data object.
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

/**
 * 确认对话框：标题、内容与“取消 / 确定”两个按钮。
 * 确定回调 callBack(1, data)，取消回调 callBack(2, data)；只有一个按钮的提示框只关闭自己。
 */
public class ConfirmDialog extends Dialog {

    public static final int ACTION_CONFIRM = 1;
    public static final int ACTION_CANCEL = 2;

    private ActionCallback callback;
    private String title;
    private CharSequence message;
    private String cancelText;
    private String confirmText;
    /**
     * Opaque value returned unchanged with either action so the callback can tell which prompt
     * answered.
     */
    private Object data;
    private boolean isManager;
    // 只有一个“知道了”按钮的提示框
    private boolean single;
    /**
     * 0 keeps the theme's animation. Set it before the dialog is first shown, since onCreate reads
     * it.
     */
    private int animationStyle;

    /**
     * 单按钮提示框
     */
    public ConfirmDialog(Context context, int theme, String message, String buttonText, boolean isManager) {
        // No callback is stored here, so the only button just dismisses.
        super(context, theme);
        this.title = "提示";
        this.message = message;
        this.confirmText = buttonText;
        this.isManager = isManager;
        this.single = true;
    }

    public ConfirmDialog(Context context, int theme, ActionCallback callback, String title, String message, Object data) {
        // Labels are left null so onCreate falls back to 取消 and 确定.
        this(context, theme, callback, title, message, null, null, data, false);
    }

    /**
     * 确定时把 type 交回：callBack(1, type)
     */
    public ConfirmDialog(Context context, int theme, ActionCallback callback, String message, int type, boolean isManager) {
        // The int is boxed to become data, so type 3 yields callBack(1, Integer 3) on confirm and
        // callBack(2, Integer 3) on cancel.
        this(context, theme, callback, "提示", message, null, null, Integer.valueOf(type), isManager);
    }

    public ConfirmDialog(Context context, int theme, ActionCallback callback, String title, String message, Object data, boolean isManager) {
        this(context, theme, callback, title, message, null, null, data, isManager);
    }

    public ConfirmDialog(Context context, int theme, ActionCallback callback, String title, String message, Object data,
                         String cancelText, String confirmText) {
        this(context, theme, callback, title, message, cancelText, confirmText, data, false);
    }

    public ConfirmDialog(Context context, int theme, ActionCallback callback, String title, String message,
                         String cancelText, String confirmText, Object data, boolean isManager) {
        super(context, theme);
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.data = data;
        this.isManager = isManager;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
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

        // The title row is skipped for a null or empty title, putting the message at the top.
        if (title != null && title.length() > 0) {
            TextView titleV = new TextView(context);
            titleV.setText(title);
            titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleV.setTextColor(Color.parseColor("#333333"));
            titleV.setGravity(Gravity.CENTER);
            titleV.setPadding(pad, pad, pad, 0);
            root.addView(titleV);
        }
        TextView messageV = new TextView(context);
        messageV.setText(message);
        messageV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageV.setTextColor(Color.parseColor("#666666"));
        messageV.setGravity(Gravity.CENTER);
        messageV.setPadding(pad, pad, pad, pad);
        root.addView(messageV);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dcdcdc"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int btnHeight = (int) (46 * density);
        // isManager picks one of two colors for the confirm label.
        int btnColor = Color.parseColor(isManager ? "#3a88fd" : "#ff6644");
        // Cancel and a 1px divider exist only in the two-button form. With weight 1 each, the two
        // buttons split the row width left after the divider.
        if (!single) {
            TextView cancelV = new TextView(context);
            cancelV.setText(cancelText == null || cancelText.length() == 0 ? "取消" : cancelText);
            cancelV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cancelV.setTextColor(Color.parseColor("#666666"));
            cancelV.setGravity(Gravity.CENTER);
            cancelV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons dismiss before calling back, so the dialog is already closing
                    // when the callback runs.
                    dismiss();
                    if (callback != null) {
                        callback.callBack(ACTION_CANCEL, data);
                    }
                }
            });
            buttons.addView(cancelV, new LinearLayout.LayoutParams(0, btnHeight, 1));
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#dcdcdc"));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, btnHeight));
        }
        TextView confirmV = new TextView(context);
        confirmV.setText(confirmText == null || confirmText.length() == 0 ? "确定" : confirmText);
        confirmV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmV.setTextColor(btnColor);
        confirmV.setGravity(Gravity.CENTER);
        confirmV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.callBack(ACTION_CONFIRM, data);
                }
            }
        });
        buttons.addView(confirmV, new LinearLayout.LayoutParams(0, btnHeight, 1));
        root.addView(buttons);

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the screen, e.g. 864 px on a 1080 px display; height wraps the content.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        if (animationStyle != 0) {
            getWindow().setWindowAnimations(animationStyle);
        }
    }
}
