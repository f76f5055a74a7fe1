/*
 * Builds a bottom sheet of three stacked buttons in code: take photo, choose from album, and
 * cancel. The first two carry fixed resource ids and report them through the callback with a null
 * second argument, leaving the dialog open. Cancel only dismisses. Any animation setter has to be
 * called before the dialog is first shown, because onCreate reads the stored style.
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

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ActionCallback;

/**
 * 底部弹出的图片来源选择：拍照 / 从相册选择，回调 callBack(按钮 id, null)，
 * 按钮 id 为 R.id.pic_choise_btn_xj（拍照）与 R.id.pic_choise_btn_tk（相册）。
 */
public class PictureChoiseDialog extends Dialog {

    private ActionCallback callback;
    /**
     * All three setters below write this same field; the last call wins, and 0 keeps the theme's
     * animation.
     */
    private int animStyle;

    public PictureChoiseDialog(Context context, int theme, ActionCallback callback) {
        super(context, theme);
        this.callback = callback;
    }

    public void setAnimation(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setWindowAnimations(int animStyle) {
        this.animStyle = animStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int btnHeight = (int) (50 * density);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two choice buttons do not dismiss the dialog here, so it stays open unless
                // closed elsewhere.
                if (v.getId() == R.id.pic_choise_btn_xj || v.getId() == R.id.pic_choise_btn_tk) {
                    if (callback != null) {
                        // With a null callback the choices do nothing.
                        callback.callBack(v.getId(), null);
                    }
                } else {
                    // Reached by cancel, which has no id set.
                    dismiss();
                }
            }
        };

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey shows through the 1px and 8dp gaps between buttons and acts as the dividers.
        root.setBackgroundColor(Color.parseColor("#f0f0f0"));

        TextView cameraV = new TextView(context);
        cameraV.setId(R.id.pic_choise_btn_xj);
        cameraV.setText("拍照");
        TextView albumV = new TextView(context);
        albumV.setId(R.id.pic_choise_btn_tk);
        albumV.setText("从相册选择");
        TextView cancelV = new TextView(context);
        cancelV.setText("取消");
        TextView[] buttons = {cameraV, albumV, cancelV};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = buttons[i];
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(Color.parseColor("#333333"));
            button.setGravity(Gravity.CENTER);
            button.setBackgroundColor(Color.WHITE);
            button.setOnClickListener(clickListener);
            // Each button is full width and 50dp tall, e.g. 150px at density 3.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, btnHeight);
            // 取消按钮与上面的选项隔开，选项之间一条细线
            lp.topMargin = i == 0 ? 0 : (button == cancelV ? (int) (8 * density) : 1);
            root.addView(button, lp);
        }

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width and pinned to the bottom of the screen.
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }
    }
}
