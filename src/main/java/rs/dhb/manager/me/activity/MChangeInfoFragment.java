/*
 * Lets a manager edit one field of their own account. The caller passes the current value and a
 * Chinese label; the label picks the server field name, and the edit box is prefilled with the old
 * value. Tapping OK sends the new text through RequestSender with request code 607. networkSuccess
 * and networkFailure match that code and show a toast, and on success they also hide the keyboard
 * and go back through the host MMeActivity. Umeng page tracking starts in onResume and ends in
 * onPause.
 */
package rs.dhb.manager.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

/**
 * 更改信息页面
 */

public class MChangeInfoFragment extends DHBFragment implements NetworkCallback {

    private static final String TAG = "MChangeInfoFragment";

    @BindView(R.id.fd_msg_remak)
    EditText infoV;

    @BindView(R.id.fd_msg_ok)
    Button okBtn;

    /**
     * These are read from the arguments in onCreateView; hint is both the displayed field label
     * and the key into the fieldKey switch.
     */
    private String oldValue;
    private String hint;
    private String fieldKey;


    /**
     * Both values are stored in the arguments Bundle, so onCreateView can read them back after the
     * fragment is recreated.
     */
    public static MChangeInfoFragment newInstance(String oldValue, String hint) {

        MChangeInfoFragment fgm = new MChangeInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("oldValue",oldValue);
        bundle.putString("hint",hint);
        fgm.setArguments(bundle);
        return fgm;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View userV = inflater.inflate(R.layout.fgm_m_chg_if, null);
        //绑定
        ButterKnife.bind(this, userV);
        oldValue = getArguments().getString("oldValue");
        hint = getArguments().getString("hint");
        // Maps the display label to the server-side field name sent as "name" in saveInfo; for
        // example, a label of 邮箱 yields "email". A label outside the five cases leaves fieldKey
        // unset.
        switch (hint){
            case "姓名":
                fieldKey = "staff_name";
                break ;
            case "职位":
                fieldKey = "title";
                break ;
            case "手机号":
                fieldKey = "mobile";
                break ;
            case "QQ":
                fieldKey = "qq";
                break ;
            case "邮箱":
                fieldKey = "email";
                break ;
            default:
                break;
        }
        // Must run after ButterKnife.bind, since setupViews uses infoV and okBtn.
        setupViews();
        return userV;
    }

    private void setupViews() {
        if(!StringUtils.isEmpty(oldValue)) {
            infoV.setText(oldValue);
        }

        infoV.setHint("请输入您的"+hint);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
    }

    private void saveInfo(){
        LoadingDialog.show(getActivity(), "加载中...");
        // The fields go JSON-encoded under "val", while "c" and "a" select the controller and
        // action; 607 is the code passed back to the callbacks below.
        String URL = C.BaseUrl;
        Map<String,String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        params.put("name",fieldKey);//参数
        params.put("value",infoV.getText().toString());
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("c", "MyManager");
        reqMap.put("a", "saveMyAccount");
        reqMap.put("val", JsonUtils.toJson(params));
        RequestSender.sendRequest(this, URL, 607, reqMap);
    }


    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports itself active, using
        // the view's application window token.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }


    @Override
    public void networkSuccess(int what, Object msg) {
        switch (what) {
            case 607:
                // Skips the toast and the navigation when the fragment is no longer attached,
                // since both need the activity.
                if (getActivity() == null) break;
                ToastUtil.show(getContext(), "修改成功");
                hideKeyboard(infoV);
                ((MMeActivity) getActivity()).backBtn.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int what, Object msg) {
        switch (what) {
            case 607:
                if (getActivity() == null) break;
                ToastUtil.show(getContext(), "修改失败");
                break;
            default:
                break;
        }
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
}
