/*
 * Shows a centred notice that cannot be cancelled, with a title, a message and one full-width
 * button. The back key and outside taps cannot close it, so the button is the only way out.
 * Tapping it closes the dialog and then reports ACTION_EXPIRED with the button text.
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
 * 使用期限到期提醒：不能取消，点按钮后回调 callBack(500, 按钮文字)，调用方据此关闭页面。
 */
public class ExpireDialog extends Dialog {

    /**
     * Action code sent together with the button text; callers react to it by leaving the screen.
     */
    public static final int ACTION_EXPIRED = 500;

    private ActionCallback callback;
    private String title;
    /**
     * A CharSequence, so styled text with spans is shown with its styling.
     */
    private CharSequence content;
    private String buttonText;

    public ExpireDialog(Context context, int theme, ActionCallback callback, String title, CharSequence content,
                        String buttonText) {
        super(context, theme);
        this.callback = callback;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        // Set in the constructor so it already holds when show() first runs. It blocks both
        // back-key and outside-touch dismissal.
        setCancelable(false);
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
        // No bottom padding here, because the message below supplies its own top padding, leaving
        // a single 16dp gap between them.
        titleV.setPadding(pad, pad, pad, 0);
        root.addView(titleV);

        TextView contentV = new TextView(context);
        contentV.setText(content);
        contentV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentV.setTextColor(Color.parseColor("#666666"));
        contentV.setGravity(Gravity.CENTER);
        contentV.setPadding(pad, pad, pad, pad);
        root.addView(contentV);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dcdcdc"));
        // A 1px full-width line separates the message from the button.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView okV = new TextView(context);
        okV.setText(buttonText);
        okV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        okV.setTextColor(Color.parseColor("#3a88fd"));
        okV.setGravity(Gravity.CENTER);
        okV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    // A null button text is reported as an empty string, so the callback always
                    // receives a non-null value.
                    callback.callBack(ACTION_EXPIRED, buttonText == null ? "" : buttonText);
                }
            }
        });
        // 46dp tall, e.g. 138px at density 3.0.
        root.addView(okV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 80% of the screen width, e.g. 864px on a 1080px-wide screen, centred.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
