/*
 * Shows the client's name and login mobile number above a masked password field and a button row.
 * On confirm, submit checks the trimmed input, shows a global loading dialog, and sends one
 * request through RequestSender with this dialog as its NetworkCallback. Both callbacks close the
 * loading dialog. Success shows a toast and closes this dialog. Failure shows the server's
 * message, or a default, and leaves the dialog open for another try. pwdV is created in onCreate,
 * so submit only works after the dialog has been shown.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置客户的登录密码：显示客户名称与登录手机号，输入新密码后提交
 * ClientManager / resetPassword（skey, base_client_id, accounts_pass）。
 */
public class ResetPwdDialog extends Dialog implements NetworkCallback {

    /**
     * The request id goes to RequestSender and comes back in the callbacks. The callbacks do not
     * check it, because this dialog sends only this one request.
     */
    private static final int REQUEST_RESET = 1103;

    private String baseClientId;
    private String clientName;
    private String mobile;
    private EditText pwdV;

    public ResetPwdDialog(Context context, int theme, String baseClientId, String clientName, String mobile) {
        super(context, theme);
        this.baseClientId = baseClientId;
        this.clientName = clientName;
        this.mobile = mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleV = new TextView(context);
        titleV.setText("重置密码");
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        titleV.setPadding(pad, pad, pad, 0);
        root.addView(titleV);

        TextView infoV = new TextView(context);
        // A null name or number shows as empty text after its label, not as "null".
        infoV.setText("客户：" + (clientName == null ? "" : clientName) + "\n登录手机号：" + (mobile == null ? "" : mobile));
        infoV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        infoV.setTextColor(Color.parseColor("#666666"));
        infoV.setPadding(pad, pad, pad, 0);
        root.addView(infoV);

        pwdV = new EditText(context);
        pwdV.setHint("请输入新密码");
        // The text class combined with the password variation masks the characters as they are
        // typed.
        pwdV.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(pad, pad / 2, pad, pad);
        root.addView(pwdV, inputParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dcdcdc"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        DialogButtons.finish(this, root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, "确定", "#3a88fd", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String pwd = pwdV.getText().toString().trim();
        // The input is trimmed first, so a password of only spaces counts as empty and no request
        // is sent.
        if (StringUtils.isEmpty(pwd)) {
            ToastUtil.show(getContext(), "请输入新密码");
            return;
        }
        LoadingDialog.show(getContext(), "加载中...");
        Map<String, String> val = new HashMap<>();
        // These fields are JSON-encoded into the single "val" parameter, next to the controller
        // "c" and the action "a".
        val.put("skey", AppConfig.skey);
        val.put(C.BaseClientId, baseClientId);
        val.put(C.AccountsPass, pwd);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerCM);
        params.put("a", "resetPassword");
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, REQUEST_RESET, params);
    }

    @Override
    public void networkSuccess(int requestId, Object result) {
        LoadingDialog.dismiss();
        ToastUtil.show(getContext(), "密码重置成功");
        dismiss();
    }

    @Override
    public void networkFailure(int requestId, Object result) {
        LoadingDialog.dismiss();
        // The result's string form is searched for the message key. When result is null or
        // getValue returns null, the default failure text is used.
        Object message = result == null ? null : JsonUtils.getValue(result.toString(), C.MESSAGE);
        ToastUtil.show(getContext(), message != null ? message.toString() : "密码重置失败");
    }
}
