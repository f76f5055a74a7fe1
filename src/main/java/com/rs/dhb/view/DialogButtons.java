package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The foot of the centred form dialogs built in code (CodeInputDialog, RemarkDialog, ResetPwdDialog,
 * TipDialog): a 46dp row of 取消 | 确定 under the form, then the form as the dialog's content, 0.8 of the
 * screen wide.
 */
final class DialogButtons {

    /**
     * Static helpers only; not instantiated.
     */
    private DialogButtons() {
    }

    /** Without a cancel listener the row holds only the confirm button. */
    static void finish(Dialog dialog, LinearLayout root, View.OnClickListener cancel, String okText, String okColor,
                       View.OnClickListener ok) {
        // Call this after the form is built. It appends the button row to root, then sets root as
        // the content view and sizes the window.
        Context context = dialog.getContext();
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // 46dp in pixels, e.g. 138 px at density 3.
        int btnHeight = (int) (46 * context.getResources().getDisplayMetrics().density);
        if (cancel != null) {
            buttons.addView(button(context, "取消", "#666666", cancel), new LinearLayout.LayoutParams(0, btnHeight, 1));
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#dcdcdc"));
            // A 1px divider with no weight, so the two buttons split the rest of the row equally.
            buttons.addView(divider, new LinearLayout.LayoutParams(1, btnHeight));
        }
        // When there is no cancel button, weight 1 lets this button span the whole row.
        buttons.addView(button(context, okText, okColor, ok), new LinearLayout.LayoutParams(0, btnHeight, 1));
        root.addView(buttons);

        dialog.setContentView(root);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // For example, a 1080 px wide screen gives 864 px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }

    private static TextView button(Context context, String text, String color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor(color));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }
}
