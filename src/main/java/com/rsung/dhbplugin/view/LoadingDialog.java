/*
 * Keeps at most one ProgressDialog in a static field. show dismisses any current dialog before it
 * creates a new one for the given context. showLoading leads to show, and dismissDialog and
 * hideLoading lead to dismiss.
 */
package com.rsung.dhbplugin.view;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog shown while a request runs; a new show replaces the one showing. */
public class LoadingDialog {

    /**
     * Holds the dialog, and through it its Context, until dismiss clears the field.
     */
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showLoading(Context context, String message) {
        show(context, message);
    }

    /**
     * Safe to call when nothing is showing.
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog had already closed.
        dialog = null;
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static void hideLoading() {
        dismiss();
    }
}
