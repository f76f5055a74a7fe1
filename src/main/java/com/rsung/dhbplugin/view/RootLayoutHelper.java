/*
 * apply adds the system status bar height to a root view's top padding, but only while the
 * activity's window has the translucent status flag.
 */
package com.rsung.dhbplugin.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps a page's root layout below the status bar when the window draws under a translucent
 * status bar.
 */
public class RootLayoutHelper {

    private final Activity activity;
    private final View rootLayout;

    public RootLayoutHelper(Activity activity, View rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
    }

    public void apply() {
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        // Looks up the framework's status_bar_height dimen by name; if it is not found, the id is
        // 0 and nothing is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // Adds to the current top padding rather than replacing it; e.g. 8px with a 24px bar gives
        // 32px, and a second apply gives 56px.
        rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + statusBarHeight,
                rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
    }
}
