/*
 * Works in one of two modes, chosen by the constructor. The first constructor sets input mode,
 * with a default title and hint picked by type. The second shows a title and message with a custom
 * button text and colour. onCreate adds the title, message, input and checkbox only when their
 * values are set, so showWithKey must set key before calling show. OK always dismisses first.
 * Input mode then reports (type, trimmed text). Tip mode saves key as true in PageTracker when the
 * box is checked and reports (1, key).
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;
import com.rsung.dhbplugin.util.PageTracker;

/**
 * 两种用法：
 * 输入框（type 0 订单留言，type 1 取消订单）：确定时回调 callBack(type, 输入的内容)；
 * 提示框（showWithKey）：勾选“不再提示”后确定，把 key 记为 true，调用方据此不再弹出。
 */
public class TipDialog extends Dialog {

    private ActionCallback callback;
    private String title;
    private String hint;
    private CharSequence message;
    private String buttonText;
    private boolean isManager;
    /**
     * Stays -1 in tip mode, where type is never reported.
     */
    private int type = -1;
    private String key;
    private boolean isInput;

    public TipDialog(Context context, int theme, String title, String hint, ActionCallback callback, int type, Object extra) {
        super(context, theme);
        this.isInput = true;
        this.callback = callback;
        this.type = type;
        // Type 1 gets the cancel-order defaults and any other type gets the message defaults. A
        // non-empty title or hint from the caller is always used.
        this.title = title == null || title.length() == 0 ? (type == 1 ? "取消订单" : "订单留言") : title;
        this.hint = hint == null || hint.length() == 0 ? (type == 1 ? "请填写取消原因" : "请填写留言内容") : hint;
        // 取消订单时附带的提示（如赠送的优惠券），其他类型不显示
        this.message = extra instanceof CharSequence ? (CharSequence) extra : null;
    }

    public TipDialog(Context context, int theme, ActionCallback callback, String title, CharSequence message,
                     String buttonText, boolean isManager) {
        super(context, theme);
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.isManager = isManager;
    }

    /**
     * 显示带“不再提示”选项的提示
     */
    public void showWithKey(String key) {
        this.key = key;
        show();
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

        if (title != null && title.length() > 0) {
            TextView titleV = new TextView(context);
            titleV.setText(title);
            titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleV.setTextColor(Color.parseColor("#333333"));
            titleV.setGravity(Gravity.CENTER);
            titleV.setPadding(pad, pad, pad, 0);
            root.addView(titleV);
        }
        if (message != null && message.length() > 0) {
            TextView messageV = new TextView(context);
            messageV.setText(message);
            messageV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageV.setTextColor(Color.parseColor("#666666"));
            messageV.setGravity(Gravity.CENTER);
            messageV.setPadding(pad, pad, pad, 0);
            root.addView(messageV);
        }
        // Created in both modes so that the OK listener can capture it. It is added to the layout
        // only in input mode.
        final EditText inputV = new EditText(context);
        if (isInput) {
            inputV.setHint(hint);
            inputV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            inputV.setGravity(Gravity.TOP | Gravity.LEFT);
            inputV.setMinLines(3);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad, pad, 0);
            root.addView(inputV, lp);
        }
        // Also created in both modes so it can be captured. It is shown only when a key was set,
        // and the OK listener checks key before reading it.
        final CheckBox noMoreV = new CheckBox(context);
        if (key != null) {
            noMoreV.setText("不再提示");
            noMoreV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            noMoreV.setTextColor(Color.parseColor("#999999"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad / 2, pad, 0);
            root.addView(noMoreV, lp);
        }

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dcdcdc"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = pad;
        root.addView(line, lineParams);

        // Only input mode gets a cancel action. Tip mode passes null.
        View.OnClickListener cancel = !isInput ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        String okText = buttonText == null || buttonText.length() == 0 ? "确定" : buttonText;
        // isManager chooses the blue button colour, and otherwise it is orange.
        DialogButtons.finish(this, root, cancel, okText, isManager ? "#3a88fd" : "#ff6644", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the callback open another dialog on a screen
                // that is already clear.
                dismiss();
                if (isInput) {
                    if (callback != null) {
                        callback.callBack(type, inputV.getText().toString().trim());
                    }
                    return;
                }
                // The flag is written only when a key was given and the box is checked. The caller
                // reads this key later to decide whether to skip the tip.
                if (key != null && noMoreV.isChecked()) {
                    PageTracker.putBoolean(getContext(), key, true);
                }
                if (callback != null) {
                    // key is null when the dialog was opened with plain show instead of
                    // showWithKey.
                    callback.callBack(1, key);
                }
            }
        });
    }
}
