/*
 * Runs the screen where a manager places or returns orders for a client. It sets up the cart
 * store, turns system settings into order and return rights and a stock-check switch, and lets the
 * user pick a client before scanning or adding goods. While the screen is resumed it receives
 * hardware scanner broadcasts; a scan on a device not yet marked T is first sent to the server for
 * device validation (request 2008). Static state (isOrderMode, isStockCheckOn,
 * MHomeActivity.systemInfo and MHomeActivity.cartMap) is shared with other screens, and a
 * non-empty cart blocks switching mode or client. Replies come back through networkSuccess, keyed
 * by request codes 2007, 2008 and 2009.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.config.C;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.TipDialog;
import com.rsung.dhbplugin.util.DeviceInfo;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.image.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.NoOpObserver;

import data.dhb.CartDatabase;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.cart.CartHelper;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.placeod.activity.MPDAScanActivity;
import rs.dhb.manager.placeod.activity.MScanActivity;
import rs.dhb.manager.view.SyncDialog;

/**
 * 代客下单页
 */
public class MOrderValetActivity extends DHBActivity implements NetworkCallback {

    /**
     * Compared against the result code, not the request code, in onActivityResult, so the client
     * chooser must finish with this value for its choice to be applied.
     */
    public static final int clientRequestCode = 100;
    private static final String pageName = "MOrderValetActivity";
    public static boolean isValet = false;
    /**
     * Static so other screens can read the current mode: true means ordering, false means returns;
     * this class changes it only in switchMode.
     */
    public static boolean isOrderMode = true;
    /**
     * Set when the user turns on live stock checking and saved as needCheckStock; updateStockViews
     * forces it back to false whenever it hides the switch.
     */
    private static boolean isStockCheckOn = false;
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ibtn_right)
    ImageButton mIbtnRight;
    @BindView(R.id.tv_order_chose)
    TextView mTvOrderChoose;
    @BindView(R.id.tv_return_chose)
    TextView mTvReturnChoose;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_company_chose)
    ImageView mIvCompanyChose;
    @BindView(R.id.iv_scan)
    TextView mIvScan;
    @BindView(R.id.stock_switch)
    TextView mSwitch;
    @BindView(R.id.check_line)
    RelativeLayout mCheckLine;
    @BindView(R.id.switch_layout)
    RelativeLayout mSwitchLayout;
    @BindView(R.id.tv_buy_PDA)
    TextView mTvBuyPDA;
    @BindView(R.id.iv_add)
    TextView mIvAdd;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.line_w_b_line1)
    TextView mLineWBLine1;
    @BindView(R.id.line_w_b_line2)
    TextView mLineWBLine2;

    /**
     * Currently chosen client; an empty id blocks scanning, adding goods and forwarding hardware
     * scans.
     */
    private String clientId;
    private String clientName;

    public static boolean isStockCheckActive(Context context) {
        // Stock checking counts only when the switch is on and the network type is not 2, the same
        // value startDataSync treats as no network.
        return RequestSender.getNetworkType(context) != 2 & isStockCheckOn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morder_valet);
        ButterKnife.bind(this);
        // The cart database is initialised before its cache is loaded, and permissions are applied
        // before the base-goods check, which may open a dialog that closes this screen.
        initCartDatabase();
        initData();
        initPermissions();
        initDataCache();
        syncBaseGoodsIfNeeded();
        requestSyncNewData();
        // Any screen stored in AppConfig.activityToClose is finished once this one has been set
        // up.
        if (AppConfig.activityToClose != null) {
            AppConfig.activityToClose.finish();
        }
    }

    @Override
    protected void initData() {
        mTvTitle.setText("代客下单");
        // Starts with the plain sync icon; a 2007 reply reporting new data later replaces it with
        // a badged bitmap.
        mIbtnRight.setImageResource(R.drawable.update0);
        mIbtnRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        // Registered on every resume and unregistered in onPause, so scans are received only while
        // this screen is in front.
        registerScanReceiver();
        // Refreshed on each resume so the count reflects orders saved on other screens.
        showLocalOrderCount();
    }

    /** 本账号还没同步的本地订单数，点它进订单同步 */
    private void showLocalOrderCount() {
        // Without system info the account id is unknown, so the badge is left as it was.
        if (MHomeActivity.systemInfo == null) {
            return;
        }
        // Counts orders for the current account id, passing the status text 已同步 to countOrders;
        // the count appears on the right text view, and tapping it opens MOrdersSyncActivity.
        DbRxHelper.countOrders(MHomeActivity.systemInfo.getAccounts_id(), "已同步").subscribe(new NoOpObserver<Long>() {
            @Override
            public void onNext(Long count) {
                mTvRight.setText(String.valueOf(count));
                mTvRight.setVisibility(View.VISIBLE);
            }

            // A failed count is ignored and leaves the badge as it was.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Two scanner actions are accepted; onReceive treats them the same way.
        intentFilter.addAction("com.android.receive_scan_action");
        intentFilter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        registerReceiver(scanReceiver, intentFilter);
        // After registering, a settings broadcast carrying the extra pda_sn is sent on each
        // resume.
        Intent scanIntent = new Intent("com.android.service_settings");
        scanIntent.putExtra("pda_sn", "string");
        sendBroadcast(scanIntent);
    }

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.android.receive_scan_action") || action.equals("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")) { // 扫码
                // device_is_checked holds the last is_legal answer from the server. Empty, F or E
                // sends this scan to be validated along with device details; T passes the scan
                // straight to onBarcodeScanned; any other stored value drops the scan.
                if (StringUtils.isEmpty(PageTracker.getString(MOrderValetActivity.this, "device_is_checked")) || "F".equals(PageTracker.getString(MOrderValetActivity.this, "device_is_checked")) || "E".equals(PageTracker.getString(MOrderValetActivity.this, "device_is_checked"))) {
                    String deviceName = DeviceInfo.getSerialNumber(MOrderValetActivity.this);
                    String part1 = DeviceInfo.getDeviceTypePrefix();
                    String part2 = DeviceInfo.getDeviceTypeSuffix();
                    // The type code is the suffix followed by the prefix, in that order.
                    String deviceType = part2 + part1;// 组合设备类型码
                    requestDeviceCheck(deviceType, deviceName, intent.getStringExtra("data"));
                } else if ("T".equals(PageTracker.getString(MOrderValetActivity.this, "device_is_checked"))) {
                    onBarcodeScanned(intent.getStringExtra("data"));
                }
            }
        }
    };

    private void initCartDatabase() {
        CartDatabase.init();
    }

    private void initDataCache() {
        CartDatabase.loadCache();
    }

    private void syncBaseGoodsIfNeeded() {
        // An empty synBaseGoods value sends the user to a dialog that offers a sync or leaves the
        // screen.
        if (StringUtils.isEmpty(PageTracker.getString(this, "synBaseGoods"))) {
            showSyncDialog();
        }
    }

    private void initPermissions() {
        // The PDA purchase view is always hidden here.
        mTvBuyPDA.setVisibility(View.GONE);
        // Without system info, settings are fetched as request 2009 and networkSuccess calls this
        // method again when they arrive; offline, only a toast is shown and no rights, mode or
        // client are set.
        if (MHomeActivity.systemInfo == null) {
            if (RequestSender.isNetworkConnected(this)) {
                MHomeActivity.loadSystemInfo(this, 2009);
            } else {
                ToastUtil.show(this, "网络未连接，请检查您的网络");
            }
        } else {
            // The saved switch state is restored only when inventory control is F; switchMode then
            // calls updateStockViews, which turns it off again in return mode.
            if (PageTracker.getBoolean(this, "needCheckStock") && "F".equals(MHomeActivity.systemInfo.getInventory_set().getInventory_control())) {
                isStockCheckOn = true;
                mSwitch.setSelected(true);
            }
            // Order rights take priority over return rights. With neither, no mode is selected and
            // isOrderMode keeps its previous static value. The switch is silent, so no tip dialog
            // appears at start-up.
            if ("T".equals(MHomeActivity.systemInfo.getOrder_set().getOrder_rights())) {
                switchMode(true, true);
            } else if ("T".equals(MHomeActivity.systemInfo.getOrder_set().getReturns_rights())) {
                switchMode(false, true);
            }
            // The client passed in the launching intent is applied, which may also restore that
            // client's saved cart.
            setClient(getIntent().getStringExtra("client_id"), getIntent().getStringExtra("client_name"));
            mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the view's selected state and copies it into isStockCheckOn;
                    // turning it on shows a notice about network use, and the new state is saved
                    // under needCheckStock either way.
                    mSwitch.setSelected(!mSwitch.isSelected());
                    isStockCheckOn = mSwitch.isSelected();
                    if (isStockCheckOn) {
                        new ConfirmDialog(MOrderValetActivity.this, R.style.Translucent_NoTitle, "1、开启后，录入商品数量后立即判断库存是否缺货；\n2、需实时联网进行数据交互，下单速度可能受网络状况影响；\n3、当出现超时异常提示时，建议关闭该功能，在网络正常时使用。", "确定", true).show();
                    }
                    PageTracker.putBoolean(MOrderValetActivity.this, "needCheckStock", isStockCheckOn);
                }
            });
        }
    }

    /**
     * 请求同步最新数据(只检测，不自动同步)
     */
    private void requestSyncNewData() {
        String url = C.BaseUrl;
        Map<String, String> param = new HashMap<>();
        param.put("skey", AppConfig.skey);
        // The last sync time is stored per user under login name + lastest_synchronized_time; this
        // request only asks whether newer data exists and does not sync.
        String dataKey = PageTracker.getString(this, "login_name") + "lastest_synchronized_time";
        param.put("last_time", PageTracker.getString(this, dataKey));

        // The inner parameters travel as JSON in val, while c and a name the server-side
        // controller and action.
        Map<String, String> paramWithAction = new HashMap<>();
        paramWithAction.put("c", "SynManager");
        paramWithAction.put("a", "synNewData");
        paramWithAction.put("val", JsonUtils.toJson(param));
        RequestSender.sendRequest(this, url, 2007, paramWithAction);

    }

    /**
     * 校验设备
     */
    private void requestDeviceCheck(String deviceType, String serialNumber, String barcode) {
        String url = C.BaseUrl;
        Map<String, String> param = new HashMap<>();
        param.put("skey", AppConfig.skey);
        param.put("device_type", deviceType);
        param.put("serial_number", serialNumber);
        // The raw scan is included so the reply can return it as data.barcode, which
        // networkSuccess hands to onBarcodeScanned.
        param.put("barcode", barcode);

        Map<String, String> paramWithAction = new HashMap<>();
        paramWithAction.put("c", "SynManager");
        paramWithAction.put("a", "checkDevice");
        paramWithAction.put("val", JsonUtils.toJson(param));
        RequestSender.sendRequest(this, url, 2008, paramWithAction);

    }

    private void showSyncDialog() {
        new ConfirmDialog(this, R.style.Translucent_NoTitle, new ActionCallback() {
            @Override
            public void callBack(int action, Object obj) {
                // Action 1 starts the sync dialog; action 2 closes this screen without syncing;
                // any other action does nothing.
                if (action == 1) {
                    startDataSync();
                } else if (action == 2) {
                    finish();
                }
            }
        }, "提示", "商品信息不完整，是否现在同步？", null, true).show();
    }

    @OnClick({R.id.tv_right, R.id.ibtn_right, R.id.btn_back, R.id.tv_order_chose, R.id.tv_return_chose, R.id.tv_username, R.id.iv_company_chose, R.id.iv_scan, R.id.iv_add, 2131755843})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.ibtn_right:
                startDataSync();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, MOrdersSyncActivity.class));
                break;
            case R.id.tv_order_chose:
                // Order mode requires order rights. With items in the cart the switch is allowed
                // only when already in order mode, so a filled cart keeps the mode it was filled
                // in. An empty cart switches freely.
                if ("T".equals(MHomeActivity.systemInfo.getOrder_set().getOrder_rights())) {
                    if (MHomeActivity.cartMap.size() > 0) {
                        if (isOrderMode) {
                            switchMode(true, false);
                        } else {
                            ToastUtil.show(this, "已有商品加入购物车，无法切换");
                        }
                    } else {
                        switchMode(true, false);
                    }
                } else {
                    ToastUtil.show(this, "暂无该操作权限");
                }
                break;
            case R.id.tv_return_chose:
                // Mirror of the order case: return rights are required, and a filled cart may only
                // stay in return mode.
                if ("T".equals(MHomeActivity.systemInfo.getOrder_set().getReturns_rights())) {
                    if (MHomeActivity.cartMap.size() > 0) {
                        if (!isOrderMode) {
                            switchMode(false, false);
                        } else {
                            ToastUtil.show(this, "已有商品加入购物车，无法切换");
                        }
                    } else {
                        switchMode(false, false);
                    }
                } else {
                    ToastUtil.show(this, "暂无该操作权限");
                }
                break;
            case R.id.tv_username:
                // With a filled cart, a client can be picked only while none is set yet; the
                // chooser's answer returns through onActivityResult.
                if (MHomeActivity.cartMap.size() > 0) {
                    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientName)) {
                        startActivityForResult(new Intent(MOrderValetActivity.this, MCustomChooseActivity.class), 0);
                    } else {
                        ToastUtil.show(MOrderValetActivity.this, "已有商品加入购物车，无法切换");
                    }
                } else {
                    startActivityForResult(new Intent(this, MCustomChooseActivity.class), 0);
                }
                break;
            case R.id.iv_company_chose:
                // Same rule as the client name view, reached from the company icon.
                if (MHomeActivity.cartMap.size() > 0) {
                    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientName)) {
                        startActivityForResult(new Intent(MOrderValetActivity.this, MCustomChooseActivity.class), 0);
                    } else {
                        ToastUtil.show(MOrderValetActivity.this, "已有商品加入购物车，无法切换");
                    }
                } else {
                    startActivityForResult(new Intent(this, MCustomChooseActivity.class), 0);
                }
                break;
            case R.id.iv_scan:
                // The camera scan screen needs a client; the id and name are passed on as extras.
                if (StringUtils.isEmpty(clientId)) {
                    ToastUtil.show(this, "请先选择客户");
                } else {
                    Intent scanIntent = new Intent(this, MScanActivity.class);// 跳入扫码子界面
                    scanIntent.putExtra("client_id", clientId);
                    scanIntent.putExtra("client_name", clientName);
                    AppConfig.startActivity(scanIntent, this);
                }
                break;
            case R.id.iv_add:
                // Manual entry follows the same client rule as scanning and gets the same extras.
                if (StringUtils.isEmpty(clientId)) {
                    ToastUtil.show(this, "请先选择客户");
                } else {
                    Intent newPlaceODIntent = new Intent(this, MNewPlaceODActivity.class);
                    newPlaceODIntent.putExtra("client_id", clientId);
                    newPlaceODIntent.putExtra("client_name", clientName);
                    startActivity(newPlaceODIntent);
                }
                break;
        }
    }

    private void back() {
        // A filled cart asks for confirmation first, because confirming clears it; an empty cart
        // closes the screen at once.
        if (MHomeActivity.cartMap.size() > 0) {
            confirmExit();
        } else {
            finish();
        }
    }

    private void startDataSync() {
        // Network type 2 counts as unavailable. Otherwise the sync dialog opens and the button
        // goes back to the plain icon, dropping any new-data badge.
        if (RequestSender.getNetworkType(this) == 2) {
            ToastUtil.show(this, "网络不可用");
        } else {
            new SyncDialog(MOrderValetActivity.this, R.style.MyDialog, null, "数据同步", MOrderValetActivity.this.getResources().getDrawable(R.drawable.update)).show();
            mIbtnRight.setImageResource(R.drawable.update0);
        }
    }

    private void switchMode(final boolean isOrderMode, boolean isSilence) {
        // The static mode is written before the views are updated so other screens see the change
        // at once.
        MOrderValetActivity.isOrderMode = isOrderMode;
        mTvOrderChoose.setSelected(isOrderMode);
        mTvReturnChoose.setSelected(!isOrderMode);
        SpannableString span = null;
        String key = null;
        if (isOrderMode) {
            span = new SpannableString("已切换到订货开单");
            mTvOrderChoose.setTextColor(getResources().getColor(R.color.manager_text_blue));
            mTvReturnChoose.setTextColor(getResources().getColor(R.color.new_black_text_color));
            key = "order_selected_tips";
        } else {
            span = new SpannableString("已切换到退货开单");
            mTvOrderChoose.setTextColor(getResources().getColor(R.color.new_black_text_color));
            mTvReturnChoose.setTextColor(getResources().getColor(R.color.manager_text_blue));
            key = "return_selected_tips";
        }
        // The tip appears only on switches the user makes and only while its key is not stored as
        // true; the key is passed to showWithKey.
        if (!isSilence && !PageTracker.getBoolean(this, key)) {
            new TipDialog(this, R.style.Translucent_NoTitle, null, "提示", span, "确定", true).showWithKey(key);
        }
        // Stock switch visibility depends on the new mode, so it is refreshed on every switch,
        // silent ones included.
        updateStockViews(isOrderMode);
    }

    private void confirmExit() {
        new ConfirmDialog(this, R.style.Translucent_NoTitle, new ActionCallback() {
            @Override
            public void callBack(int action, Object obj) {
                // Only action 1 clears the in-memory cart and its cached copy before finishing;
                // any other action leaves the cart and the screen as they were.
                if (action == 1) {
                    MHomeActivity.cartMap.clear();
                    CartHelper.clearCartCache(MOrderValetActivity.this);
                    finish();
                }
            }
        }, "提示", "确定退出当前开单？\n退出后将无法保存记录！", "返回", "继续", null, true).show();
    }

    private void updateStockViews(boolean isOrderMode) {
        // Order mode with inventory control T hides the switch and forces checking off; return
        // mode does the same whatever the setting. For example, order mode with control F shows
        // the switch and leaves its state untouched.
        if (isOrderMode) {
            if (MHomeActivity.systemInfo.getInventory_set().getInventory_control().equals("T")) {
                isStockCheckOn = false;
                mSwitchLayout.setVisibility(View.GONE);
                mCheckLine.setVisibility(View.GONE);
                mSwitch.setSelected(false);
            } else {
                mSwitchLayout.setVisibility(View.VISIBLE);
                mCheckLine.setVisibility(View.VISIBLE);
            }
        } else {
            isStockCheckOn = false;
            mSwitchLayout.setVisibility(View.GONE);
            mCheckLine.setVisibility(View.GONE);
            mSwitch.setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 sets the client, from the clientId and clientName extras; any other
        // result, including a cancelled chooser, changes nothing.
        switch (resultCode) {
            case clientRequestCode:
                setClient(data.getStringExtra("clientId"), data.getStringExtra("clientName"));
                break;
            default:
                break;
        }
    }

    /**
     * 设置当前客户；
     * 如本地存有该客户的购物车备份，则还原到购物车并清除备份
     */
    private void setClient(String clientId, String clientName) {
        this.clientId = clientId;
        // The name is stored and shown in one statement; a null or empty id still updates both
        // fields but skips the cart restore.
        this.tvUsername.setText(this.clientName = clientName);
        if (!StringUtils.isEmpty(clientId)) {
            // The chosen id is remembered under chosen_client_id only when it is non-empty.
            PageTracker.putString(this, "chosen_client_id", clientId);
            //检测数据恢复逻辑
            String tempKey = PageTracker.getString(this, "login_name") + clientId + "str_cart_data";
            String objData = PageTracker.getString(this, tempKey);
            if (!StringUtils.isEmpty(objData)) {// 如果有本地备份，则取出还原
                try {
                    // A successful read replaces the whole cart map and records ClientId as where
                    // the recovered data came from; the backup entry is cleared whether or not
                    // reading succeeds, so a backup is restored at most once.
                    MHomeActivity.cartMap = (Map) StringUtils.deserialize(objData);
                    PageTracker.putString(this, tempKey, null);
                    PageTracker.putString(this, "crash_recover_data_from", "ClientId");
                } catch (IOException e) {
                    e.printStackTrace();
                    PageTracker.putString(this, tempKey, null);
                } finally {
                    PageTracker.putString(this, tempKey, null);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        // Matches the registration made in onResume.
        unregisterReceiver(scanReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the onCreate setup when the activity is reused with a new intent, so a new
        // client_id extra is applied; the layout and view bindings from onCreate are kept.
        initCartDatabase();
        initData();
        initPermissions();
        initDataCache();
        syncBaseGoodsIfNeeded();
        requestSyncNewData();
        if (AppConfig.activityToClose != null) {
            AppConfig.activityToClose.finish();
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case 2007: // 请求同步最新数据(只检测，不自动同步)
                // The reply's data.is_need decides the badge: when true, a second drawable is
                // drawn over the plain sync icon and the result is shown on the button.
                boolean isNeedSync = (Boolean) JsonUtils.getValue(data.toString(), "data", "is_need");
                if (isNeedSync) {
                    Bitmap bitmap2 = ImageLoader.overlayBitmaps(ImageLoader.drawableToBitmap(getResources().getDrawable(R.drawable.update0)), ImageLoader.drawableToBitmap(getResources().getDrawable(R.drawable.pic_bannerqhdq)));
                    mIbtnRight.setImageBitmap(bitmap2);
                }
                break;
            case 2008: // 校验设备
                String is_legal = (String) JsonUtils.getValue(data.toString(), "data", "is_legal");
                // Both T and E let this scan through, but the saved value means later scans skip
                // validation only for T, while E or F send them to the server again.
                if ("T".equals(is_legal) || "E".equals(is_legal)) {
                    onBarcodeScanned(((String) JsonUtils.getValue(data.toString(), "data", "barcode")));
                } else {
                    ToastUtil.show(MOrderValetActivity.this, "当前设备未认证，请联系" + getString(R.string.app_name) + "客服。");
                }
                PageTracker.putString(this, "device_is_checked", is_legal);
                break;
            case 2009: // 读取系统设置，回来后再设置权限
                // Settings are stored in the shared static field first, so the second
                // initPermissions call takes its settings branch.
                MHomeActivity.systemInfo = JsonUtils.fromJson(data.toString(), ManagerSystemInfoResult.class).getData();
                initPermissions();
                break;
        }
    }

    private void onBarcodeScanned(String result) {
        if (!StringUtils.isEmpty(result)) {
            // Scanner data can end with \r\n, which is removed so only the code is passed on; for
            // example "6901234567890\r\n" becomes "6901234567890".
            if (result.contains("\r\n")) {// 扫码后值为条码和\r\n
                result = result.replace("\r\n", "");
            }
            // A scan without a chosen client only shows a toast; the barcode is not kept.
            if (StringUtils.isEmpty(clientId)) {
                ToastUtil.show(MOrderValetActivity.this, "请先选择客户");
            } else {
                // 跳入PDA扫码子界面
                Intent scanIntent = new Intent(MOrderValetActivity.this, MPDAScanActivity.class);
                scanIntent.putExtra("barcode", result);
                scanIntent.putExtra("client_id", clientId);
                scanIntent.putExtra("client_name", clientName);
                AppConfig.startActivity(scanIntent, this);
                Logger.d(result);
            }
        }
    }

    @Override
    public void networkFailure(int requestCode, Object data) {

    }
}
