/*
 * Builds an explanatory dialog entirely in code, with a centred title, a scrollable body and a
 * full-width close button stacked vertically. The setters only store the title, the body and the
 * window animation in fields. onCreate reads those fields when it lays out the views, so they have
 * to be set before the dialog is first shown. The window is then narrowed to most of the screen
 * width and centred.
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

/**
 * 说明框：标题与一段（可带格式的）说明文字，“我知道了”关闭。
 */
public class IntroduceDialog extends Dialog {

    private String titleText;
    private CharSequence content;
    /**
     * Window animation style resource; 0, the default, keeps whatever animation the theme gives.
     */
    private int animStyle;

    public IntroduceDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setAnimation(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Shared 16dp padding in pixels, e.g. 48px at density 3.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleV = new TextView(context);
        // A null title is accepted and shows as empty text.
        titleV.setText(titleText);
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        titleV.setPadding(pad, pad, pad, 0);
        root.addView(titleV);

        ScrollView scrollView = new ScrollView(context);
        TextView contentV = new TextView(context);
        contentV.setText(content);
        contentV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentV.setTextColor(Color.parseColor("#666666"));
        contentV.setPadding(pad, pad, pad, pad);
        scrollView.addView(contentV);
        // The body area is fixed at half the screen height whatever the text length, so long text
        // scrolls and short text leaves blank space below it.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5)));

        TextView okV = new TextView(context);
        okV.setText("我知道了");
        okV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        okV.setTextColor(Color.WHITE);
        okV.setBackgroundColor(Color.parseColor("#ff6644"));
        okV.setGravity(Gravity.CENTER);
        okV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only way this dialog closes itself; it reports nothing to any listener.
                dismiss();
            }
        });
        root.addView(okV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 85% of the screen width, e.g. 918px on a 1080px screen.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }
    }
}
