package com.rs.dhb.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.me.activity.MeFragment;

/**
 * 订货端首页：登录后打开。各个页签（如“我的”）的页面放在 home_content 里，页签按钮放在 home_tabs 里
 */
public class HomeActivity extends DHBActivity {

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
    }
}
