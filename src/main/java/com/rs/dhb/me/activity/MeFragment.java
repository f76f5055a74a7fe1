/*
 * Builds the "me" page. It binds its views, requests the user's account info, and shows balance,
 * points, coupon and red-packet counts, quick-pay state, and which shortcut icons and entries
 * appear. Both server calls go through RequestSender with this fragment as the NetworkCallback,
 * and networkSuccess tells them apart by request code: 901 for the info load and 902 for logout.
 * The info response fills myInfo, which the shop click later reads, and edits the shared iconItems
 * list that the grid adapter shows. Two broadcast receivers, registered in onCreateView and
 * unregistered in onDestroy, either set the balance or points text directly or trigger a fresh
 * info load.
 */
package com.rs.dhb.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.integral.activity.MyIntegralActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.bean.MyInfoResult;
import com.rs.dhb.push.PushManager;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.CodeInputDialog;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.DHBGridLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import rs.dhb.manager.dialog.DialogHelper;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.view.DHBDialog;

public class MeFragment extends DHBFragment implements NetworkCallback {
    /**
     * Intent extra key and its two values read by accountReceiver: 1 sends the "account" text to
     * the balance view and 2 to the points view. Any other value, including the -1 default, is
     * ignored.
     */
    public static final String EXTRA_CHANGE_ACCOUNT_TYPE = "changAccountType";
    public static final int ACCOUNT_TYPE_BALANCE = 1;
    public static final int ACCOUNT_TYPE_INTEGRAL = 2; //积分

    private static final String PAGE_NAME = "MeFragment";
    /**
     * Request codes passed to AppConfig.startActivityForResult: the first for the settings screen,
     * the second for both the address and invoice screens.
     */
    private static final int REQUEST_CODE_SETTING = 200;
    private static final int REQUEST_CODE_EDIT = 201;

    public static final int REQUEST_CODE_ME = 104;

    @BindView(R.id.me_info_layout)
    TextView meLayout;
    @BindView(R.id.me_red_pack_record)
    LinearLayout redPackRecord;
    @BindView(R.id.me_pay)
    RelativeLayout mePayLayout;
    @BindView(R.id.me_pay_line)
    TextView mePayLine;
    @BindView(R.id.me_contact_provider)
    RelativeLayout meContactProvider;
    @BindView(R.id.me_return_goods_list_btn)
    Button returnGoodsBtn;

    @BindView(R.id.rv_icons)
    RecyclerView rvIcons;

    @BindView(R.id.me_ready_money_tv)
    TextView blanceV;

    @BindView(R.id.me_ready_money)
    LinearLayout accountMoneyLayout;

    @BindView(R.id.me_integral_mall_tv)
    TextView IntegralTv;

    @BindView(R.id.me_integral_mall)
    LinearLayout IntegralLayout;

    @BindView(R.id.me_quik_fct)
    TextView quickV;
    /**
     * Both flags are set from the 901 info response and passed as extras when the quick-pay screen
     * or the "闪速贷" page is opened. They stay false until that response arrives.
     */
    private boolean quickPayOpen;
    private boolean shansuOpen;
    //优惠券布局
    @BindView(R.id.ll_me_discounts)
    LinearLayout mRlMeDiscounts;
    @BindView(R.id.tv_discounts_count)
    TextView mTvDiscountsCount;
    @BindView(R.id.tv_red_pack_count)
    TextView tvRedPackCount;
    //店铺图标
    @BindView(R.id.iv_shop)
    ImageView mIvShop;

    //当前账户
    @BindView(R.id.me_user_account)
    TextView userAccountV;

    @BindView(R.id.me_switch)
    TextView changeRole;

    /*退出登录*/
    @BindView(R.id.check_account_btn)
    Button checkBtn;

    @BindView(R.id.me_about_layout)
    RelativeLayout aboutLayout;
    @BindView(R.id.me_fadeback_layout)
    RelativeLayout fadebackLayout;
    /*帮助*/
    @BindView(R.id.me_help_layout)
    RelativeLayout helpLayout;
    @BindView(R.id.me_dhb_support)
    TextView dhbSupport;

    /**
     * Data of the last successful info response. It is null until then, and the shop click reads
     * its store URL from here.
     */
    private MyInfoResult.MyInfoData myInfo;

    /**
     * Kept in a field so the cancel branch of dialogListener can dismiss the logout confirm dialog
     * created on the logout button click.
     */
    private DHBDialog dialog;

