/*
 * Lets the user pick one supplier. onCreate requests the account's companies, and that reply fills
 * a plain text list. A click sends the chosen company_id. The second reply saves the id, sets the
 * hometitleimg flag, opens HomeActivity and closes this screen. Both requests go through send,
 * which adds skey.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.util.PageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择供应商（一个账号对应多家供应商时登录后打开，推送也会打开）：列出账号所在的各家供应商，
 * 点一家即选择该商家（会话转到该商家的账号），然后进入订货端首页。
 */
public class ChoiseProviderActivity extends DHBActivity implements NetworkCallback {

    /**
     * Distinct codes let networkSuccess tell the company list reply from the choose reply.
     */
    private static final int REQUEST_COMPANIES = 510;
    private static final int REQUEST_CHOOSE = 511;

    private ListView listView;
    private List<Company> companies;
    /**
     * Kept from the click until the choose reply, which saves it; a second click before that reply
     * overwrites it.
     */
    private String companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择供应商");
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no rows until the companies reply sets the adapter. Positions match
                // companies because the names were built in the same order.
                companyId = companies.get(position).company_id;
                Map<String, String> val = new HashMap<String, String>();
                val.put("company_id", companyId);
                send(C.ActionCSCPY, val, REQUEST_CHOOSE);
            }
        });
        // The company list request needs nothing but skey, so it starts from an empty map.
        send(C.ActionACIF, new HashMap<String, String>(), REQUEST_COMPANIES);
    }

    private void send(String action, Map<String, String> val, int requestId) {
        val.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", C.ControllerDH);
        params.put("a", action);
        params.put("val", JsonUtils.toJson(val));
        RequestSender.sendRequest(this, C.BaseUrl, requestId, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQUEST_COMPANIES:
                CompanyResult companyResult = JsonUtils.fromJson(result.toString(), CompanyResult.class);
                // A missing reply or missing data becomes an empty list, so the screen shows no
                // rows instead of failing.
                companies = companyResult == null || companyResult.data == null
                        ? new ArrayList<Company>() : companyResult.data;
                List<String> names = new ArrayList<String>();
                for (Company company : companies) {
                    names.add(company.company_name);
                }
                listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
                break;
            case REQUEST_CHOOSE:
                // Stored under C.COMPANYID in the application context before HomeActivity starts.
                PageTracker.putString(getApplicationContext(), C.COMPANYID, companyId);
                Intent intent = new Intent(this, HomeActivity.class);
                PageTracker.putBoolean(this, "hometitleimg", true);
                AppConfig.startActivity(intent, this);
                // Finishing keeps this screen from staying under HomeActivity.
                finish();
                break;
        }
    }

    /**
     * A failure of either request does nothing: the list stays as it was and no screen opens.
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
    }

    /** DingHuo/getAllCompanyInfo 的返回：data 为账号所在的各家供应商 */
    private static class CompanyResult {
        /**
         * The field names match the keys of the reply.
         */
        private List<Company> data;
    }

    private static class Company {
        private String company_id;
        private String company_name;
    }
}
