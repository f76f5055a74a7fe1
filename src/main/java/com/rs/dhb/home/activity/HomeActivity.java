package com.rs.dhb.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.SystemConfig;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.HashMap;
import java.util.Map;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.sale.activity.SaleListFragment;

/**
 * 订货端首页：登录后打开。各个页签（如“我的”）的页面放在 home_content 里，页签按钮放在 home_tabs 里
 */
public class HomeActivity extends DHBActivity implements NetworkCallback {

    private static final int REQUEST_SYSTEM_SET = 700;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        TextView meTab = new TextView(this);
        meTab.setText("我的");
        meTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.home_content, new MeFragment()).commit();
            }
        });
        ((LinearLayout) findViewById(R.id.home_tabs)).addView(meTab);
        TextView saleTab = new TextView(this);
        saleTab.setText("促销");
        saleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.home_content, new SaleListFragment()).commit();
            }
        });
        ((LinearLayout) findViewById(R.id.home_tabs)).addView(saleTab);
        loadSystemConfig();
    }

    /**
     * 读取系统设置（DhbApplication.config）与当前账号
     */
    private void loadSystemConfig() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppConfig.skey);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("c", C.ControllerDH);
        headMap.put("a", C.ActionSYS);
        headMap.put("val", JsonUtils.toJson(params));
        RequestSender.sendRequest(this, C.BaseUrl, REQUEST_SYSTEM_SET, headMap);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == REQUEST_SYSTEM_SET) {
            DhbApplication.config = (SystemConfig) JsonUtils.fromJson(
                    JsonUtils.getValue(result.toString(), "data").toString(), SystemConfig.class);
            AppConfig.accountId = DhbApplication.config.getAccounts_id();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}
