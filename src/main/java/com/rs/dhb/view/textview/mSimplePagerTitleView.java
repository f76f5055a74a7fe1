package com.rs.dhb.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 指示器里的一格标题：选中时文字变为选中色。首格（轮播首尾衔接用的那一页）不显示。
 */
public class mSimplePagerTitleView extends TextView implements IPagerTitleView {

    private int selectedColor = Color.WHITE;
    /**
     * Alpha 0x99 out of 0xff, about 60% opaque white.
     */
    private int normalColor = Color.parseColor("#99ffffff");

    public mSimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(normalColor);
    }

    public void setFirstPosition(boolean firstPosition) {
        // INVISIBLE rather than GONE keeps its width, so the other titles stay where they are.
        setVisibility(firstPosition ? INVISIBLE : VISIBLE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // index and totalCount are unused; only the color changes.
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
