/*
 * Hosts the union order and goods lists as two tabs of a ViewPager, with title, filter, more and
 * logout controls in the top bar. Tab changes and results from the screening, company-choice and
 * add-goods screens update the title and tell the matching fragment to refresh, reading names from
 * the shared MHomeActivity.systemInfo. Logout is a network request; its success callback, method
 * 902, clears the session in AppConfig and local storage and opens the login screen. Affiliate
 * accounts get a logout confirmation and need a double back press to leave, while other accounts
 * simply close this screen.
 */
package rs.dhb.manager.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.ConfirmDialog;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.IconToast;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.UnionTabsAdapter;
import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MGoodsFragment;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MOrderScreenningActivity;
import rs.dhb.manager.order.activity.MUnionOrderFragment;
import rs.dhb.manager.view.DHBDialog;

public class MUnionActivity extends com.rs.dhb.base.activity.DHBActivity implements NetworkCallback {
    public static final String TAG = "MUnionActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult tells the three returning screens
     * apart by them.
     */
    public static final int REQUEST_CHOOSE_COMPANY = 0xC8;
    private static final int REQUEST_SCREEN_FILTER = 0x12C;
    private static final int REQUEST_ADD_GOODS = 0x258;
    public static final int REQUEST_CODE_DEFAULT = 0x64;
    @BindView(R.id.home_title)
    TextView mTvTitle;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.iv_logout)
    ImageView mIvLogout;
    @BindView(R.id.vp_container)
    ViewPager mVpContainer;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.iv_filter)
    ImageView mIvFilter;
    @BindView(R.id.home_right)
    ImageView mMoreBtn;
    private Toast exitToast;
    private ConfirmDialog logoutDialog;
    private MUnionOrderFragment orderFragment;
    private MGoodsFragment goodsFragment;
    /**
     * Last filter returned by the screening screen, and null until the first result. It is sent
     * back whenever that screen is reopened.
     */
    private Map<String, String> screenMap;
    /**
     * Navigation level reported by updateTitle. Above 1, the title opens the company chooser on
     * the order tab too, and the arrow stays visible after a tab switch.
     */
    private int navLevel;
    /**
     * Callback for the logout ConfirmDialog: type 1 starts the logout request, type 2 closes the
     * dialog, and other types are ignored. logoutDialog is assigned before the dialog is shown, so
     * it is set whenever type 2 arrives.
     */
    private ActionCallback dialogCallback = new ActionCallback() {
        @Override
        public void callBack(int type, Object data) {
            switch (type) {
                case 1:
                    requestLogout();
                    break;
                case 2:
                    logoutDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SCREEN_FILTER) {
                // The returned map replaces the stored filter and is applied to the order list at
                // once.
                screenMap = (Map<String, String>) data.getSerializableExtra("screen_map");
                if (orderFragment != null) {
                    orderFragment.refresh(screenMap);
                }
            } else if (requestCode == REQUEST_CHOOSE_COMPANY) {
                // After a company choice, only the visible tab is refreshed and retitled. On the
                // goods tab, the more button, which leads to adding goods, appears only when no
                // goods company id is set.
                if (mTabLayout.getSelectedTabPosition()==0 && orderFragment != null) {
                    if (orderFragment != null) {
                        orderFragment.refresh(null);
                    }
                    mTvTitle.setText(MHomeActivity.systemInfo.getCompany_union_name());
                } else if (mTabLayout.getSelectedTabPosition()==1 && goodsFragment != null) {
                    mTvTitle.setText(MHomeActivity.systemInfo.getCompany_union_goods_name());
                    if (goodsFragment != null) {
                        goodsFragment.refresh();
                    }
                    if(StringUtils.isEmpty(MHomeActivity.systemInfo.getCompany_union_goods_id())){
                        mMoreBtn.setVisibility(View.VISIBLE);
                    }else{
                        mMoreBtn.setVisibility(View.GONE);
                    }
                }
            }
            // Checked separately from the chain above. The goods list is reloaded only when the
            // add-goods screen returns refresh set to true.
            if (requestCode==REQUEST_ADD_GOODS){
                if (data !=null && data.getBooleanExtra("refresh",false)) {
                    if (goodsFragment != null) {
                        goodsFragment.refresh();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_union_order);
        ButterKnife.bind(this);

        // Affiliate accounts, recognised by the string "affiliate", get a different logout icon.
        // The same check also decides the logout, dialog-confirm and back-press behaviour.
        if ("affiliate".equals(AppConfig.accountType)) {
            mIvLogout.setImageDrawable(PriceFormatter.getDrawable(R.drawable.out));
        }
        initTabs();
    }

    /**
     * 显示弹窗
     */
    public void showSystemDialog() {
        // Runs on every onResume, so a dialog configured in systemInfo is shown again each time
        // the screen comes back. A missing systemInfo gives a toast instead.
        ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
        if (info == null) {
            ToastUtil.show(this, "系统配置加载失败");
            return;
        }
        if (info.getDialog() != null) {
            final DHBDialog d = rs.dhb.manager.dialog.DialogHelper.create(info.getDialog(), this);
            // If DialogHelper.create returns null, nothing is shown. Cancel shows the button tag
            // as a toast. Confirm logs affiliate accounts out, returns other accounts to
            // MHomeActivity, and closes the dialog.
            if (d != null) {
                d.setOnButtonClickListener(new DHBDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(DHBDialog dialog, View v, Object tag) {
                        ToastUtil.showText(MUnionActivity.this, tag.toString());
                    }

                    @Override
                    public void onConfirmClick(final DHBDialog dialog, View v, Object tag) {
                        if ("affiliate".equals(AppConfig.accountType)) {
                            requestLogout();
                        } else {
                            backToHome();
                        }
                        d.dismiss();
                    }
                });
                d.show();
            }
        }
    }

    private void backToHome() {
        AppConfig.startActivity(new Intent(MUnionActivity.this, MHomeActivity.class), this);
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sets the title and stores level in navLevel. The click listener installed at the end
     * replaces any earlier one and checks navLevel and the selected tab at tap time. The chooser
     * therefore opens for a level above 1 or on the goods tab, and the tab position is passed to
     * it.
     */
    public void updateTitle(String title, int level) {
        mTvTitle.setText(title);
        navLevel = level;
        if (navLevel > 1) {
            mTvTitle.setCompoundDrawables(null, null, null, PriceFormatter.getDrawable(R.drawable.home_arrow));
        } else if(mTabLayout.getSelectedTabPosition()==0){
            mIvArrow.setVisibility(View.INVISIBLE);
            mTvTitle.setOnClickListener(null);
        }
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navLevel > 1||mTabLayout.getSelectedTabPosition()==1) {
                    Intent intent = new Intent(MUnionActivity.this, MChooseCompanyActivity.class);
                    intent.putExtra("fragmentPosition", mTabLayout.getSelectedTabPosition());
                    startActivityForResult(intent, REQUEST_CHOOSE_COMPANY);
                }
            }
        });

    }

    private void initTabs() {
        // Tab order matters: index 0 is the order list and index 1 the goods list, and
        // onActivityResult, updateTitle and the tab listener all test those positions.
        UnionTabsAdapter adapter = new UnionTabsAdapter(getSupportFragmentManager(), this);
        orderFragment = MUnionOrderFragment.newInstance(null, false);
        adapter.addFragment(orderFragment, "\u8ba2\u5355");
        goodsFragment = MGoodsFragment.newInstance(true);
        adapter.addFragment(goodsFragment, "\u5546\u54c1");
        // With both pages kept alive, orderFragment and goodsFragment stay attached and can be
        // refreshed from onActivityResult while the other tab is shown.
        mVpContainer.setOffscreenPageLimit(2);
        mVpContainer.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mVpContainer);

        // Custom tab views are set after setupWithViewPager, because that call creates the tabs
        // from the adapter.
        mTabLayout.getTabAt(0).setCustomView(adapter.getTabView(0));
        mTabLayout.getTabAt(1).setCustomView(adapter.getTabView(1));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The order tab shows the filter and hides the more button. The goods tab does the
                // reverse, always shows the arrow, and falls back to a fixed title when systemInfo
                // or its goods name is null.
                if (tab.getPosition() == 0) {
                    mIvFilter.setVisibility(View.VISIBLE);
                    mMoreBtn.setVisibility(View.GONE);
                    if (MHomeActivity.systemInfo != null) {
                        mTvTitle.setText(MHomeActivity.systemInfo.getCompany_union_name());
                    }
                    if (navLevel <= 1) {
                        mIvArrow.setVisibility(View.INVISIBLE);
                    }


                } else {
                    mIvFilter.setVisibility(View.GONE);
                    mMoreBtn.setVisibility(View.VISIBLE);
                    mTvTitle.setText(MHomeActivity.systemInfo==null||MHomeActivity.systemInfo.getCompany_union_goods_name()==null?"全部商品":MHomeActivity.systemInfo.getCompany_union_goods_name());
                    mIvArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void requestLogout() {
        // The request is sent as parameters c, a and val, where val is the session skey wrapped in
        // JSON. The id 902 ties the response to networkSuccess.
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> requestBody = new HashMap();
        requestBody.put("skey", AppConfig.skey);

        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "outLogin");
        params.put("val", JsonUtils.toJson(requestBody));

        com.rs.dhb.network.request.RequestSender.post(MUnionActivity.this, url, 902, params);
    }

    @OnClick({R.id.iv_logout, R.id.iv_filter,R.id.home_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Affiliate accounts confirm before logging out; other accounts only close this screen
            // without ending the session.
            case R.id.iv_logout:
                if ("affiliate".equals(AppConfig.accountType)) {
                    logoutDialog = new ConfirmDialog(this, R.style.Translucent_NoTitle,
                            dialogCallback, "提示", "退出登录后，将无法查看最新信息。", null, true);
                    logoutDialog.setAnimationStyle(R.style.dialog_up_anim);
                    logoutDialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.iv_filter:
                Intent intent = new Intent(this, MOrderScreenningActivity.class);
                // The screening screen receives isUnion as true and, once a filter exists, the
                // current screenMap.
                intent.putExtra("isUnion", true);
                if (screenMap != null) {
                    intent.putExtra("screen_map", (Serializable) screenMap);
                }
                AppConfig.startActivityForResult(intent, this, REQUEST_SCREEN_FILTER);
                break;
            case R.id.home_right:
                // The popup has a single item, so index 0 is the only choice. It opens the
                // add-goods screen, whose result comes back as REQUEST_ADD_GOODS.
                List<com.rs.dhb.view.MenuPopup.Item> items = new ArrayList<>();
                items.add(new com.rs.dhb.view.MenuPopup.Item(R.drawable.add_b, "新增商品"));
                com.rs.dhb.view.MenuPopup popup = new com.rs.dhb.view.MenuPopup(this, items, new com.rs.dhb.base.callback.ActionCallback() {
                    @Override
                    public void callBack(int i, Object o) {
                        if(i==0){
                            // 新增商品
                            AppConfig.startActivityForResult(new Intent(MUnionActivity.this, MAddGoodsActivity.class), MUnionActivity.this, REQUEST_ADD_GOODS);
                        }
                    }
                });
                popup.showAt(mMoreBtn);
                break;
        }
    }

    @Override
    public void networkSuccess(int method, Object params) {
        // Only method 902, the logout request, has a success handler here; other ids are ignored.
        switch (method) {
            case 902:
                onLogoutSuccess();
                break;
        }
    }

    private void onLogoutSuccess() {
        // Clears the stored screening filters and the other saved keys, then the in-memory
        // session. The main activity, if any, is finished before the login screen opens.
        PageTracker.putString((Context) this, "m_gds_list_screening", (String) null);
        PageTracker.putString((Context) this, "o_screening", (String) null);
        PageTracker.putString((Context) this, "p_mskey", (String) null);
        PageTracker.putString((Context) this, "company_var", (String) null);
        AppConfig.skey = null;
        AppConfig.accountType = null;
        if (AppConfig.mainActivity!=null)  AppConfig.mainActivity.finish();

        AppConfig.startActivity(new Intent(this, LoginActivity.class), this);
        // The logout broadcast lets other components listening for this action react, and this
        // screen then closes itself.
        sendBroadcast(new Intent("dhb.manager.logout"));
        finish();
    }

    @Override
    public void networkFailure(int method, Object params) {
        // A failed request, including logout, is ignored here.
        switch (method) {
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
        showSystemDialog();
    }

    /**
     * Zero at start, so the first back press is always more than two seconds after it and only
     * shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // affiliate accounts leave only on a second back press within two seconds
        if ("affiliate".equals(AppConfig.accountType)) {
            long thisBackPressTime = System.currentTimeMillis();
            // Example: presses at 10,000 and 11,500 ms are 1,500 apart, so the second one leaves.
            // A press at 12,500 after one at 10,000 shows the toast again and restarts the window.
            if (thisBackPressTime - lastBackPressTime < 2000) {
                if (exitToast != null) exitToast.cancel();
                finish();
                super.onBackPressed();
            } else {
                lastBackPressTime = thisBackPressTime;
                exitToast = new IconToast(this, "再按一次退出程序", R.drawable.gougou);
                exitToast.show();

            }
        } else {
            super.onBackPressed();
        }
    }
}
