/*
 * Implements the rollviewpager HintView with one TextView on a translucent, rounded background,
 * all sized from size. initView stores the page count, sets the horizontal position and hides the
 * view when there are no pages. setCurrent then writes the 1-based page over that count, so
 * initView has to run first for the total to be right.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jude.rollviewpager.HintView;

/**
 * 轮播图的页码提示“当前/总数”，显示在一个高为 size 的半透明圆角底上。
 */
public class TextBgHintView extends FrameLayout implements HintView {

    private TextView textV;
    private int length;

    public TextBgHintView(Context context) {
        this(context, (AttributeSet) null);
    }

    public TextBgHintView(Context context, AttributeSet attrs) {
        // Inflating from XML ignores attrs and uses a size of 29dp.
        this(context, 29 * context.getResources().getDisplayMetrics().density);
    }

    public TextBgHintView(Context context, float size) {
        super(context);
        textV = new TextView(context);
        textV.setTextColor(Color.WHITE);
        // For a size of 87 px: text 39.15 px, minimum width 87, side padding 21, and corner radius
        // 43.5. Half the height as radius makes a pill, and a perfect circle for one- or two-digit
        // labels.
        textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.45f);
        textV.setGravity(Gravity.CENTER);
        textV.setMinWidth((int) size);
        textV.setPadding((int) (size / 4), 0, (int) (size / 4), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#66000000"));
        bg.setCornerRadius(size / 2);
        textV.setBackground(bg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) size, Gravity.RIGHT | Gravity.BOTTOM);
        lp.setMargins((int) (size / 2), 0, (int) (size / 2), (int) (size / 2));
        addView(textV, lp);
    }

    @Override
    public void initView(int length, int gravity) {
        this.length = length;
        ((LayoutParams) textV.getLayoutParams()).gravity = gravity | Gravity.BOTTOM;
        textV.requestLayout();
        // A count of 0 hides the view entirely.
        setVisibility(length > 0 ? VISIBLE : GONE);
    }

    @Override
    public void setCurrent(int current) {
        // current is 0-based, so the first page shows "1/" followed by the count.
        textV.setText((current + 1) + "/" + length);
    }
}
