/*
 * Builds a title, a multi-line input filled with the existing remark, a divider, and a button row
 * through DialogButtons.finish. Null or empty title and hint are replaced by defaults in the
 * constructor. Confirm passes the dialog and the trimmed text to the listener without dismissing,
 * so the listener has to close the dialog itself. Cancel calls onCancel, or dismisses directly
 * when there is no listener. With no listener, confirm does nothing.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商品备注：输入框里是已有的备注，确定时把输入交给 OnRemarkListener.onConfirm，
 * 关闭由监听方决定（例如保存成功后）。
 */
public class RemarkDialog extends Dialog {

    public interface OnRemarkListener {
        void onConfirm(Dialog dialog, String remark);

        void onCancel(Dialog dialog);
    }

    private String title;
    private String hint;
    private String remark;
    private OnRemarkListener listener;

    public RemarkDialog(Context context, int theme, String title, String hint, String remark, OnRemarkListener listener) {
        super(context, theme);
        this.title = title == null || title.length() == 0 ? "备注" : title;
        this.hint = hint == null || hint.length() == 0 ? "请输入备注" : hint;
        // May be null. setText then shows an empty field, and the cursor step below is skipped.
        this.remark = remark;
        this.listener = listener;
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

        TextView titleV = new TextView(context);
        titleV.setText(title);
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        titleV.setPadding(pad, pad, pad, 0);
        root.addView(titleV);

        final EditText inputV = new EditText(context);
        inputV.setHint(hint);
        inputV.setText(remark);
        inputV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inputV.setGravity(Gravity.TOP | Gravity.LEFT);
        inputV.setMinLines(3);
        if (remark != null) {
            // Puts the cursor after the existing text, so typing adds to the remark instead of
            // inserting at the start.
            inputV.setSelection(remark.length());
        }
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(pad, pad, pad, pad);
        root.addView(inputV, inputParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dcdcdc"));
        // The divider is 1 pixel high, not 1dp, so it stays a hairline at any density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        DialogButtons.finish(this, root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(RemarkDialog.this);
                } else {
                    dismiss();
                }
            }
        }, "确定", "#ff6644", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is trimmed, so "  abc \n" arrives as "abc" and a field of only
                    // spaces arrives as an empty string. The dialog stays open until the listener
                    // dismisses it.
                    listener.onConfirm(RemarkDialog.this, inputV.getText().toString().trim());
                }
            }
        });
    }
}
