/*
 * Lets a manager change their password using three inputs: old, new and confirmation. The confirm
 * button validates the inputs in order and sends the old and new passwords through RequestSender
 * with request code 607 only when every check passes. A watcher on the confirmation box enables or
 * disables the button as that text passes or fails AppConfig.isValidPassword. networkSuccess
 * parses the server reply: a true data.is_success shows a toast and goes back through the host
 * MMeActivity; otherwise the server message is shown.
 */
package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MChangePWDFragment extends DHBFragment implements NetworkCallback{
    private static final String TAG = "MChangePWDFragment";
    @BindView(R.id.edt_old_password)
    EditText oldPassword;
    @BindView(R.id.edt_new_password)
    EditText edtNewPassword;
    @BindView(R.id.edt_confirm_password)
    EditText edtConfirmPassword;
    @BindView(R.id.logout_btn)
    Button tvConfirm;

    /**
     * Takes no arguments, so nothing needs restoring from a Bundle.
     */
    public static MChangePWDFragment newInstance() {
        MChangePWDFragment fgm = new MChangePWDFragment();
        return fgm;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View userV = inflater.inflate(R.layout.fgm_m_change_password, null);
        //绑定
        ButterKnife.bind(this, userV);
        // Registered after ButterKnife.bind, which assigns tvConfirm and the edit boxes.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so surrounding spaces are ignored and a field holding only spaces
                // counts as empty.
                String oldPwd = oldPassword.getText().toString().trim();
                String newPwd = edtNewPassword.getText().toString().trim();
                String confirmPwd = edtConfirmPassword.getText().toString().trim();
                // Checks run in order and only the first failure is toasted; for example, if the
                // new password passes isValidPassword but differs from the confirmation, only the
                // mismatch message appears.
                if (StringUtils.isEmpty(oldPwd)) {
                    ToastUtil.show(getActivity(), "请输入原密码");
                } else if (StringUtils.isEmpty(newPwd)) {
                    ToastUtil.show(getActivity(), "请输入新密码");
                } else if (StringUtils.isEmpty(confirmPwd)) {
                    ToastUtil.show(getActivity(), "请确认新密码");
                } else if(!AppConfig.isValidPassword(newPwd)){
                    ToastUtil.show(getActivity(), "密码为6-18位数字、字母、下划线");
                } else if (!newPwd.equals(confirmPwd)) {
                    ToastUtil.show(getActivity(), "输入密码不一致，请重新输入");
                }  else {
                    changePassword(oldPwd, newPwd);
                }
            }
        });
        edtConfirmPassword.addTextChangedListener(new PasswordWatcher());
        return userV;
    }

    /**
     * Only afterTextChanged does work; TextWatcher requires the other two callbacks.
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Judges only the confirmation text, so the button state reflects that field alone;
            // the click handler still checks every field.
            if (AppConfig.isValidPassword(s.toString())) {
                tvConfirm.setEnabled(true);
                tvConfirm.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
            } else {
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.drawable.btn_common_fourth);
            }
        }
    }





    private void changePassword(String oldPassword, String newPassword) {
        LoadingDialog.show(getActivity(), "加载中...");
        String URL = C.BaseUrl;
        // Sent JSON-encoded under "val" together with the session skey; "c" and "a" name the
        // controller and action on C.BaseUrl.
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        params.put("old_pwd", oldPassword);
        params.put("new_pwd", newPassword);
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("c", "MyManager");
        reqMap.put("a", "modifyPwd");
        reqMap.put("val", JsonUtils.toJson(params));
        RequestSender.sendRequest(this, URL, 607, reqMap);
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void networkSuccess(int what, Object msg) {
        switch (what) {
            case 607:
                try {
                    // The reply text is parsed as JSON; a missing data object or is_success key
                    // throws JSONException, which is only printed, so no toast appears.
                    JSONObject object = new JSONObject(msg.toString());
                    if (object.getJSONObject("data").getBoolean("is_success")) {
                        ToastUtil.show(getActivity(),"提交成功");
                        ((MMeActivity) getActivity()).backBtn.performClick();
                    } else {
                        ToastUtil.show(getActivity(),"提交失败"+ object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int what, Object msg) {
        switch (what) {
            case 607:
                // Shown for any transport failure of request 607, with no server detail.
                ToastUtil.show(getActivity(), "修改失败");
                break;
            default:
                break;
        }
    }
}
