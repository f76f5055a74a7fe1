/*
 * Shows, edits, creates and audits one customer record inside MCustomActivity. An empty record id
 * opens new-customer mode; otherwise the record is loaded and shown read-only until setEditMode
 * unlocks the fields. Each server call goes to C.BaseUrl through RequestSender with a
 * ClientManager controller, an action name and a JSON 'val' payload, tagged with a numeric code
 * that networkSuccess switches on to open a picker, fill fields or close the screen. Pickers
 * answer through filterCallback and audit confirmations through auditCallback. Chosen ids are kept
 * in the views' tags, which the add, save and audit requests read back.
 */
package rs.dhb.manager.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.ChooseAddrActivity;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.view.CitySelectDialog;
import com.rs.dhb.view.ResetPwdDialog;
import com.rs.dhb.view.ConfirmDialog;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.common.BroadcastUtil;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import data.dhb.CartDatabase;
import rs.dhb.manager.custom.model.MAreaInfoResult;
import rs.dhb.manager.custom.model.MClearResult;
import rs.dhb.manager.custom.model.MCustomDefaultResult;
import rs.dhb.manager.custom.model.MCustomDetailResult;
import rs.dhb.manager.custom.model.MCustomResult;
import rs.dhb.manager.custom.model.MCustomScreenningResult;
import rs.dhb.manager.custom.model.MStaffResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.view.AreaSelectPopup;
import rs.dhb.manager.view.CustomFilterDialog;

/**
 * Registers itself as the NetworkCallback of every request it sends, so all replies arrive in
 * networkSuccess or networkFailure on this instance.
 */