    //接收账户变化的广播
    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The text is applied only when the "account" extra is non-empty; an empty or missing
            // extra leaves both views unchanged whatever the type.
            String account = intent.getStringExtra("account");
            int changAccountType = intent.getIntExtra(EXTRA_CHANGE_ACCOUNT_TYPE, -1);
            if (!StringUtils.isEmpty(account)) {
                switch (changAccountType) {
                    case ACCOUNT_TYPE_BALANCE:
                        blanceV.setText(account);
                        break;
                    case ACCOUNT_TYPE_INTEGRAL:
                        //积分账户
                        IntegralTv.setText(account);
                        break;
                }
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fgm_me, null);
        ButterKnife.bind(this, root);
        // networkSuccess reads iconItems.get(0) and iconItems.get(size() - 2), so the default
        // icons added by initIconList must be in place before the 901 response is handled.
        loadMyInfo();
        initViews();
        initIconList();
        // The receivers are registered on the host activity, not the fragment, so they must be
        // unregistered from that same activity, as onDestroy does. discountReceiver is a field
        // initializer, so it is already built here even though it is declared at the end of the
        // class.
        getActivity().registerReceiver(accountReceiver, new IntentFilter("com.me.change.account"));
        getActivity().registerReceiver(discountReceiver, new IntentFilter("com.me.change.discounts"));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null value under C.accountMoney marks the balance as changed elsewhere. The info
        // is reloaded and the mark cleared, so the reload happens once per change rather than on
        // every resume.
        if (PageTracker.get(getActivity(), C.accountMoney) != null) {
            //修改余额
            loadMyInfo();
            PageTracker.put(getActivity(), C.accountMoney, (String) null);
        }
        //统计Fragment页面打开
        MobclickAgent.onPageStart(PAGE_NAME);

    }

    @Override
    public void onPause() {
        super.onPause();
        //统计Fragment页面关闭
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the two registerReceiver calls in onCreateView.
        getActivity().unregisterReceiver(accountReceiver);
        getActivity().unregisterReceiver(discountReceiver);
    }


    public void loadMyInfo() {
        // The request's outer parameters are c, a and val, with val holding the session key as a
        // JSON string. Request code 901 routes the reply to the info branch of networkSuccess.
        LoadingDialog.show(getContext(), "加载中...");
        //1、组装json
        String requestUrl = C.BaseUrl;


        //json数据
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        //第三层数据
        Map<String, String> require = new HashMap<>();
        //c    a     val
        require.put("c", "DingHuo");
        require.put("a", "myInfo");
        require.put("val", JsonUtils.toJson(map));

        //2、发送请求
        RequestSender.send(this, requestUrl, 901, require);


    }


    private void initViews() {
        // One shared listener serves every clickable view and dispatches on view id. A view added
        // here also needs a case in ClickHandler.onClick, or its taps do nothing.
        ClickHandler handler = new ClickHandler();
        mRlMeDiscounts.setOnClickListener(handler);
        returnGoodsBtn.setOnClickListener(handler);
        meLayout.setOnClickListener(handler);
        mePayLayout.setOnClickListener(handler);
        aboutLayout.setOnClickListener(handler);
        fadebackLayout.setOnClickListener(handler);
        checkBtn.setOnClickListener(handler);
        meContactProvider.setOnClickListener(handler);
        accountMoneyLayout.setOnClickListener(handler);
        IntegralLayout.setOnClickListener(handler);
        redPackRecord.setOnClickListener(handler);
        helpLayout.setOnClickListener(handler);
        mIvShop.setOnClickListener(handler);
        changeRole.setOnClickListener(handler);

        //初始化当前账户
        if (DhbApplication.config != null && !StringUtils.isEmpty(DhbApplication.config.getAccounts_name())) {
            userAccountV.setText(DhbApplication.config.getAccounts_name());
        }
        if (!PageTracker.contains(getActivity(), "hometitleimg")) {
        }
        // The margins are applied in place on the button's current params object; the cast assumes
        // the button's parent is a LinearLayout and fails otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBtn.getLayoutParams();
        int margin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        layoutParams.setMargins(margin, 0, margin, 0);
        aboutLayout.setVisibility(View.GONE);
        dhbSupport.setVisibility(View.GONE);


        // The same check also hides the shop icon in the 901 branch of networkSuccess.
        if (C.needExtraDeal("143368")) {
            helpLayout.setVisibility(View.GONE);
            fadebackLayout.setVisibility(View.GONE);
        }
    }

    private void initIconList() {
        // Default icons in grid order. The labels double as dispatch keys in the click switch
        // below, so changing a label's text means changing its case too.
        iconItems.add(new IconItem("收货地址", R.drawable.me_icon02));
        iconItems.add(new IconItem("退货单", R.drawable.me_icon03));
        iconItems.add(new IconItem("发票资质", R.drawable.me_icon04));
        iconItems.add(new IconItem("我的收藏", R.drawable.me_icon06));
        iconAdapter = new IconAdapter(iconItems);
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getName turns a null name into "", so this string switch cannot throw on a null
                // label. The "闪速贷" and "邀请有奖" cases only fire once the info response has inserted
                // those icons.
                switch (iconItems.get(position).getName()) {
                    case "收货地址":
                        Intent intent = new Intent(getActivity(), ReceiveAddrListActivityNew.class);
                        AppConfig.startActivityForResult(intent, MeFragment.this, MeFragment.REQUEST_CODE_EDIT);
                        break;
                    case "退货单":
                        AppConfig.startActivity(new Intent(getActivity(), ReturnGoodsActivity.class), getActivity());
                        break;
                    case "发票资质":
                        AppConfig.startActivityForResult(new Intent(getActivity(), CompanyInfoActivity.class), MeFragment.this, REQUEST_CODE_EDIT);
                        break;
                    case "我的收藏":
                        Intent intent3 = new Intent(getActivity(), GoodsListActivity.class);
                        intent3.putExtra("tag_id", "-2");
                        intent3.putExtra("title", iconItems.get(position).getName());
                        startActivity(intent3);
                        break;
                    case "闪速贷":
                        Intent intent4 = new Intent(getActivity(), ADActivity.class);
                        // The page URL carries the session key and a from=android marker as query
                        // parameters, and the extra tells the page whether "闪速贷" was reported
                        // open.
                        intent4.putExtra("adUrl", C.H5Url + "/html/common/ssd_reg.html" + "?from=android" + "&skey=" + AppConfig.skey);
                        intent4.putExtra("isOpenShansu", shansuOpen);
                        startActivity(intent4);
                        break;
                    case "邀请有奖":
                        Intent intent5 = new Intent(getActivity(), InviteActivity.class);
                        startActivity(intent5);
                        break;

                }
            }
        });
        // Four columns: the four default icons fill one row, and the optional invite and "闪速贷"
        // icons wrap onto a second.
        rvIcons.setLayoutManager(new DHBGridLayoutManager(getContext(), 4));
        rvIcons.setAdapter(iconAdapter);
    }

    private void logout() {
        // Same request layout as loadMyInfo, but with action outLogin and request code 902. On
        // success networkSuccess clears the local session state; on failure networkFailure shows a
        // retry toast.
        LoadingDialog.show(getContext(), "加载中...");
        //1、组装json
        String requestUrl = C.BaseUrl;
        //json数据
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        //第三层数据
        Map<String, String> require = new HashMap<>();
        //c    a     val
        require.put("c", "DingHuo");
        require.put("a", "outLogin");
        require.put("val", JsonUtils.toJson(map));

        //2、发送请求
        RequestSender.send(this, requestUrl, 902, require);
    }

    /**
     * Confirm calls logout and leaves the dialog open. Cancel dismisses it through the dialog
     * field, which is set when the logout button is tapped.
     */
    private DHBDialog.DialogClickListener dialogListener = new DHBDialog.DialogClickListener() {
        @Override
        public void onConfirm(DHBDialog dialog, View view, Object data) {
            logout();
        }

        @Override
        public void onCancel(DHBDialog dialog, View view, Object data) {
            MeFragment.this.dialog.dismiss();
        }
    };

    private void openManagerHome(String mSkey, String companyVar) throws JSONException {
        // Switches the price format before opening the manager home. Both keys are passed as
        // extras and also saved to PageTracker, then the host activity is finished so going back
        // does not return to this page.
        PriceFormatter.setPriceFormat(getContext(), true);
        Intent intent = new Intent(getActivity(), MHomeActivity.class);
        intent.putExtra("p_mskey", mSkey);
        intent.putExtra("company_var", companyVar);
        startActivity(intent);
        PageTracker.save(getContext(), "p_mskey", mSkey);
        PageTracker.save(getContext(), "company_var", companyVar);
        getActivity().finish();
    }


    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.me_info_layout:
                    intent = new Intent(getActivity(), SettingActivity.class);
                    AppConfig.startActivityForResult(intent, MeFragment.this, REQUEST_CODE_SETTING);
                    break;
                case R.id.ll_me_discounts:
                    //优惠券
                    intent = new Intent(getActivity(), DiscountActivity.class);
                    startActivity(intent);
                    break;
                //红包
                case R.id.me_red_pack_record:
                    AppConfig.startActivity(new Intent(getActivity(), RedPackRecordActivity.class), getActivity());
                    break;
                case R.id.me_ready_money:
                    intent = new Intent(getActivity(), MoneyAccountActivity.class);
                    // The shown total balance goes as "account". The separate balance figure,
                    // stored as the view's tag by the info response, goes as "balance_account", or
                    // "" before any response has set it.
                    intent.putExtra("account", blanceV.getText());

                    intent.putExtra("balance_account", blanceV.getTag() != null ? blanceV.getTag().toString() : "");
                    AppConfig.startActivity(intent, getActivity());
                    break;
                case R.id.me_integral_mall:
                    //积分账户
                    AppConfig.startActivity(new Intent(getActivity(), MyIntegralActivity.class), getActivity());
                    break;
                case R.id.iv_shop:
                    //打开店铺
                    Intent shopIntent = new Intent(getActivity(), ADActivity.class);
                    // The store URL comes from myInfo, so this branch relies on a completed info
                    // response. The appended parameter starts with "&", so the URL is expected to
                    // already hold a query string.
                    shopIntent.putExtra("adUrl", myInfo.getStore_url() + "&from=android");
                    shopIntent.putExtra("isOpenXiaodian", true);
                    startActivity(shopIntent);
                    break;
                case R.id.me_pay:
                    //开通快捷支付
                    intent = new Intent(getActivity(), NotifyQuikPayActivity.class);
                    // Tells the quick-pay screen the state last reported by the info response.
                    intent.putExtra("isopenquickpay", quickPayOpen);
                    AppConfig.startActivity(intent, getActivity());
                    break;
                case R.id.me_contact_provider:
                    AppConfig.startActivity(new Intent(getActivity(), ContactProviderActivity.class), getActivity());
                    break;
                case R.id.me_fadeback_layout:
                    AppConfig.startActivity(new Intent(getActivity(), FeedbackAddActivity.class), getActivity());
                    break;
                case R.id.me_help_layout:
                    //帮助中心

                    intent = new Intent(getActivity(), RegistH5Activity.class);
                    intent.putExtra("action", "help");
                    startActivity(intent);
                    break;
                case R.id.me_about_layout:
                    AppConfig.startActivity(new Intent(getActivity(), AboutDhbActivity.class), getActivity());
                    break;
                case R.id.me_switch:
                    //立即切换
                    new CodeInputDialog.Builder(getContext())
                            .setDialogType(CodeInputDialog.DialogType.PASSWORD_CHECK)
                            .setErrorMessage("密码输入错误，请重新输入")
                            .setTitle("登录到管理后台")
                            .setHint("请输入密码")
                            .setSkey(AppConfig.skey)
                            .setCallback(new ActionCallback() {
                                @Override
                                public void callBack(int action, Object obj) {
                                    // The dialog result is a String array: element 0 is the
                                    // manager skey and element 1 the company value, both handed to
                                    // openManagerHome. Any other result type is ignored.
                                    if (obj != null && obj instanceof String[]) {
                                        String[] info = (String[]) obj;
                                        try {
                                            openManagerHome(info[0], info[1]);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).create().show();
                    break;
                case R.id.check_account_btn:
                    // The dialog is stored in the field before it is shown so the cancel handler
                    // can dismiss it.
                    dialog = DialogHelper.createConfirmDialog(getContext(), dialogListener, "确认退出登录?");
                    dialog.show();
                    break;
            }
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 902:
                // On logout success this clears the push tags, the saved filters, the version flag
                // and the stored skey, plus the in-memory skey, before opening the login screen
                // and finishing this activity.
                PushManager.clearRemoteTags();
                PageTracker.put(getContext(), "budgetFilter", (String) null);
                PageTracker.put(getContext(), "order_screening", (String) null);
                PageTracker.put(getContext(), "paymentrecordFilter", (String) null);
                PageTracker.put(getContext(), "newversion", (String) null);
                PageTracker.put(getContext(), "p_skey", (String) null);
                AppConfig.skey = null;
                AppConfig.startActivity(new Intent(getActivity(), LoginActivity.class), getActivity());
                getActivity().finish();
                break;
            case 901:
                // A null parse result leaves myInfo and all views as they were.
                MyInfoResult myInfoResult = (MyInfoResult) JsonUtils.fromJson(result.toString(), MyInfoResult.class);
                if (myInfoResult != null) {
                    myInfo = myInfoResult.getData();
                    // The view shows the total balance, while its tag keeps the separate balance
                    // figure for the balance click.
                    blanceV.setText(myInfo.getTotal_balance());
                    blanceV.setTag(myInfo.getBalance());
                    // Only the exact string "T" counts as open; any other value, including null,
                    // shows "未开通".
                    if ("T".equals(myInfo.getIs_quick())) {
                        quickV.setText("已开通");
                        quickPayOpen = true;
                    } else {
                        quickV.setText("未开通");
                        quickPayOpen = false;
                    }
                    //显示邀请
                    if ("T".equals(myInfo.getShow_Invite()) && !"邀请有奖".equals(iconItems.get(0).getName())) {
                        iconItems.add(0, new IconItem("邀请有奖", R.drawable.me_icon01));
                        iconAdapter.notifyDataSetChanged();
                    }

                    //设置优惠券
                    mTvDiscountsCount.setText(myInfo.getCoupon_count());
                    // Any value but "F", including null, inserts "闪速贷" just before the last icon.
                    // With five icons, index size()-2 = 3 is "发票资质", so it goes in at index 4,
                    // ahead of "我的收藏". On the next load index 4 holds "闪速贷", so nothing is added
                    // and the flag keeps its value. A later "F" clears the flag but leaves an icon
                    // already added in place.
                    if ("F".equals(myInfo.getIs_shansudai())) {
                        shansuOpen = false;
                    } else {
                        //打开闪速贷
                        if (!"闪速贷".equals(iconItems.get(iconItems.size() - 2).getName())) {
                            iconItems.add(iconItems.size() - 1, new IconItem("闪速贷", R.drawable.me_icon05));
                            shansuOpen = true;
                            iconAdapter.notifyDataSetChanged();
                        }
                    }


                    // The quick-pay row and its divider are hidden unless is_manager is "T";
                    // nothing in this class shows them again.
                    if (!"T".equals(myInfo.getIs_manager())) {
                        mePayLayout.setVisibility(View.GONE);
                        mePayLine.setVisibility(View.GONE);
                    }
                    // The shop icon shows only when the server flag is "T" and the
                    // C.needExtraDeal("143368") check is false.
                    if ("T".equals(myInfo.getIs_show_store()) && !C.needExtraDeal("143368")) {
                        mIvShop.setVisibility(View.VISIBLE);
                    } else {
                        mIvShop.setVisibility(View.GONE);
                    }
                    if ("T".equals(myInfo.getIs_show_swap())) {
                        changeRole.setVisibility(View.VISIBLE);
                    } else {
                        changeRole.setVisibility(View.GONE);
                    }
                    tvRedPackCount.setText(myInfo.getRed_count());
                    // Points are filled in only when the app config turns integral on; otherwise
                    // the points layout keeps its layout-file visibility.
                    if (DhbApplication.config != null && DhbApplication.config.getApp_set() != null
                            && DhbApplication.config.getApp_set().isIntegral_open()) {
                        //积分商城是否开启
                        IntegralTv.setText(myInfo.getIntegral_surplus());
                        // The visibility check makes this resize run once. Both layouts get the
                        // same params object with width 0 and weight 3, so they split their row's
                        // width equally.
                        if (IntegralLayout.getVisibility() != View.VISIBLE) {
                            IntegralLayout.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
                            IntegralLayout.setLayoutParams(params);
                            accountMoneyLayout.setLayoutParams(params);

                        }

                    }

                }
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // Only a logout failure is reported; a failed 901 info load leaves the page as it was.
        switch (requestCode) {
            case 902:
                ToastUtil.show(getContext(), "退出失败，请重试");
                break;
        }
    }


    private IconAdapter iconAdapter;
    private ArrayList<IconItem> iconItems = new ArrayList<>();

    /**
     * Label and drawable of one grid icon. The label is also the key the icon click handler
     * switches on.
     */
    private static class IconItem {
        public IconItem(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        String name;
        int icon;

        public String getName() {
            // Returns "" for a null name, so the string switch in the click listener never gets
            // null.
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

    /**
     * Binds each IconItem to item_me_icon, putting the label into tv_icon and the drawable into
     * iv_icon.
     */
    private static class IconAdapter extends BaseQuickAdapter<IconItem, BaseViewHolder> {

        public IconAdapter(@Nullable List<IconItem> data) {
            super(R.layout.item_me_icon, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IconItem item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, IconItem item) {
            holder
                    .setText(R.id.tv_icon, item.getName())
                    .setImageResource(R.id.iv_icon, item.getIcon());


        }
    }

    /**
     * 接收优惠券变化更新账户余额
     */
    private BroadcastReceiver discountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A false or missing extra does nothing. True triggers a full info reload, which
            // refreshes the coupon count along with all the other figures.
            boolean hasDiscount = intent.getBooleanExtra("discount_account", false);
            if (hasDiscount) {
                loadMyInfo();
            }
        }
    };
}
