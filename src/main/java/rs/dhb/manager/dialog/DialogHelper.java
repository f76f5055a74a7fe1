/*
 * Builds DHBDialog instances that all use the Translucent_NoTitle style. The three factories
 * differ only in the title, message, tag and listener they pass to the constructor, and each
 * returns the dialog without calling show on it.
 */
package rs.dhb.manager.dialog;

import android.content.Context;

import com.rs.dhb.R;

import java.util.Map;

import rs.dhb.manager.view.DHBDialog;

/**
 * 创建常用的 DHBDialog
 */
public class DialogHelper {

    /** 确认框：“取消 / 确定”交给 listener */
    public static DHBDialog createConfirmDialog(Context context, DHBDialog.DialogClickListener listener, String message) {
        return new DHBDialog(context, R.style.Translucent_NoTitle, "提示", message, null, listener);
    }

    /** 按系统信息里的提示（title、content）建提示框；点“取消”时把 tag 交给监听 */
    public static DHBDialog create(Map<String, String> dialog, Context context) {
        // Reads the keys title, content and tag as they are, so a missing key passes null and a
        // null map throws NullPointerException.
        return new DHBDialog(context, R.style.Translucent_NoTitle, dialog.get("title"), dialog.get("content"), dialog.get("tag"), null);
    }

    /** 只有“确定”的提示框 */
    public static DHBDialog showAlert(Context context, String title, String message) {
        return new DHBDialog(context, R.style.Translucent_NoTitle, title, message, null, null);
    }
}