public class MCustomDetailFragment extends DHBFragment implements NetworkCallback {
    /**
     * Page label passed to the MobclickAgent start and end calls in onResume and onPause.
     */
    private static final String PAGE_NAME = "MCustomDetailFragment";
    private static MCustomDetailFragment instance;
    @BindView(R.id.account_addr_detail_e)
    EditText accountDetailAddrV;//详细地址
    @BindView(R.id.account_name_e)
    EditText accountNameV;
    @BindView(R.id.account_login_e)
    EditText accountLoginV;
    @BindView(R.id.account_status_t)
    TextView accountStatusV;
    @BindView(R.id.account_status_layout)
    RelativeLayout accountStatusLayout;
    @BindView(R.id.account_num_e)
    EditText accountNumV;
    @BindView(R.id.account_type_t)
    TextView accountTypeV;
    @BindView(R.id.account_type_layout)
    RelativeLayout accountTypeLayout;
    @BindView(R.id.account_area_t)
    TextView accountAreaV;
    @BindView(R.id.account_area_layout)
    RelativeLayout accountAreaLayout;
    @BindView(R.id.account_mark_e)
    EditText accountRemarkV;
    @BindView(R.id.account_contact_e)
    EditText accountContactV;
    @BindView(R.id.account_pay_m_t)
    TextView accountPayV;
    @BindView(R.id.account_phone_e)
    EditText accountPhoneV;
    @BindView(R.id.account_email_e)
    EditText accountEmailV;
    @BindView(R.id.account_addr_t)
    TextView accountAddrV;
    @BindView(R.id.account_addr_layout)
    RelativeLayout accountAddrLayout;
    @BindView(R.id.account_ywy_t)
    TextView accountywyV;
    @BindView(R.id.account_ywy_layout)
    RelativeLayout accountywyLayout;
    @BindView(R.id.account_pay_layout)
    RelativeLayout accountPayLayout;
    @BindView(R.id.account_bj)
    TextView bj1V;
    @BindView(R.id.account_bj2)
    TextView bj2V;
    @BindView(R.id.account_bj9)
    TextView bj9V;
    @BindView(R.id.account_bj3)
    TextView bj3V;
    @BindView(R.id.custom_btn_layout)
    LinearLayout btnLayout;
    @BindView(R.id.account_bj12)
    TextView bj12V;
    @BindView(R.id.remark_layout)
    RelativeLayout remarkLayout;
    @BindView(R.id.remark_line)
    TextView remarkLine;
    @BindView(R.id.account_bj4)
    TextView bj4V;
    @BindView(R.id.account_bj5)
    TextView bj5V;
    @BindView(R.id.account_bj6)
    TextView bj6V;
    @BindView(R.id.account_bj7)
    TextView bj7V;
    @BindView(R.id.account_bj8)
    TextView bj8V;
    @BindView(R.id.account_bj16)
    TextView bj16V;
    @BindView(R.id.account_bj10)
    TextView bj10V;
    @BindView(R.id.account_bj11)
    TextView bj11V;
    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.send_msg_btn)
    TextView sendMsgBtn;
    @BindView(R.id.account_bj13)
    TextView bj13V;
    @BindView(R.id.account_pwd_layout)
    RelativeLayout accountPwdLayout;
    @BindView(R.id.account_pwd_e)
    EditText pwdEditText;
    @BindView(R.id.ic_tips)
    TextView pwdTipsV;
    @BindView(R.id.x_order_btn)
    Button stdOrderBtn;
    @BindView(R.id.f_order_btn)
    Button fdOrderBtn;
    @BindView(R.id.reset_pwd)
    TextView resetPwdTextView;

    @BindView(R.id.account_time_e)
    EditText mAccountTimeE; //账号最后登录时间
    @BindView(R.id.order_time_e)
    EditText mOrderTimeE; //最后下单住时间
    @BindView(R.id.rl_login_time)
    RelativeLayout rlLoginTime;
    @BindView(R.id.rl_order_time)
    RelativeLayout rlOrderTime;

    /**
     * Version string read from PageTracker just before a city request; null means none was stored,
     * which the 1006 handler treats as a first download.
     */
    private String cityVersion;//城市版本信息
    /**
     * Comes from the 'id' argument. Empty or null selects new-customer mode, and applyDefaultData
     * checks it so that defaults fill only a new customer; it is also sent in every change
     * broadcast.
     */
    private String recordId;
    /**
     * Set only by the 1002 reply. The order, reset-password and delegate buttons check it for null
     * before use.
     */
    private MCustomDetailResult.MCustomDetailData detail;//客户详细信息
    /**
     * Built from the server's dot-separated area_pnum by fillClientInfo or applyDefaultData,
     * replaced by the third element of an area pick, and handed to AreaSelectPopup.
     */
    private String areaPnum;//地区id，多个逗号隔开
    /**
     * Holds the keys city_id, longitude, latitude and district_id, filled by onActivityResult and
     * copied into the add and save requests; a key never set is sent as null.
     */
    private Map<String, String> addrParams = new HashMap<>();//所选地址的城市、区及经纬度
    /**
     * Comes from the 'type' argument. setEditMode hides the bottom button row while it is true,
     * but the audit branch later in that method can show the row again.
     */
    private boolean readOnly;//只读模式
    /**
     * Set to true by the 去审核 button and never cleared in this class; it turns the two bottom
     * buttons into reject and approve and locks the status and login fields.
     */
    private boolean auditing;
    /**
     * Passed unchanged to ResetPwdDialog.
     */
    private String baseClientId;
    /**
     * Holds either the raw 1006 reply object or the cached JSON string from PageTracker, whichever
     * the version check picked; CitySelectDialog receives it as is.
     */
    private Object cityResult;
    /**
     * Built on the first successful area reply and reused after that.
     */
    private AreaSelectPopup areaDialog; // 地区


    /**
     * The static field keeps only the most recently created fragment. The 1009 response updates
     * the page that sent the request, not the one in this field.
     */
    public static MCustomDetailFragment newInstance(String id, String baseClientId, boolean readOnly) {
        instance = new MCustomDetailFragment();
        // onCreateView reads these keys back: 'id' is the record id, 'client_id' the base client
        // id, 'type' the read-only flag.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("client_id", baseClientId);
        bundle.putBoolean("type", readOnly);
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fgm_m_custom_detail, null);
        ButterKnife.bind(this, rootView);
        // readOnly must be set before the first setEditMode call, because that call checks it to
        // hide the button row.
        readOnly = getArguments().getBoolean("type", false);
        recordId = getArguments().getString("id");
        baseClientId = getArguments().getString("client_id");
        // Every page starts in view mode; new-customer mode switches to edit mode straight away
        // through showNewClientLayout.
        setEditMode(false, 0);
        bindClickListeners();
        if (StringUtils.isEmpty(recordId)) {//新增模式
            showNewClientLayout();
        } else {//正常模式
            // The fields stay empty until the 1002 reply arrives and fillClientInfo runs.
            requestClientContent(recordId);//获取客户详细信息
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the address picker started from the city row. The result carries
        // either an 'addr' map from a list pick or a 'map' model from a map pick.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Map<String, String> addr = (Map<String, String>) data.getSerializableExtra("addr");
            if(addr==null||addr.isEmpty()){//地图选择的
                MapContentModel mapModel = (MapContentModel) data.getSerializableExtra("map");
                String addt = mapModel.getProvice() + mapModel.getCity() + mapModel.getDistrict();
                accountAddrV.setText(addt);
                accountDetailAddrV.setText(mapModel.getDetailAddr());
                // Coordinates are scaled by one million before sending; for example, a longitude
                // of 116.5 gives 116500000.0, and BigDecimal's toString yields "116500000".
                BigDecimal mLongitude = new BigDecimal(mapModel.getLongitude() * 1E6);
                BigDecimal mLatitude = new BigDecimal(mapModel.getLatitude() * 1E6);
                String Longitude = mLongitude.toString();
                String Latitude = mLatitude.toString();
                addrParams.put("city_id", mapModel.getDistrictId());
                addrParams.put("longitude", Longitude);
                addrParams.put("latitude", Latitude);
                addrParams.put("district_id", mapModel.getCityId());
            }else {
                //有列表里选择的地址
                ((Map) addrParams).put("city_id", addr.get("city_id"));
                accountAddrV.setText(addr.get("area_name"));
                accountDetailAddrV.setText(addr.get("address_detail"));
            }
        }
    }

    /**
     * Switches every input between editable and view state, and fr == 1 also keeps the login field
     * disabled. Each call with isEdit true sends another 1030 request and adds another watcher to
     * the login field.
     */
    public void setEditMode(boolean isEdit, int fr) {
        accountNameV.setEnabled(isEdit);//客户名称
        accountLoginV.setEnabled(isEdit);//登录账号
        accountNumV.setEnabled(isEdit);//客户编号
        accountRemarkV.setEnabled(isEdit);//备注
        accountContactV.setEnabled(isEdit);//联系人
        accountPhoneV.setEnabled(isEdit);//手机号
        accountEmailV.setEnabled(isEdit);//邮箱
        accountDetailAddrV.setEnabled(isEdit);//详细地址
        // The last-login and last-order rows show only in view mode.
        rlLoginTime.setVisibility(isEdit?View.GONE:View.VISIBLE);
        rlOrderTime.setVisibility(isEdit?View.GONE:View.VISIBLE);
        accountStatusLayout.setEnabled(isEdit);
        accountTypeLayout.setEnabled(isEdit);//客户类型
        accountAreaLayout.setEnabled(isEdit);//归属地区
        accountAddrLayout.setEnabled(isEdit);//城市
        accountywyLayout.setEnabled(isEdit);//业务员
        accountPayLayout.setEnabled(isEdit);//结算方式
        // The remark hint is set again on every call; fillClientInfo clears it when the record has
        // no remark.
        accountRemarkV.setHint("请填写备注");//备注
        int rightIconVis;
        if (isEdit) {
            resetPwdTextView.setVisibility(View.GONE);
            bj2V.setVisibility(View.GONE);
            bj9V.setBackgroundResource(R.drawable.bianji);
            bj9V.setClickable(false);
            btnLayout.setVisibility(View.GONE);
            // In edit mode every right-hand icon shows in both branches. The status text decides
            // only whether bj3V shows: it is hidden for 待激活 and 待审核 records.
            if (!accountStatusV.getText().toString().equals("待激活")
                    && !accountStatusV.getText().toString().equals("待审核")) {
                bj3V.setVisibility(View.VISIBLE);
                rightIconVis = View.VISIBLE;
            } else {
                bj3V.setVisibility(View.GONE);
                rightIconVis = View.VISIBLE;
            }
        } else {
            // View mode puts phone icons on bj2V and bj9V and makes bj9V clickable, so
            // ClickHandler can dial from them.
            resetPwdTextView.setVisibility(View.VISIBLE);
            bj2V.setVisibility(View.VISIBLE);
            bj2V.setBackgroundResource(R.drawable.dianhua);
            bj9V.setBackgroundResource(R.drawable.dianhua);
            bj9V.setClickable(true);
            btnLayout.setVisibility(View.VISIBLE);
            bj3V.setVisibility(View.GONE);
            rightIconVis = View.GONE;
        }
        if (readOnly) {//只读模式
            btnLayout.setVisibility(View.GONE);
        }
        bj1V.setVisibility(rightIconVis);
        bj4V.setVisibility(rightIconVis);
        bj5V.setVisibility(rightIconVis);
        bj6V.setVisibility(rightIconVis);
        bj7V.setVisibility(rightIconVis);
        bj8V.setVisibility(rightIconVis);
        bj16V.setVisibility(rightIconVis);
        bj10V.setVisibility(rightIconVis);
        bj11V.setVisibility(rightIconVis);
        bj12V.setVisibility(rightIconVis);
        bj13V.setVisibility(rightIconVis);
        pwdTipsV.setVisibility(rightIconVis);
        // Save, SMS toggle and password rows are hidden on every call. showNewClientLayout shows
        // them again after its own setEditMode call, so that order matters.
        saveBtn.setVisibility(View.GONE);
        sendMsgBtn.setVisibility(View.GONE);
        accountPwdLayout.setVisibility(View.GONE);
        if (isEdit) {
            // Edit mode needs server defaults, such as a suggested client number and areaPnum,
            // which the 1030 reply passes to applyDefaultData.
            requestClientDefault();//获取新增客户相关信息
            accountLoginV.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clears the field when its first character is anything but 1. Combined with
                    // the 11-character check in validateInput, a login must be 11 characters
                    // starting with 1.
                    if (editable.length() == 1 && !editable.toString().equals("1")) {
                        accountLoginV.setText("");
                    }
                }
            });
        }
        // Audit mode reuses the edit layout but locks status and login, hides the remark row and
        // the activity's btn2, and relabels stdOrderBtn as reject and fdOrderBtn as approve.
        // ClickHandler checks auditing to give the buttons those meanings.
        if (isEdit && auditing) {
            accountStatusLayout.setEnabled(false);
            ((MCustomActivity) getActivity()).setToolbarTitle("审核详情");
            bj3V.setVisibility(View.GONE);
            remarkLine.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            ((MCustomActivity) getActivity()).btn2.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
            stdOrderBtn.setText("审核不通过");
            fdOrderBtn.setText("审核通过");
            fdOrderBtn.setTextColor(Color.parseColor("#ffffff"));
            fdOrderBtn.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
            accountLoginV.setEnabled(false);
        }
        // Every call inside this class passes 0, so this lock applies only to outside callers that
        // pass 1.
        if (fr == 1) {
            accountLoginV.setEnabled(false);
        }
    }

    /**
     * bj3V is not registered here; fillClientInfo attaches its listener, and only when the record
     * is pending review.
     */
    private void bindClickListeners() {
        ClickHandler clickHandler = new ClickHandler();
        accountStatusLayout.setOnClickListener(clickHandler);
        accountTypeLayout.setOnClickListener(clickHandler);
        accountAreaLayout.setOnClickListener(clickHandler);
        accountAddrLayout.setOnClickListener(clickHandler);
        accountywyLayout.setOnClickListener(clickHandler);
        accountPayLayout.setOnClickListener(clickHandler);
        saveBtn.setOnClickListener(clickHandler);
        sendMsgBtn.setOnClickListener(clickHandler);
        bj2V.setOnClickListener(clickHandler);
        resetPwdTextView.setOnClickListener(clickHandler);
        bj9V.setOnClickListener(clickHandler);
        stdOrderBtn.setOnClickListener(clickHandler);
        fdOrderBtn.setOnClickListener(clickHandler);
        pwdTipsV.setOnClickListener(clickHandler);
    }

    /**
     * 填写新增客户页面
     */
    private void showNewClientLayout() {
        setEditMode(true, 0);
        saveBtn.setVisibility(View.VISIBLE);
        accountStatusLayout.setVisibility(View.GONE);
        sendMsgBtn.setVisibility(View.VISIBLE);
        accountPwdLayout.setVisibility(View.VISIBLE);
        bj2V.setVisibility(View.VISIBLE);
        // With alignWithParent set, RelativeLayout anchors bj2V to the parent when the view it is
        // positioned against is gone.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bj2V.getLayoutParams();
        params.alignWithParent = true;
        bj2V.setLayoutParams(params);
        resetPwdTextView.setVisibility(View.GONE);
        // Settlement defaults to 后付 with tag postpaid unless the field already has text;
        // requestAddClient sends the tag, not the text.
        if(StringUtils.isEmpty(accountPayV.getText().toString())){
            accountPayV.setText("后付");
            accountPayV.setTag("postpaid");
        }
    }

    /**
     * 验证输入值
     */
    private boolean validateInput() {
        // Checks run in a fixed order and only the first failure is toasted. For example, an empty
        // name together with a 10-character login reports the login length, not the name.
        boolean res = false;
        if (StringUtils.isEmpty(accountLoginV.getText().toString())) {
            ToastUtil.showToast(getContext(), "登录账号不能为空");
        } else if (accountLoginV.getText().toString().trim().length() != 11) {
            ToastUtil.showToast(getContext(), "请填写11位手机号");
        } else if (StringUtils.isEmpty(accountNameV.getText().toString())) {
            ToastUtil.showToast(getContext(), "客户名称不能为空");
        } else if (StringUtils.isEmpty(accountNumV.getText().toString())) {
            ToastUtil.showToast(getContext(), "客户编号不能为空");
        } else if (StringUtils.isEmpty(accountTypeV.getText().toString())) {
            ToastUtil.showToast(getContext(), "客户类型不能为空");
        } else if (StringUtils.isEmpty(accountAreaV.getText().toString())) {
            ToastUtil.showToast(getContext(), "归属地区不能为空");
        } else if (StringUtils.isEmpty(accountPayV.getText().toString())) {
            ToastUtil.showToast(getContext(), "结算方式不能为空");
        } else {
            res = true;
        }
        return res;
    }

    /**
     * 保存修改
     */
    public void saveChanges() {
        // Needs the 1002 reply first. It reads client id and mobile from detail rather than from
        // the login field, and calls toString on the status tag that fillClientInfo or the status
        // picker set.
        if (validateInput()) {
            String accountNum = accountNumV.getText().toString();
            if(StringUtils.isEmpty(accountNum)){
                ToastUtil.showToast(getContext(), "请填写客户编号");
                return;
            }
            if (StringUtils.isEmpty(accountNum)) {
                ToastUtil.showToast(getContext(), "请填写客户编号");
                return;
            }
            LoadingDialog.show(getActivity(), "");
            String url = C.BaseUrl;
            Map<String, String> params = new HashMap<>();
            params.put("skey", AppConfig.skey);
            params.put("client_id", detail.getClient_id());
            params.put("mobile", detail.getMobile());//登录手机号
            params.put("status", accountStatusV.getTag().toString());//客户状态
            params.put("client_num", accountNum);//客户编号
            params.put("client_name", accountNameV.getText().toString());//客户名称
            params.put("contact", accountContactV.getText().toString());//联系人
            params.put("type_id", accountTypeV.getTag() == null ? "" : accountTypeV.getTag().toString());//客户类型
            params.put("area_id", accountAreaV.getTag() == null ? "" : accountAreaV.getTag().toString());//归属地区
            params.put("remark", accountRemarkV.getText().toString());//备注
            params.put("clearing_form", accountPayV.getTag() == null ? "" : accountPayV.getTag().toString());//结算方式
            params.put("phone", accountPhoneV.getText().toString());//电话
            params.put("email", accountEmailV.getText().toString());//邮箱
            params.put("staff_id", accountywyV.getTag() == null ? "" : accountywyV.getTag().toString());//业务员
            params.put("address", accountDetailAddrV.getText().toString());//详细地址
            // The address keys come from addrParams, so they stay null unless a pick in
            // onActivityResult filled them.
            params.put("city_id", addrParams.get("city_id"));
            params.put("longitude", addrParams.get("longitude"));
            params.put("latitude", addrParams.get("latitude"));
            params.put("district_id", addrParams.get("district_id"));
            Map<String, String> _params = new HashMap<>();
            _params.put("c", "ClientManager");
            _params.put("a", "updateClient");
            _params.put("val", JsonUtils.toJson(params));
            // A successful 1009 reply returns the page to view mode in networkSuccess.
            RequestSender.send(this, url, 1009, _params);
        }
    }

    /**
     * 新增客户
     */
    private void requestAddClient() {
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        // Unlike saveChanges, the login mobile is taken from the typed field, trimmed.
        params.put("mobile", accountLoginV.getText().toString().trim());//登录手机号
        params.put("client_num", accountNumV.getText().toString());//客户编号
        params.put("client_name", accountNameV.getText().toString());//客户名称
        params.put("contact", accountContactV.getText().toString());//联系人
        params.put("type_id", accountTypeV.getTag() == null ? "" : accountTypeV.getTag().toString());//客户类型
        params.put("area_id", accountAreaV.getTag() == null ? "" : accountAreaV.getTag().toString());//归属地区
        params.put("remark", accountRemarkV.getText().toString());//备注
        params.put("clearing_form", accountPayV.getTag()==null?"":accountPayV.getTag().toString());//结算方式
        params.put("phone", accountPhoneV.getText().toString());//电话
        params.put("email", accountEmailV.getText().toString());//邮箱
        params.put("staff_id", accountywyV.getTag() == null ? "" : accountywyV.getTag().toString());//业务员
        // T or F from the selected state that the SMS button toggles.
        params.put("is_sms", sendMsgBtn.isSelected() ? "T" : "F");//是否发送短信
        // 客户密码，不填时为空
        params.put("accounts_pass", StringUtils.isEmpty(pwdEditText.getText().toString()) ? null : pwdEditText.getText().toString());
        params.put("address", accountDetailAddrV.getText().toString());//详细地址
        params.put("city_id", addrParams.get("city_id"));
        params.put("longitude", addrParams.get("longitude"));
        params.put("latitude", addrParams.get("latitude"));
        params.put("district_id", addrParams.get("district_id"));
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "addClient");
        _params.put("val", JsonUtils.toJson(params));
        // A successful 1010 reply closes the activity with RESULT_OK.
        RequestSender.send(this, url, 1010, _params);
    }

    /**
     * 获取客户详细信息
     */
    private void requestClientContent(String clientId) {
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        // The record id is sent under the key base_client_id.
        params.put("base_client_id", clientId);
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "getClientContent");
        _params.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, url, 1002, _params);
    }

    /**
     * 填充组件数据
     */
    private void fillClientInfo() {
        // Converts the dot-separated area_pnum to comma form. It drops the last character, and
        // also the first two when the first character is 0: '0.12.34.' gives '12,34', '5.6.' gives
        // '5,6', and a value with no dot gives '0'. An empty value leaves areaPnum unchanged.
        if (!StringUtils.isEmpty(detail.getArea_pnum())) {
            if (detail.getArea_pnum().contains(".")) {
                String substring = detail.getArea_pnum().substring(0, 1);
                if (substring.equals("0")) {
                    areaPnum = detail.getArea_pnum().substring(2, detail.getArea_pnum().length() - 1).replace(".", ",");
                } else {
                    areaPnum = detail.getArea_pnum().substring(0, detail.getArea_pnum().length() - 1).replace(".", ",");
                }
            } else {
                areaPnum = "0";
            }
        }
        accountNameV.setText(detail.getClient_name());//客户名称
        accountLoginV.setText(detail.getMobile());//登录手机号
        accountStatusV.setText(detail.getStatus_name());//客户状态
        // The status code goes in the tag; saveChanges sends it and the 1009 broadcast includes
        // it.
        accountStatusV.setTag(detail.getStatus());
        // A disabled record hides the manual-order button.
        if (detail.getStatus_name().equals("已停用")) {
            stdOrderBtn.setVisibility(View.GONE);
        }
        accountNumV.setText(detail.getClient_num());//客户编号
        accountTypeV.setText(detail.getType_name());//客户类型
        accountAreaV.setText(detail.getArea_name());//归属地区
        accountRemarkV.setText(detail.getRemark());//备注
        if(StringUtils.isEmpty(detail.getRemark())){
            accountRemarkV.setHint("");
        }
        accountContactV.setText(detail.getContact());//联系人
        accountPhoneV.setText(detail.getPhone());//电话
        accountEmailV.setText(detail.getEmail());//邮箱
        accountAddrV.setText(detail.getCity_name());//所在城市
        accountDetailAddrV.setText(detail.getAddress());//详细地址
        accountywyV.setText(detail.getStaff_name());//业务员
        accountPayV.setText(detail.getClearing_name());//结算方式
        // Tags hold the ids and codes that the save and audit requests send; the visible text is
        // only the name.
        accountAreaV.setTag(detail.getArea_id());
        accountTypeV.setTag(detail.getType_id());
        accountAddrV.setTag(detail.getCity_id());
        accountywyV.setTag(detail.getStaff_id());
        accountPayV.setTag(detail.getClearing_form());
        // Pending-review records get a 去审核 button. This is the only place in the class that gives
        // bj3V a click listener.
        if (accountStatusV.getText().toString().equals("待审核")) {
            bj3V.setVisibility(View.VISIBLE);
            bj3V.setBackgroundResource(R.drawable.btn_rect_gray);
            bj3V.setText("去审核");
            bj3V.setPadding((int) getResources().getDimension(R.dimen.dimen_25_dip), (int) getResources().getDimension(R.dimen.dimen_15_dip), (int) getResources().getDimension(R.dimen.dimen_25_dip), (int) getResources().getDimension(R.dimen.dimen_15_dip));
            bj3V.setOnClickListener(new ClickHandler());
        }
        mAccountTimeE.setText(detail.getLast_login_date());//客户最后登陆时间
        mOrderTimeE.setText(detail.getLast_order_date());//客户最后下单时间
    }

    /**
     * 获取新增客户相关信息
     */
    private void requestClientDefault() {
        // Runs on every entry into edit mode; its reply is handled as 1030.
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "getClientDefault");
        _params.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, url, 1030, _params);
    }

    /**
     * 去审核-->审核通过->客户信息
     */
    private void requestAuditClient() {
        // Reached only through auditCallback with result 2, after validateInput passed. Unlike
        // saveChanges, it sends the city id from accountAddrV's tag instead of addrParams, and it
        // leaves out mobile, status, remark and coordinates.
        String accountNum = accountNumV.getText().toString();
        if (StringUtils.isEmpty(accountNum)) {
            ToastUtil.showToast(getContext(), "请填写客户编号");
            return;
        }
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        params.put("client_id", detail.getClient_id());//客户ID
        params.put("client_num", accountNum);//客户编号
        params.put("client_name", accountNameV.getText().toString());//客户名称
        params.put("city_id", accountAddrV.getTag() == null ? "" : accountAddrV.getTag().toString());//所在城市
        params.put("contact", accountContactV.getText().toString());//联系人
        params.put("type_id", accountTypeV.getTag() == null ? "" : accountTypeV.getTag().toString());//客户类型
        params.put("area_id", accountAreaV.getTag() == null ? "" : accountAreaV.getTag().toString());//归属地区
        params.put("clearing_form", accountPayV.getTag() == null ? "" : accountPayV.getTag().toString());//结算方式
        params.put("phone", accountPhoneV.getText().toString());//电话
        params.put("email", accountEmailV.getText().toString());//邮箱
        params.put("address", accountDetailAddrV.getText().toString());//详细地址
        // The email key is written twice, and both writes send the email field's text.
        params.put("email", accountEmailV.getText().toString());//邮箱
        params.put("staff_id", accountywyV.getTag() == null ? "" : accountywyV.getTag().toString());//业务员
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "auditClient");
        _params.put("val", JsonUtils.toJson(params));
        // A successful 1033 reply broadcasts status T for recordId and finishes the activity.
        RequestSender.send(this, url, 1033, _params);
    }

    /**
     * 审核不通过
     */
    private void requestAuditFail() {
        // Sends only the client id; a successful 1032 reply broadcasts status F and finishes the
        // activity.
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        params.put("client_id", detail.getClient_id());//客户ID
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "auditFail");
        _params.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, url, 1032, _params);
    }

    /**
     * 配置默认信息
     */
    private void applyDefaultData(MCustomDefaultResult.MCustomDefaultData data) {
        // The server-suggested client number fills the field only when the field is empty.
        if (StringUtils.isEmpty(accountNumV.getText().toString())) {
            accountNumV.setText(data.getClient_num());//客户编号
        }
        // Type, area and staff defaults apply only to a new customer, so an existing record keeps
        // its values when edit mode fetches the defaults again.
        if (StringUtils.isEmpty(recordId)) {
            accountTypeV.setTag(data.getType_id());
            accountTypeV.setText(data.getType_name());//客户类型
        }
        if (StringUtils.isEmpty(recordId)) {
            accountAreaV.setTag(data.getArea_id());
            accountAreaV.setText(data.getArea_name());//归属地区
        }
        // areaPnum is replaced whenever the defaults carry one, even for an existing record, using
        // the same dot-to-comma rule as fillClientInfo.
        if (!StringUtils.isEmpty(data.getArea_pnum())) {
            if (data.getArea_pnum().contains(".")) {
                String substring = data.getArea_pnum().substring(0, 1);
                if (substring.equals("0")) {
                    areaPnum = data.getArea_pnum().substring(2, data.getArea_pnum().length() - 1).replace(".", ",");
                } else {
                    areaPnum = data.getArea_pnum().substring(0, data.getArea_pnum().length() - 1).replace(".", ",");
                }
            } else {
                areaPnum = "0";
            }
        }
        if (StringUtils.isEmpty(recordId)) {
            accountywyV.setTag(data.getStaff_id());
            accountywyV.setText(data.getStaff_name());//业务员
        }
    }

    /**
     * 请求客户类型列表
     */
    private void requestClientType() {
        // The 1004 reply opens the type picker, which answers through filterCallback position 1.
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "getClientType");
        _params.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, url, 1004, _params);
    }

    /**
     * 获取地区信息
     */
    private void requestAreaInfo() {
        // The 1005 reply goes to showAreaDialog, whose popup answers through filterCallback
        // position 2.
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "getAreaInfo");
        _params.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, url, 1005, _params);
    }

    /**
     * 显示地区选择框
     */
    private void showAreaDialog(String value) {
        // The popup is built on the first successful reply only. Later replies reuse it, so it
        // keeps the area data and areaPnum it was given when first built.
        MAreaInfoResult result = (MAreaInfoResult) JsonUtils.fromJson(value, MAreaInfoResult.class);
        if (result != null && result.getData() != null) {
            if( areaDialog==null){
                areaDialog =  new AreaSelectPopup(getActivity(),result.getData(),areaPnum, filterCallback,2);
            }
            // Anchored below the activity's navigation bar. The toolbar is retitled here, and
            // filterCallback's 9000 case sets it to 客户新增.
            areaDialog.showBelow(((MCustomActivity)getActivity()).navgationBar);
            ((MCustomActivity) getActivity()).setToolbarTitle("选择归属地区");
        }
    }

    /**
     * 获取城市信息
     */
    private void requestCityInfo() {
        // The stored version is sent so that the 1006 handler can compare it with the server's
        // version and reuse the cached list when they match.
        cityVersion = PageTracker.getString(getActivity(), "city_version");
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        if (!StringUtils.isEmpty(cityVersion)) {
            params.put("city_version", cityVersion);
        }
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "getCityInfo");
        _params.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, url, 1006, _params);
    }

    /**
     * 获取业务员列表
     */
    private void requestStaffList() {
        // The 1007 reply opens the staff picker, which answers through filterCallback position 4.
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "getStaffList");
        _params.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, url, 1007, _params);
    }

    /**
     * 获取结算方式列表
     */
    private void requestClearList() {
        // The 1008 reply opens the settlement picker, which answers through filterCallback
        // position 5.
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        Map<String, String> _params = new HashMap<>();
        _params.put("c", "ClientManager");
        _params.put("a", "getClearList");
        _params.put("val", JsonUtils.toJson(params));
        RequestSender.send(this, url, 1008, _params);
    }

    /**
     * 选择组件回调
     */
    private ActionCallback filterCallback = new ActionCallback() {
        @Override
        public void callBack(int position, Object returnData) {
            switch (position) {
                case 9000:
                    ((MCustomActivity) getActivity()).setToolbarTitle("客户新增");
                    break;
                case 0://状态选择回调
                    MCustomScreenningResult.MNameValue storeData = (MCustomScreenningResult.MNameValue) returnData;
                    accountStatusV.setText(storeData.getName());
                    accountStatusV.setTag(storeData.getValue());
                    break;
                case 1://客户类型回调
                    MCustomScreenningResult.MNameValue typeData = (MCustomScreenningResult.MNameValue) returnData;
                    accountTypeV.setText(typeData.getName());
                    accountTypeV.setTag(typeData.getValue());
                    break;
                case 2://归属地区回调
                    // The area popup returns a String array of id, name and the comma-form area
                    // path; the path becomes the new areaPnum.
                    String _id = ((String[]) returnData)[0];
                    String name = ((String[]) returnData)[1];
                    accountAreaV.setText(name);
                    accountAreaV.setTag(_id);
                    areaPnum = ((String[]) returnData)[2];
                    break;
                case 3://城市回调
                    // The city pick arrives as 'name_id' and is split on underscores; for example,
                    // 'A_12' sets text 'A' and tag '12'.
                    String cityName = returnData.toString().split("_")[0];
                    String cityId = returnData.toString().split("_")[1];
                    accountAddrV.setText(cityName);
                    accountAddrV.setTag(cityId);
                    break;
                case 4://业务员回调
                    MCustomScreenningResult.MNameValue cName = (MCustomScreenningResult.MNameValue) returnData;
                    accountywyV.setText(cName.getName());
                    accountywyV.setTag(cName.getValue());
                    break;
                case 5://结算方式回调
                    MCustomScreenningResult.MNameValue cPay = (MCustomScreenningResult.MNameValue) returnData;
                    accountPayV.setText(cPay.getName());
                    accountPayV.setTag(cPay.getValue());
                    break;
            }
        }
    };

    /**
     * 审核确认回调
     */
    private ActionCallback auditCallback = new ActionCallback() {
        @Override
        public void callBack(int position, Object returnData) {
            switch (position) {
                case 1://审核确认结果：1不通过，2通过
                    int res = (Integer) returnData;
                    if (res == 1) {
                        requestAuditFail();//请求审核不通过接口
                    } else if (res == 2) {
                        requestAuditClient();
                    }
                    break;
            }
        }
    };

    /**
     * 绑定点击方法
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.account_status_layout://客户状态
                    // Status can't be changed while it is pending activation or review. Otherwise
                    // the picker offers only 已启用 (T) and 已停用 (F).
                    if (accountStatusV.getText().toString().equals("待激活") || accountStatusV.getText().toString().equals("待审核")) {
                        return;
                    }
                        List<MCustomScreenningResult.MNameValue> statusV = new ArrayList<>();
                        MCustomScreenningResult.MNameValue v1 = new MCustomScreenningResult.MNameValue();
                        v1.setName("已启用");
                        v1.setValue("T");
                        MCustomScreenningResult.MNameValue v2 = new MCustomScreenningResult.MNameValue();
                        v2.setName("已停用");
                        v2.setValue("F");
                        statusV.add(v1);
                        statusV.add(v2);
                        CustomFilterDialog clientTypeDialog = new CustomFilterDialog(statusV, filterCallback, 0,
                                accountStatusV.getText().toString(), false, "客户状态变更", getActivity(), R.style.Translucent_NoTitle);
                        clientTypeDialog.setAnimation(R.style.dialog_anim);
                        clientTypeDialog.show();
                    break;
                case R.id.account_type_layout://客户类型
                    requestClientType();
                    break;
                case R.id.account_area_layout://所属地区
                    requestAreaInfo();
                    break;
                case R.id.account_addr_layout://城市
                    // The manager skey and base URL go along as extras; the choice comes back
                    // through onActivityResult with request code 1.
                    Intent intent1 = new Intent(getActivity(), ChooseAddrActivity.class);
                    intent1.putExtra("manager_skey", AppConfig.skey);
                    intent1.putExtra("manager_url", C.BaseUrl);
                    AppConfig.startActivityForResult(intent1, MCustomDetailFragment.this, 1);
                    break;
                case R.id.account_ywy_layout://业务员
                    requestStaffList();
                    break;
                case R.id.account_pay_layout://结算方式
                    requestClearList();
                    break;
                case R.id.save_btn://新增保存
                    // This button always sends addClient; updates of an existing record go through
                    // the public saveChanges.
                    if (validateInput()) {
                        requestAddClient();
                    }
                    break;
                case R.id.account_bj2://一键拨打
                    // Dials the login number only while bj2V is visible.
                    if (bj2V.getVisibility() == View.VISIBLE) {
                        ToastUtil.callPhone(getContext(), accountLoginV.getText().toString().trim());
                    }
                    break;
                case R.id.account_bj9:
                    // Dials the contact phone field; in edit mode bj9V is made non-clickable.
                    ToastUtil.callPhone(getContext(), accountPhoneV.getText().toString().trim());//一键拨打手机
                    break;
                case R.id.send_msg_btn://发送短信
                    sendMsgBtn.setSelected(!sendMsgBtn.isSelected());
                    break;
                case R.id.account_bj3://去审核
                    // auditing must be set before setEditMode runs, so that its audit branch
                    // relabels the buttons.
                    auditing = true;
                    setEditMode(true, 0);
                    break;
                case R.id.x_order_btn://手工下单、审核不通过
                    if (detail != null) {
                        // In audit mode this button rejects, after the confirm dialog returns 1.
                        if (auditing) {//审核不通过
                            new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, auditCallback,
                                    "审核不通过\n此操作会删除客户信息，确定该客户审核不通过吗？", 1, true).show();
                        } else {//手工下单
                            // Manual ordering requires the client to exist in the local
                            // CartDatabase and either order or returns rights to be T in
                            // MHomeActivity.systemInfo. Each failed check shows a toast and stops.
                            if (detail != null && !CartDatabase.hasClient(detail.getClient_id())) {
                                ToastUtil.showToast(getContext(), "没有该客户信息，请及时同步数据");
                                return;
                            }
                            if (!"T".equals(MHomeActivity.systemInfo.getOrder_set().getOrder_rights()) && !"T".equals(MHomeActivity.systemInfo.getOrder_set().getReturns_rights())) {
                                ToastUtil.showToast(getContext(), "暂无该操作权限");
                                return;
                            }
                            Intent intent = new Intent(getActivity(), MOrderValetActivity.class);
                            intent.putExtra("client_id", detail.getClient_id());
                            intent.putExtra("client_name", detail.getClient_name());
                            AppConfig.startActivity(intent, getActivity());
                        }
                    }
                    break;
                case R.id.f_order_btn://审核通过，非审核时交给页面处理
                    // Approval still runs validateInput first, so a pending client needs every
                    // required field filled before the confirm dialog appears.
                    if (auditing) {
                        if (validateInput()) {
                            new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle,
                                    auditCallback, "确认审核通过", 2, true).show();
                        }
                    } else {
                        // Outside audit mode the button passes the client id to the activity's
                        // fragmentListener with action 0.
                        if (detail != null) {
                            ((MCustomActivity) getActivity()).fragmentListener.onFragmentAction(0, 0, detail.getClient_id());
                        }
                    }
                    break;
                case R.id.reset_pwd://重置密码
                    // Needs the loaded record for the name and mobile shown in the reset dialog.
                    if (detail != null) {
                        new ResetPwdDialog(getContext(), R.style.Translucent_NoTitle, baseClientId, detail.getClient_name(), detail.getMobile()).show();
                    }
                    break;
                case R.id.ic_tips://新增客户时登录密码tip
                    new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, "新增客户时\n*登录手机号从未注册过云采通系统，默认登录密码为 dhb168；\n*登录手机号已注册过，登录密码为客户之前的登录密码。", "我知道了", true).show();
                    break;
            }
        }
    }

    /**
     * Dispatches on the code each request was sent with. Most cases parse with JsonUtils and skip
     * a null result or null data, so an unparsable reply does nothing.
     */
    @Override
    public void networkSuccess(int which, Object data) {
        switch (which) {
            case 1030://新增客户相关信息返回（新增页面）
                MCustomDefaultResult defaultResult = (MCustomDefaultResult) JsonUtils.fromJson(data.toString(), MCustomDefaultResult.class);
                if (defaultResult != null && defaultResult.getData() != null) {
                    applyDefaultData(defaultResult.getData());
                }
                break;
            case 1002://客户详细信息
                MCustomDetailResult result = (MCustomDetailResult) JsonUtils.fromJson(data.toString(), MCustomDetailResult.class);
                if (result != null && result.getData() != null) {
                    detail = result.getData();
                    fillClientInfo();//填充信息
                }
                break;
            case 1004: //客户类型
                MCustomResult typeResult = (MCustomResult) JsonUtils.fromJson(data.toString(), MCustomResult.class);
                if (typeResult != null && typeResult.getData() != null) {
                    CustomFilterDialog clientTypeDialog = new CustomFilterDialog(typeResult.getData().getType(), filterCallback, 1,
                            accountTypeV.getText().toString(), false, "客户类型选择", getActivity(), R.style.Translucent_NoTitle);
                    clientTypeDialog.setAnimation(R.style.dialog_anim);
                    clientTypeDialog.show();
                }
                break;
            case 1005://地区信息
                showAreaDialog(data.toString());
                break;
            case 1006://城市信息
                try {
                    // With no stored version, the reply and its version are stored. A matching
                    // stored version, compared ignoring case, reuses the cached JSON string. A
                    // different version replaces both.
                    JSONObject json = new JSONObject(data.toString());
                    JSONObject jd = json.getJSONObject("data");
                    String version = jd.getString("city_version");
                    if (cityVersion == null) {//第一次请求,没有缓存
                        PageTracker.putString(getActivity(), "city_version", version);
                        PageTracker.putString(getActivity(), "city_result", data.toString());
                        cityResult = data;
                    } else {
                        if (cityVersion.equalsIgnoreCase(version)) {
                            cityResult = PageTracker.getString(getActivity(), "city_result");
                        } else {//城市发生变化
                            cityResult = data;
                            PageTracker.putString(getActivity(), "city_version", version);
                            PageTracker.putString(getActivity(), "city_result", data.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (cityResult != null) {
                    CitySelectDialog cityDialog = new CitySelectDialog(getActivity(), R.style.Translucent_NoTitle, filterCallback, cityResult, 3);
                    cityDialog.setAnimation(R.style.dialog_up_anim);
                    cityDialog.show();
                }
                break;
            case 1007://业务员列表
                MStaffResult staffResult = (MStaffResult) JsonUtils.fromJson(data.toString(), MStaffResult.class);
                if (staffResult != null && staffResult.getData() != null) {
                    CustomFilterDialog staffDialog = new CustomFilterDialog(staffResult.getData().getStaff(), filterCallback, 4,
                            accountywyV.getText().toString(), false, "业务员选择", getActivity(), R.style.Translucent_NoTitle);
                    staffDialog.setAnimation(R.style.dialog_anim);
                    staffDialog.show();
                }
                break;
            case 1008://结算方式
                MClearResult clearResult = (MClearResult) JsonUtils.fromJson(data.toString(), MClearResult.class);
                if (clearResult != null && clearResult.getData() != null) {
                    CustomFilterDialog clearDialog = new CustomFilterDialog(clearResult.getData().getClearing(), filterCallback, 5,
                            accountPayV.getText().toString(), false, "结算方式选择", getActivity(), R.style.Translucent_NoTitle);
                    clearDialog.setAnimation(R.style.dialog_anim);
                    clearDialog.show();
                }
                break;
            case 1009://修改客户信息
                // Returns to view mode and relabels the activity's home_right2 button as 编辑.
                setEditMode(false, 0);
                TextView right2V = (TextView) getActivity().findViewById(R.id.home_right2);
                right2V.setText("编辑");
                ToastUtil.showToast(getContext(), "修改成功");
                // The change broadcast carries the status code and record id, and is sent only
                // when the type tag is set.
                if (accountTypeV.getTag() != null) {
                    BroadcastUtil.send(getActivity(), new Object[]{accountStatusV.getTag(), recordId}, "com.dhb.change");
                }
                break;
            case 1010://新增客户
                ToastUtil.showToast(getContext(), "新增成功");
                setEditMode(false, 0);
                // RESULT_OK tells the launching screen that a client was added.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case 1032://审核不通过
                ToastUtil.showToast(getContext(), "审核不通过");
                // Rejecting and approving both broadcast the new status code with the record id
                // and then close the screen.
                BroadcastUtil.send(getActivity(), new Object[]{"F", recordId}, "com.dhb.change");
                getActivity().finish();
                break;
            case 1033://审核通过
                ToastUtil.showToastWithIcon(getContext(), "审核通过", R.drawable.succe);
                BroadcastUtil.send(getActivity(), new Object[]{"T", recordId}, "com.dhb.change");
                getActivity().finish();
                break;
        }
    }

    @Override
    public void networkFailure(int which, Object data) {
        switch (which) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume started, so each visible period counts as
        // one page view.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing under PAGE_NAME; onPause ends it.
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
