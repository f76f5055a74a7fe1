/*
 * Collects a password, sends it with the caller's skey to the server for checking, and hands the
 * returned credentials back. Builder gathers the title, hint, error text, skey and callback and
 * copies them onto a dialog made through the private constructor. onCreate builds the views, and
 * the confirm button runs check(), which posts the request with this dialog as the
 * NetworkCallback. networkSuccess calls back with a two-string array when the reply holds
 * data.skey. A reply without it, and networkFailure, both clear the input and reveal the error
 * text.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入后交服务器校验的对话框，用 Builder 创建。
 * PASSWORD_CHECK：以当前登录的 skey 校验管理后台密码（DingHuo / checkManagerPass：skey, accounts_pass），
 * 通过后回调 callBack(0, {管理端 skey, company_var})；不通过时在框内显示 errorMessage。
 */
public class CodeInputDialog extends Dialog implements NetworkCallback {

    public enum DialogType {
        PASSWORD_CHECK
    }

    /**
     * Request id passed to RequestSender with each check; the callbacks here do not branch on it.
     */
    private static final int REQUEST_CHECK = 1104;

    /**
     * Shown under the input after a failed check. Its text is fixed once create() copies it.
     */
    private String errorMessage;
    private String title;
    private String hint;
    /**
     * Session key sent along with the entered password.
     */
    private String skey;
    private ActionCallback callback;
    /**
     * Kept as fields because check() reads the input, and showError() clears it and reveals errorV
     * after the request returns.
     */
    private EditText inputV;
    private TextView errorV;

    public static class Builder {
        private Context context;
        private DialogType dialogType = DialogType.PASSWORD_CHECK;
        private String errorMessage;
        private String title;
        private String hint;
        private String skey;
        private ActionCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /** 目前只有 PASSWORD_CHECK 一种校验 */
        public Builder setDialogType(DialogType dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setSkey(String skey) {
            this.skey = skey;
            return this;
        }

        public Builder setCallback(ActionCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Copies each collected value onto a new dialog. With the constructor private, this is the
         * only way to obtain one.
         */
        public CodeInputDialog create() {
            CodeInputDialog dialog = new CodeInputDialog(context);
            dialog.errorMessage = errorMessage;
            dialog.title = title;
            dialog.hint = hint;
            dialog.skey = skey;
            dialog.callback = callback;
            return dialog;
        }
    }

    private CodeInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is added to the window, so it comes
        // before the views are built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleV = new TextView(context);
        titleV.setText(title);
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        titleV.setPadding(pad, pad, pad, 0);
        root.addView(titleV);

        inputV = new EditText(context);
        inputV.setHint(hint);
        // The password variation masks the typed characters.
        inputV.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(pad, pad, pad, 0);
        root.addView(inputV, inputParams);

        errorV = new TextView(context);
        errorV.setText(errorMessage);
        errorV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        errorV.setTextColor(Color.parseColor("#fe4600"));
        errorV.setPadding(pad, pad / 2, pad, 0);
        // INVISIBLE rather than GONE keeps the error line's space reserved, so revealing it later
        // does not shift the buttons.
        errorV.setVisibility(View.INVISIBLE);
        root.addView(errorV);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dcdcdc"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = pad;
        root.addView(line, lineParams);

        // Both button handlers go to DialogButtons.finish together with this dialog and root. The
        // first only dismisses; the second, labelled 确定, runs check().
        DialogButtons.finish(this, root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, "确定", "#ff6644", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    private void check() {
        // The input is trimmed, so blank or space-only input sends nothing and shows no message.
        String input = inputV.getText().toString().trim();
        if (StringUtils.isEmpty(input)) {
            return;
        }
        // Hides an earlier error before the new attempt.
        errorV.setVisibility(View.INVISIBLE);
        LoadingDialog.show(getContext(), "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("skey", skey);
        val.put(C.AccountsPass, input);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", "checkManagerPass");
        // The account fields travel as one JSON string under val, next to the controller c and the
        // action a.
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, REQUEST_CHECK, params);
    }

    @Override
    public void networkSuccess(int requestId, Object result) {
        LoadingDialog.dismiss();
        // Success is judged by data.skey in the reply, not by the request completing. A reply that
        // lacks it is handled like a wrong password.
        Object managerSkey = JsonUtils.getValue(result.toString(), C.DATA, "skey");
        Object companyVar = JsonUtils.getValue(result.toString(), C.DATA, "company_var");
        if (managerSkey == null) {
            showError();
            return;
        }
        dismiss();
        if (callback != null) {
            // callBack gets action 0 and {managerSkey, companyVar}. A missing company_var becomes
            // "", so the second slot is never null.
            callback.callBack(0, new String[]{managerSkey.toString(), companyVar == null ? "" : companyVar.toString()});
        }
    }

    @Override
    public void networkFailure(int requestId, Object result) {
        // The loading indicator is closed on both outcomes before anything else runs.
        LoadingDialog.dismiss();
        showError();
    }

    private void showError() {
        // Clears the input so the user retypes, and shows the errorMessage set through the
        // Builder.
        inputV.setText("");
        errorV.setVisibility(View.VISIBLE);
    }
}
