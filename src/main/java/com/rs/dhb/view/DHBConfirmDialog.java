/*
 * Shows a centered confirm dialog built in code whose buttons only notify a ConfirmListener.
 * Unlike ConfirmDialog, the buttons never dismiss the dialog, so the listener must close the
 * dialog it is handed. The constructors store a message and button labels; the fee variant
 * composes the message from a payment method and two amounts. type 1 shows only the right button.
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

import com.rsung.dhbplugin.number.NumberParser;

/**
 * 提示确认框：内容与左（取消）右（确定）两个按钮，按钮的处理（包括关闭）交给 ConfirmListener。
 * type 为 1 时只有右边一个按钮。
 */
public class DHBConfirmDialog extends Dialog {

    /**
     * 左按钮回调 onCancel（也叫 onLeftClick），右按钮回调 onConfirm（也叫 onRightClick），
     * 调用方覆盖其中一组即可。
     */
    public static abstract class ConfirmListener {
        /**
         * The defaults join the two naming schemes: onConfirm forwards to onRightClick, so
         * overriding either one catches the right button. An override of onConfirm that skips
         * super never reaches onRightClick.
         */
        public void onConfirm(Dialog dialog) {
            onRightClick(dialog);
        }

        public void onCancel(Dialog dialog) {
            onLeftClick(dialog);
        }

        /**
         * Empty by default. A listener that overrides nothing ignores the click, and the dialog
         * stays open.
         */
        public void onRightClick(Dialog dialog) {
        }

        public void onLeftClick(Dialog dialog) {
        }
    }

    private CharSequence message;
    private String leftText;
    private String rightText;
    private ConfirmListener listener;
    /**
     * 1 hides the left button; any other value, including the default 0, shows both buttons.
     */
    private int type;

    public DHBConfirmDialog(Context context, int theme, String message, String leftText, String rightText,
                            ConfirmListener listener) {
        this(context, theme, message, leftText, rightText, listener, 0);
    }

    public DHBConfirmDialog(Context context, int theme, String message, String leftText, String rightText,
                            ConfirmListener listener, int type) {
        super(context, theme);
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        this.type = type;
    }

    /**
     * 手续费确认：payType 支付方式，total 含手续费的应付金额，serviceFee 手续费
     */
    public DHBConfirmDialog(Context context, int theme, String payType, double total, double serviceFee,
                            String leftText, String rightText, ConfirmListener listener, int type) {
        // The message is the method, a blank line, then the fee and the actual payment, each
        // passed through NumberParser.format(…, 2). With serviceFee 1.5 and total 101.5, those two
        // amounts fill the fee and payment slots.
        this(context, theme, payType + "\n\n使用" + payType + "将收取手续费" + NumberParser.format(serviceFee, 2)
                + "元\n实际支付" + NumberParser.format(total, 2) + "元", leftText, rightText, listener, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Padding uses a 20dp base here, e.g. 40 px at density 2.0.
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView messageV = new TextView(context);
        messageV.setText(message);
        messageV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageV.setTextColor(Color.parseColor("#333333"));
        messageV.setGravity(Gravity.CENTER);
        messageV.setPadding(pad, pad, pad, pad);
        root.addView(messageV);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dcdcdc"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int btnHeight = (int) (46 * density);
        // The left button and its divider are added unless type is 1.
        if (type != 1) {
            TextView leftV = new TextView(context);
            leftV.setText(leftText == null || leftText.length() == 0 ? "取消" : leftText);
            leftV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            leftV.setTextColor(Color.parseColor("#666666"));
            leftV.setGravity(Gravity.CENTER);
            leftV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The dialog itself is passed so the listener can dismiss it; nothing here
                        // closes it.
                        listener.onCancel(DHBConfirmDialog.this);
                    }
                }
            });
            buttons.addView(leftV, new LinearLayout.LayoutParams(0, btnHeight, 1));
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#dcdcdc"));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, btnHeight));
        }
        TextView rightV = new TextView(context);
        rightV.setText(rightText == null || rightText.length() == 0 ? "确定" : rightText);
        rightV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightV.setTextColor(Color.parseColor("#ff6644"));
        rightV.setGravity(Gravity.CENTER);
        rightV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(DHBConfirmDialog.this);
                }
            }
        });
        buttons.addView(rightV, new LinearLayout.LayoutParams(0, btnHeight, 1));
        root.addView(buttons);

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the screen width; there is no animation option in this dialog.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
