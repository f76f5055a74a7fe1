package com.rs.dhb.view.imicon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.me.activity.ContactProviderActivity;

/**
 * 页面上的联系客服悬浮图标：点击打开客服列表。show 把它放在容器右下角，addIcon 放在给定位置，hide 收起。
 */
public class IMIconController {

    /** 图标边长（px） */
    public int iconSize;

    private Activity activity;
    private TextView iconV;

    public IMIconController(Activity activity) {
        this.activity = activity;
        // 48dp in pixels, e.g. 144px at density 3.
        this.iconSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * 显示在 container 右下角
     */
    public void show(ViewGroup container) {
        View icon = icon();
        // One view is reused for every container. A view can have only one parent, so it is
        // removed from the old one before being added here.
        if (icon.getParent() != container) {
            detach();
            int margin = iconSize / 3;
            // The gravity and margins take effect only when the container is a FrameLayout.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.RIGHT | Gravity.BOTTOM);
            lp.setMargins(margin, margin, margin, margin);
            container.addView(icon, lp);
        }
        icon.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // The icon stays attached; show or addIcon makes it visible again.
        if (iconV != null) {
            iconV.setVisibility(View.GONE);
        }
    }

    /**
     * 显示在 root 里的 (x, y) 处
     */
    public void addIcon(ViewGroup root, int x, int y) {
        View icon = icon();
        if (icon.getParent() != root) {
            detach();
            root.addView(icon, new ViewGroup.LayoutParams(iconSize, iconSize));
        }
        // The position is in root's coordinates and is applied on every call, even when the icon
        // is already attached.
        icon.setX(x);
        icon.setY(y);
        icon.setVisibility(View.VISIBLE);
    }

    private void detach() {
        if (iconV != null && iconV.getParent() != null) {
            ((ViewGroup) iconV.getParent()).removeView(iconV);
        }
    }

    private View icon() {
        // Built once, on first use.
        if (iconV == null) {
            iconV = new TextView(activity);
            iconV.setText("客服");
            iconV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            iconV.setTextColor(Color.WHITE);
            iconV.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.parseColor("#ff6644"));
            iconV.setBackground(bg);
            iconV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.startActivity(new Intent(activity, ContactProviderActivity.class), activity);
                }
            });
        }
        return iconV;
    }
}
