/*
 * Builds a toast whose view is a rounded, partly see-through black card with the icon above white
 * text, shown briefly at the center of the screen.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** A short toast showing an icon above its text. */
public class IconToast extends Toast {

    public IconToast(Context context, String text, int iconRes) {
        super(context);
        // 16dp in pixels; at density 2.0 this gives 32px of padding, a 16px corner radius and a
        // 16px gap above the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB color with an alpha byte of CC, so the black card is partly transparent.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2);
        layout.setBackgroundDrawable(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);
        // Uses the custom layout in place of the standard toast view.
        setView(layout);
        // Zero offsets place the toast at the exact screen center.
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
    }
}
