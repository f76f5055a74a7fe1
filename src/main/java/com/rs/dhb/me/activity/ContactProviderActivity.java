/*
 * Shows a supplier's contact entries. onCreate binds the views, wires the back button and sends
 * one request carrying the session key. networkSuccess parses the reply into a single list, which
 * a RecyclerView adapter displays. The list holds the staff contacts under a header entry,
 * followed by a second header and the service contacts. Tapping a child view of an entry opens QQ,
 * dials a number or copies a WeChat id, depending on the entry's service type. Page start and end
 * are reported to analytics in onResume and onPause.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ContactProviderAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.ServiceListModel;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供应商联系方式列表
 */
public class ContactProviderActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    /**
     * Used as the analytics page name; onPageStart and onPageEnd must get the same value to pair
     * up.
     */
    private static final String TAG = "ContactProviderActivity";
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;

    @BindView(R.id.lv)
    RecyclerView lv;
    /**
     * Created on the first successful reply; later replies only call notifyDataSetChanged on it.
     */
    private ContactProviderAdapter adapter;
    //没有数据时提示语句
    @BindView(R.id.contact_p_no_data)
    LinearLayout failLoadLayout;
    @BindView(R.id.load_f_tips)
    TextView failureTipsV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_dhb);
        ButterKnife.bind(this);
        initListeners();
        loadServiceList();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    private void initListeners() {
        ibtnBack.setOnClickListener(this);
    }

    /**
     * Controller and action names go in "c" and "a", and the session key is sent as a JSON string
     * in "val". The id 510 is the value networkSuccess matches to route the reply.
     */
    private void loadServiceList() {
        LoadingDialog.show(this, "加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "customServiceList");
        params.put("val", JsonUtils.toJson(map));
        RequestSender.sendRequest(this, C.BaseUrl, 510, params);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void networkSuccess(int requestId, Object result) {
        switch (requestId) {
            case 510:
                final ServiceListModel model = new Gson().fromJson(result.toString(), ServiceListModel.class);
                // When both lists are empty, the empty-state layout replaces the list. The code
                // below still runs and builds an adapter over an empty list.
                if (model.getData().getServiceList().size() + model.getData().getStaffList().size() == 0) {
                    lv.setVisibility(View.GONE);
                    failLoadLayout.setVisibility(View.VISIBLE);
                    failureTipsV.setText("暂无供应商联系方式");
                } else {
                    lv.setVisibility(View.VISIBLE);
                    failLoadLayout.setVisibility(View.GONE);
                }
                // The staff list from the model is changed in place and becomes the adapter's
                // data. For example, 2 staff and 3 services give 7 entries: header, 2 staff,
                // second header, 3 services. With no staff and 2 services the result is header
                // plus 2 services, because the first header is added only when staff exist.
                final List<ServiceListModel.ServiceContacts.Contact> contacts = model.getData().getStaffList();
                if (contacts.size() > 0) {
                    ServiceListModel.ServiceContacts.Contact contact = new ServiceListModel.ServiceContacts.Contact();
                    contact.setTitle("专属业务员");
                    contacts.add(0, contact);
                }
                if (model.getData().getServiceList().size() > 0) {
                    ServiceListModel.ServiceContacts.Contact contact = new ServiceListModel.ServiceContacts.Contact();
                    contact.setTitle("其他联系方式");
                    contacts.add(contact);
                    contacts.addAll(model.getData().getServiceList());
                }
                if (adapter == null) {
                    adapter = new ContactProviderAdapter(contacts);
                    lv.setLayoutManager(new DHBLinearLayoutManager(this));
                    // The adapter position indexes straight into contacts, which includes the
                    // header entries, so position and list index line up.
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // 选择了哪一种服务进行联系
                            if (contacts.get(position).getItemType() != 1) {
                                // The service type text picks the action, and any type other than
                                // the three checked here does nothing. Entries whose item type is
                                // 1 never reach this point.
                                if (contacts.get(position).getService_type().equals("个人QQ")) {
                                    ToastUtil.openQq(ContactProviderActivity.this, contacts.get(position).getService_number());
                                } else if (contacts.get(position).getService_type().equals("电话")) {
                                    ToastUtil.dial(ContactProviderActivity.this, contacts.get(position).getService_number());
                                } else if (contacts.get(position).getService_type().equals("微信")) {
                                    // For WeChat the id is copied to the clipboard, and the toast
                                    // tells the user to paste it into WeChat's add-friend search.
                                    ClipboardUtil.clipboardCopyText(ContactProviderActivity.this, contacts.get(position).getService_number());
                                    ToastUtil.showToast(ContactProviderActivity.this,"已复制，请打开微信>添加朋友>输入框中粘贴，并搜索>添加好友，联系供应商");

                                }
                            }
                        }
                    });
                    lv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void networkFailure(int requestId, Object result) {
        switch (requestId) {
            default:
                break;
        }
    }
}
