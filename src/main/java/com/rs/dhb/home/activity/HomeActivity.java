/*
 * Builds the buyer's home screen. onCreate adds five equal-width tab buttons in a fixed order,
 * selects the second one and requests the system settings. Clicking a tab whose page class is an
 * Activity starts that page. Any other page class is created as a Fragment that replaces
 * home_content, and only the clicked tab is marked selected. The settings reply fills
 * DhbApplication.config and AppConfig.accountId.
 */
package com.rs.dhb.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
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
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.order.activity.OrderFragment;
import com.rs.dhb.sale.activity.SaleListFragment;
import com.rs.dhb.shoppingcar.activity.CartActivity;

/**
 * 订货端首页：登录后打开。页签按钮（商品、促销、购物车、订单、我的）放在 home_tabs 里，
 * 促销、订单、我的页面放在 home_content 里，商品列表和购物车另开页面
 */
public class HomeActivity extends DHBActivity implements NetworkCallback {

    /**
     * networkSuccess matches on this code to recognise the settings reply.
     */
    private static final int REQUEST_SYSTEM_SET = 700;

    /**
     * Holds the tab buttons in the order addTab was called, so child index 1 is the second tab
     * added.
     */
    private LinearLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabs = (LinearLayout) findViewById(R.id.home_tabs);
        addTab("商品", GoodsListActivity.class);
        addTab("促销", SaleListFragment.class);
        addTab("购物车", CartActivity.class);
        addTab("订单", OrderFragment.class);
        addTab("我的", MeFragment.class);
        // 打开时显示第一个放在首页里的页签（促销）
        tabs.getChildAt(1).performClick();
        loadSystemConfig();
    }

    /**
     * 一个页签按钮：等宽、有内边距，选中的换色。页面是 Activity 的（商品列表、购物车）点了打开它，
     * 是 Fragment 的放进 home_content 并选中该页签
     */
    private void addTab(String title, final Class<?> page) {
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        // Only vertical padding is set; the width comes from the layout weight given in addView.
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
        tab.setPadding(0, padding, 0, padding);
        // A colour state list rather than one colour, so the text colour can follow the selected
        // flag set in the click handler.
        tab.setTextColor(getResources().getColorStateList(R.color.home_tab_text));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity pages return before the selection loop, so the previously selected tab
                // stays marked.
                if (Activity.class.isAssignableFrom(page)) {
                    AppConfig.startActivity(new Intent(HomeActivity.this, page), HomeActivity.this);
                    return;
                }
                // Marks only the clicked tab as selected and clears all the others.
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == v);
                }
                // Each click creates a new fragment instance from the class name and replaces
                // whatever home_content showed, even when the same tab is clicked again.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.home_content, Fragment.instantiate(HomeActivity.this, page.getName())).commit();
            }
        });
        // Width 0 with weight 1 gives the five tabs equal shares of the row.
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 读取系统设置（DhbApplication.config）与当前账号
     */
    private void loadSystemConfig() {
        // skey goes inside the JSON val, while c and a name the controller and the action.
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
            // Parses the data object into SystemConfig and replaces the application-wide config.
            // The account id is then copied from it.
            DhbApplication.config = (SystemConfig) JsonUtils.fromJson(
                    JsonUtils.getValue(result.toString(), "data").toString(), SystemConfig.class);
            AppConfig.accountId = DhbApplication.config.getAccounts_id();
        }
    }

    /**
     * A failed request leaves the previous config and account id in place.
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}
