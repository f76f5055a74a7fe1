/*
 * Builds a dark popup list with one icon-and-text row per MenuItem and shows it under an anchor
 * view, with its right edge aligned to the anchor's. The constructor creates every row once. Each
 * row's click listener keeps its own row index and item. A click first dismisses the popup and
 * then, when a callback was given, passes that index and item to it. show measures the content
 * before placing it, because the popup's width is not known until it has been measured.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;

import java.util.List;

/**
 * 从按钮下方弹出的菜单，每项一个图标和文字；点选后关闭并回调 callBack(序号, 该项)。
 */
public class PopupMenu extends PopupWindow {

    public static class MenuItem {
        public int icon;
        public String title;

        public MenuItem(int icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }

    public PopupMenu(Context context, List<? extends MenuItem> items, final ActionCallback callback) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // pad is 14dp in pixels. At density 2.0 it is 28 px, so each row gets 28 px of padding at
        // the top, bottom and left, 56 px on the right, and 14 px between icon and text.
        int pad = (int) (14 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#4a4a4a"));
        for (int i = 0; i < items.size(); i++) {
            // A final copy of i, so that each listener reports the row it belongs to.
            final int index = i;
            final MenuItem item = items.get(i);
            TextView itemV = new TextView(context);
            itemV.setText(item.title);
            itemV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            itemV.setTextColor(Color.WHITE);
            itemV.setGravity(Gravity.CENTER_VERTICAL);
            // An icon value of 0 leaves the row with no left drawable.
            itemV.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            itemV.setCompoundDrawablePadding(pad / 2);
            itemV.setPadding(pad, pad, pad * 2, pad);
            itemV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (callback != null) {
                        callback.callBack(index, item);
                    }
                }
            });
            layout.addView(itemV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets a tap outside the popup or a back press close
        // it. The transparent background gives the window a background drawable without changing
        // the grey row colour.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 在 anchor 下方靠右显示
     */
    public void show(View anchor) {
        // Measuring with UNSPECIFIED fills in getMeasuredWidth before the popup has been laid out,
        // and show needs that width for the offset below.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The x offset lines up the right edges. For an anchor 300 px wide and a menu measured at
        // 200 px, the offset is 100. If the menu is wider than the anchor, the offset is negative
        // and the menu reaches further left.
        showAsDropDown(anchor, anchor.getWidth() - getContentView().getMeasuredWidth(), 0);
    }
}
