/*
 * Shows the logged-in manager's account details. onCreateView binds the views, gives each of five
 * row layouts an EditClickListener, and sends the myAccount request with tag 902. networkSuccess
 * parses the reply's "data" object into MMyAccountInfoModel, fills the text views, and then locks
 * them with setEditable(false). Tapping a row does not edit in place; the listener sends that
 * row's current text to the host activity's eventListener. This requires the host to be
 * MMeActivity, because the cast throws ClassCastException otherwise.
 */
package rs.dhb.manager.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rs.dhb.network.request.RequestSender;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.me.model.MMyAccountInfoModel;

public class MAccountInfoFragment extends DHBFragment implements NetworkCallback {

	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private static final String TAG = "MAccountInfoFragment";
	@BindView(R.id.tv_account_name)
	TextView tvAccountName;
	@BindView(R.id.tv_account_create)
	TextView roleV;

	@BindView(R.id.edt_staff_type)
	TextView edtStaffType;
	@BindView(R.id.edt_name)
	TextView edtName;
	@BindView(R.id.edt_job)
	TextView edtJob;
	@BindView(R.id.edt_branch)
	TextView edtBranch;
	@BindView(R.id.edt_mobile)
	TextView edtMobile;
	@BindView(R.id.edt_qq)
	TextView edtQQ;
	@BindView(R.id.edt_email)
	TextView edtEmail;
	@BindView(R.id.name_layout)
	RelativeLayout nameLayout;
	@BindView(R.id.job_layout)
	RelativeLayout jobLayout;
	@BindView(R.id.phone_layout)
	RelativeLayout phoneLayout;
	@BindView(R.id.qq_layout)
	RelativeLayout qqLayout;
	@BindView(R.id.email_layout)
	RelativeLayout emailLayout;

	public static MAccountInfoFragment newInstance() {
		return new MAccountInfoFragment();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fgm_m_person_info, null);
		ButterKnife.bind(this, v);

        setClickListeners();
		requestAccountInfo();
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

    private void setClickListeners() {

        // Each row gets its own listener. The listener holds no state, so all five behave the same
        // and branch on the clicked view's id.
        nameLayout.setOnClickListener(new EditClickListener());
        jobLayout.setOnClickListener(new EditClickListener());
        phoneLayout.setOnClickListener(new EditClickListener());
        qqLayout.setOnClickListener(new EditClickListener());
        emailLayout.setOnClickListener(new EditClickListener());

    }

	/**
	 * Tag 902 is the only tag handled by networkSuccess; any other tag falls to the empty default.
	 */
	public void requestAccountInfo() {
		LoadingDialog.show(getActivity(), "");

		String url = C.BaseUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("skey", AppConfig.skey);
		Map<String, String> paramsData = new HashMap<String, String>();
		paramsData.put("c", "MyManager");
		paramsData.put("a", "myAccount");
		paramsData.put("val", JsonUtils.toJson(params));
		RequestSender.send(this, url, 902,
				paramsData);
	}

	/**
	 * toggleSoftInput flips the keyboard's current state, and it runs on every call whether
	 * editable is true or false. Focus is always moved to the staff type field first.
	 */
	public void setEditable(boolean editable) {

		edtStaffType.setEnabled(editable);
		edtStaffType.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) edtStaffType
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		edtName.setEnabled(editable);
		edtJob.setEnabled(editable);
		edtBranch.setEnabled(editable);
		edtMobile.setEnabled(editable);
		edtQQ.setEnabled(editable);
		edtEmail.setEnabled(editable);
	}
	private class EditClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// hint takes the tapped row's current text and value is always an empty string. An id
			// matching no case leaves both null. The pair is sent as event 700 with position 0 to
			// MMeActivity's eventListener.
			String hint = null;
			String value = null;
			switch (v.getId()) {
				case R.id.name_layout:
					hint = edtName.getText().toString();
					value = "";

					break;
				case R.id.job_layout:
					hint = edtJob.getText().toString();
					value = "";
					break;

				case R.id.part_layout:
					hint = edtBranch.getText().toString();
					value = "";
					break;

				case R.id.phone_layout:
					hint = edtMobile.getText().toString();
					value = "";
					break;

				case R.id.qq_layout:
					hint = edtQQ.getText().toString();
					value = "";

					break;

				case R.id.email_layout:
					hint = edtEmail.getText().toString();
					value = "";
					break;
			}
			((MMeActivity) getActivity()).eventListener
					.onEvent(700, 0,
							new String[] { hint, value });

		}

	}

	@Override
	public void networkSuccess(final int tag, Object data) {

        switch (tag) {
            case 902:

                try {
                    // A reply without a "data" object throws JSONException, which is only printed,
                    // so all views keep their previous text.
                    JSONObject json = new JSONObject(data.toString()).getJSONObject("data");
                    MMyAccountInfoModel model = (MMyAccountInfoModel) JsonUtils.fromJson(json.toString(), MMyAccountInfoModel.class);

                    // 账号
                    tvAccountName.setText(model.getAccounts_name());
                    // 员工类型
                    edtStaffType.setText(model.getStaff_type());

                    // 姓名
                    edtName.setText(model.getStaff_name());
                    // 职务
                    edtJob.setText(model.getTitle());

                    edtBranch.setText(model.getBranch_name());

                    // 手机
                    edtMobile.setText(model.getMobile());
                    // QQ
                    edtQQ.setText(model.getQq());
                    // 邮箱
                    edtEmail.setText(model.getEmail());

                    // The god_role value is shown in the view bound to tv_account_create.
                    roleV.setText(model.getGod_role());

                    // Applied only after a successful parse, so the fields are locked once they
                    // show server values.
                    setEditable(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
			default:

				break;
		}

	}

	/**
	 * Failures are ignored; the views keep whatever the layout gives them.
	 */
	@Override
	public void networkFailure(final int tag, Object data) {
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
