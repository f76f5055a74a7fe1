/*
 * Runs the payment or top-up flow for one or more orders. onCreate reads the order number, amount
 * and red-pack details from the Intent, either as loose extras or from a serialized payData
 * object, and shows a method-choice fragment that reports back to this activity. When the fragment
 * reports a chosen method through onEvent with code 600, the activity swaps in another fragment,
 * shows a dialog, starts another activity, or sends a request through RequestSender with a numeric
 * request code. networkSuccess and networkFailure switch on that same code to continue, usually by
 * opening PayFinishActivity. The fields ordersNum, payMoney, type and isCombined are read by every
 * request builder and result screen, so payMoney must be set in onEvent before any request that
 * uses it is sent.
 */
package com.rs.dhb.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.base.callback.PayResultCallback;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.BudgetDetailFragment;
import com.rs.dhb.me.activity.BudgetListFragment;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.pay.AlipayHelper;
import com.rs.dhb.pay.model.AlipayResult;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.TransOrderResult;
import com.rs.dhb.pay.wechat.WeChatRegistrar;
import com.rs.dhb.pay.yjf.YjfActivity;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.redpack.model.RedPackReceiveSuccessResult;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;
import com.rs.dhb.view.BalancePayDialog;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.QrPayDialog;
import com.rsung.dhbplugin.common.BroadcastUtil;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择支付方式界面
 */

public class PayMethodChoiceActivity extends DHBActivity implements View.OnClickListener, EventListener, NetworkCallback {

    /**
     * ButterKnife.bind in onCreate fills these views; they stay null until then, so initViews and
     * bindRightAction must run after that call.
     */
    @BindView(R.id.pay_choise_back)
    TextView backBtn;
    @BindView(R.id.pay_choise_title)
    TextView titleV;
    @BindView(R.id.pay_choise_right)
    TextView rightV;


    /**
     * Kept so the back button can call back() on the offline transfer fragment when step 3 is the
     * one being popped.
     */
    private OfflinePayFragment offlinePayFragment;

    /**
     * Created only on the Deposit branch when the balance covers the amount; networkSuccess
     * dismisses it on request code 903.
     */
    private BalancePayDialog balancePayDialog;

    /**
     * Step number passed to switchFragment: 1 for the first method list, 2 for the alternative
     * list, 3 for offline transfer, 5 for the budget list and 6 for budget detail. Because it is
     * static, every instance of this activity in the process shares the value.
     */
    private static int stepIndex = 0;//步骤记录

    /**
     * type is "pay" when paying orders and anything else means top-up; from names the launching
     * screen and decides both how onCreate reads its arguments and which label the back button
     * gets.
     */
    private String type, reserved, from;

    /**
     * Page name reported to the Umeng analytics agent in onResume and onPause.
     */
    private static final String pageName = "PAGENAME";

    /**
     * payMoney is the amount for the method chosen in onEvent 600, falling back to price when the
     * method gives none; ordersNum is empty for top-up.
     */
    private String ordersNum, price, payMoney,redDescribe,deliveryDate,ordersType;
    private boolean isRed;

    /**
     * 余额支付选择回调
     */
    private ActionCallback payCallback = new ActionCallback() {
        @Override
        public void callBack(int action, Object obj) {
            // BalancePayDialog and the insufficient-balance ConfirmDialog both use this callback:
            // action 999 carries the amount and starts the deposit request (code 903), action 1
            // opens the money account page.
            switch (action) {
                case 999://立即支付
                    requestDepositPay(obj.toString());
                    break;
                case 1://充值
                    AppConfig.startActivity(new Intent(
                            PayMethodChoiceActivity.this, MoneyAccountActivity.class),
                            PayMethodChoiceActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付结果回调
     */
    private PayResultCallback alipayCallback = new PayResultCallback() {
        @Override
        public void onSuccess(int result, Object obj) {
            // The success path opens the result screen without a pay_status extra and finishes
            // this activity. The failure path passes pay_status false and does not finish, so the
            // user comes back here afterwards.
            Intent intent = new Intent(PayMethodChoiceActivity.this,
                    PayFinishActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("method", "alipay");
            intent.putExtra("paymoney", payMoney);
            intent.putExtra("orderNum", ordersNum);
            AppConfig.startActivity(intent, PayMethodChoiceActivity.this);
            finish();

        }

        @Override
        public void onFailure(int result, Object obj) {
            Intent intent = new Intent(PayMethodChoiceActivity.this,
                    PayFinishActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("method", "alipay");
            intent.putExtra("paymoney", payMoney);
            intent.putExtra("orderNum", ordersNum);
            intent.putExtra("pay_status", false);
            AppConfig.startActivity(intent, PayMethodChoiceActivity.this);
        }
    };

    /**
     * True only when onCreate read its arguments from the payData object; it is handed on to the
     * choice fragment.
     */
    private boolean fromPayData = false;
    /**
     * Set when unPayOrderCount is non-empty. It is sent as is_combined "T" or "F" in the deposit,
     * Alipay, WeChat and delivery requests, and as combinePay to the follow-up screens.
     */
    private boolean isCombined = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_choise);
        ButterKnife.bind(this);
        //获取参数
        type = getIntent().getStringExtra("type");
        from = getIntent().getStringExtra("from");
        ordersType = getIntent().getStringExtra("orders_type");
        String unPayOrderCount = "";
        // Paying takes one of two sources. Launches from the order lists or the combine-pay screen
        // pass loose extras, and any other launcher must pass a payData object.
        if ("pay".equals(type)) {//支付
            if ("OrderFragment".equals(from) || "PayRecordFragment".equals(from) || "OrderCombinePayActivity".equals(from)) {//待支付跳转,或者全部订单页跳转,合并支付
                // A null extra becomes an empty string, so the check below only has to test for
                // emptiness. For example, "3" sets isCombined and "" leaves it false.
                if(getIntent().getStringExtra("unPayOrderCount")==null)
                    unPayOrderCount="";
                else unPayOrderCount = getIntent().getStringExtra("unPayOrderCount");

                if(unPayOrderCount!=null&&!"".equals(unPayOrderCount))
                    isCombined = true;

                ordersNum = getIntent().getStringExtra("orderNum");
                price = getIntent().getStringExtra("price");
                isRed = getIntent().getBooleanExtra("is_red",false);
                redDescribe = getIntent().getStringExtra("red_describle");
                deliveryDate = getIntent().getStringExtra("delivery_date");
            }else {//直接从提交订单页面传入
                // Here the discounted total becomes price, and is_red counts as true only when it
                // equals "T".
                CartRerurnBackResult.ReturnData returnData = (CartRerurnBackResult.ReturnData) getIntent().getSerializableExtra("payData");
                ordersNum = returnData.getOrders_num();
                fromPayData = true;
                price = returnData.getDiscount_total();
                isRed = "T".equals(returnData.getIs_red());
                redDescribe = returnData.getRed_describle();
                deliveryDate = returnData.getDelivery_date();
            }
        } else {//充值
            // Top-up has no order. The back button uses the empty ordersNum to skip returning to
            // the home screen.
            ordersNum = "";
        }
        //初始化界面
        initViews();

        //右按钮点击事件,预算消费明细点击
        bindRightAction();
        //加载支付方式选择
        PayMethodChoiceFragment methodChoice = PayMethodChoiceFragment.newInstance(unPayOrderCount,fromPayData, price, ordersNum, type, isRed, redDescribe,deliveryDate, ordersType);
        // The fragment reports the user's choices back through this activity's onEvent.
        methodChoice.setPresenter(this);

        // isAdd true replaces the container without a back stack entry. The back stack stays at 0
        // entries on this root list, so back exits the activity.
        switchFragment(methodChoice, true, 1);
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        backBtn.setOnClickListener(this);

        // The title shows pay or top-up. onEvent and onClick may change it later.
        if ("pay".equals(type)) {
            titleV.setText("支付");
        } else {
            titleV.setText("充值");
        }

        // Only a launch from order submission labels the back button as going to the order center;
        // every other source labels it as exit.
        if ("submit_order".equals(from)) {
            backBtn.setText("订单中心");
        }else {
            backBtn.setText("退出");
        }
    }

    /**
     * 余额支付请求
     *
     * @param amount 支付金额
     */
    private void requestDepositPay(String amount) {
        LoadingDialog.show(this, "加载中...");
        // The server picks the action from the c and a parameters, and the payload travels as a
        // JSON string under val. The reply comes back to networkSuccess or networkFailure under
        // code 903.
        String method = C.BaseUrl;
        Map<String, String> payInfoParams = new HashMap<>();
        payInfoParams.put("skey", AppConfig.skey);
        payInfoParams.put("is_combined", isCombined ? "T" : "F");
        payInfoParams.put("orders_num", ordersNum);
        payInfoParams.put("amount", amount);
        payInfoParams.put("source_device", "android");

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "depositPay");
        params.put("val", JsonUtils.toJson(payInfoParams));
        //发送请求
        RequestSender.sendRequest(this, method, 903, params);
    }

    /**
     * 支付宝支付请求
     *
     * @param amount 支付金额
     */
    private void requestAlipayPay(String amount) {
        LoadingDialog.show(this, "加载中...");
        String method = C.BaseUrl;
        Map<String, String> payInfoParams = new HashMap<>();
        payInfoParams.put("skey", AppConfig.skey);
        payInfoParams.put("is_combined", isCombined ? "T" : "F");
        payInfoParams.put("orders_num", ordersNum);
        payInfoParams.put("amount", amount);
        payInfoParams.put("remark", "");
        payInfoParams.put("source_device", "android");

        // Code 802 makes networkSuccess read the para field from the reply and hand it to
        // AlipayHelper, with alipayCallback as the result callback.
        Map<String, String> params = new HashMap<>();
        params.put("c", "AlipayApi");
        params.put("a", "alipayPay");
        params.put("val", JsonUtils.toJson(payInfoParams));
        //发送请求
        RequestSender.sendRequest(this, method, 802, params);
    }

    /**
     * 微信支付请求
     *
     * @param amount 支付金额
     */
    private void requestWeChatPay(String amount) {
        // 保存充值或者支付金额,订单编号
        PageTracker.putString(this, "WXPaymoney", amount);
        // The amount and order number are stored under WXPaymoney and WXOrderNum because onResume
        // reads them back after the user returns from WeChat.
        PageTracker.putString(this, "WXOrderNum", ordersNum);
        LoadingDialog.show(this, "加载中...");
        String method = C.BaseUrl;
        Map<String, String> payInfoParams = new HashMap<>();
        payInfoParams.put("skey", AppConfig.skey);
        payInfoParams.put("is_combined", isCombined ? "T" : "F");
        payInfoParams.put("orders_num", ordersNum);
        payInfoParams.put("amount", amount);
        payInfoParams.put("appid", "YOUR_WECHAT_APP_ID");
        payInfoParams.put("source_device", "ANDROID");
        // The openid comes from storage. onEvent calls this directly only when open_id is
        // non-empty, and otherwise starts WeChat authorization first.
        payInfoParams.put("openid", PageTracker.getString(getApplicationContext(), "open_id"));

        Map<String, String> params = new HashMap<>();
        params.put("c", "QuickApi");
        params.put("a", "weChatPay");
        params.put("val", JsonUtils.toJson(payInfoParams));
        //发送请求
        RequestSender.sendRequest(this, method, 803, params);
    }

    //右按钮点击事件,预算消费明细点击
    private void bindRightAction() {
        rightV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks through the fragments currently held by the manager for the first
                // BudgetListFragment and forwards the click to it. Nothing happens if none is
                // attached.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                BudgetListFragment budgetFragment = null;
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BudgetListFragment) {
                        budgetFragment = (BudgetListFragment) fragment;
                        break;
                    }
                }

                if (budgetFragment != null) {
                    budgetFragment.onRightClick();
                }
            }
        });
    }

    /**
     * 加载fragment
     *
     * @param targetFragment fragment
     * @param isAdd          是否替换
     * @param step           步骤
     */
    private void switchFragment(Fragment targetFragment, boolean isAdd, int step) {
        // The back button is visible only while a method-choice fragment is shown; the other
        // fragments hide it.
        if (targetFragment instanceof PayMethodChoiceFragment) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.INVISIBLE);
        }

        stepIndex = step;
        // The false branch adds the fragment on top with slide animations and a back stack entry
        // named "back", which onClick later pops.
        if (isAdd) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pay_choise_framel, targetFragment)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                            R.anim.in_from_left, R.anim.out_to_right)
                    .add(R.id.pay_choise_framel, targetFragment)
                    .addToBackStack("back")
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);

        // 判断如果是回到微信
        if (C.WXPAY) {
            // 这里继续请求，获取微信支付信息
            requestWeChatPay(payMoney);
            C.WXPAY = false;
        }

        // 根据微信支付结果跳转
        Intent intent = new Intent(this, PayFinishActivity.class);
        // C.WXPAYFINISH holds "true", "false" or something else. Each handled value is reset to
        // empty so the result screen opens once per outcome. Only the success branch clears the
        // stored amount and order number.
        if ("true".equals(C.WXPAYFINISH)) {
            C.WXPAYFINISH = "";
            intent.putExtra("type", type);
            intent.putExtra("method", "wxPay");
            intent.putExtra("paymoney", PageTracker.getString(this, "WXPaymoney"));
            intent.putExtra("orderNum", PageTracker.getString(this, "WXOrderNum"));
            PageTracker.putString(this, "WXPaymoney", "");
            PageTracker.putString(this, "WXOrderNum", "");
            intent.putExtra("pay_status", true);
            startActivity(intent);

        } else if ("false".equals(C.WXPAYFINISH)) {
            C.WXPAYFINISH = "";
            intent.putExtra("type", type);
            intent.putExtra("method", "wxPay");
            intent.putExtra("paymoney", PageTracker.getString(this, "WXPaymoney"));
            intent.putExtra("orderNum", PageTracker.getString(this, "WXOrderNum"));
            intent.putExtra("pay_status", false);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }


    /*------------------------------------监听回调操作--------------------------------------------*/
    /*------------------------------------监听回调操作--------------------------------------------*/

    /**
     * 事件发生的回调
     *
     * @param eventCode 事件码
     * @param result    事件结果
     * @param object    回调数据
     */
    @Override
    public void onEvent(int eventCode, int result, Object object) {
        // Handles four event codes: 200 shows the alternative method list, 600 acts on a chosen
        // method, 8 opens budget detail and 100 opens the budget list.
        switch (eventCode) {
            case 200://选择其他支付方式

                // 注意，这里获取不到金额等。
                PayMethodChoiceFragment methodChoiceFragment = PayMethodChoiceFragment
                        .newInstance(false,null, null, type, isRed, redDescribe,null, null);
                methodChoiceFragment.setPresenter(this);
                switchFragment(methodChoiceFragment, false, 2);
                break;
            case 600://支付方式详情，支付请求
                PayMethodsResult.PayMethods choiceResult = (PayMethodsResult.PayMethods) object;

                String orderNum = choiceResult.getOrdersNum();//订单号

                // When the method has no shouldPay, the activity's price is used. For example, ""
                // with price "120.00" gives payMoney "120.00".
                payMoney = choiceResult.getShouldPay();

                // The local orderNum with its fallback is used only by the Offline branch; the
                // other branches read the ordersNum field.
                orderNum = StringUtils.isEmpty(orderNum) ? ordersNum : orderNum;
                payMoney = StringUtils.isEmpty(payMoney) ? price : payMoney;

                if ("Offline".equals(choiceResult.getPaytype_value())) {//离线支付

                    titleV.setText("转账支付");

                    offlinePayFragment = OfflinePayFragment
                            .newInstance(payMoney, orderNum, isCombined);
                    // Registers this activity to receive the offline fragment's events before the
                    // fragment is pushed as step 3.
                    offlinePayFragment.onEvent(this);
                    switchFragment(offlinePayFragment, false, 3);

                } else if ("Deposit".equals(choiceResult.getPaytype_value())) {

                    // An empty money value counts as 0. payMoney must be numeric or Double.valueOf
                    // throws. For example, money "50" and payMoney "80.5" fail the check, so the
                    // recharge prompt appears.
                    double balance = StringUtils.isEmpty(choiceResult.getMoney()) ? 0 :
                            Double.valueOf(choiceResult.getMoney()); //可支付的余额
                    double toPayMoney = Double.valueOf(payMoney);
                    if (balance >= toPayMoney) {//余额可支付
                        Map<String, String> payInfo = new HashMap<>();
                        payInfo.put("balance", String.valueOf(balance));
                        payInfo.put("crt_price", String.valueOf(toPayMoney));
                        balancePayDialog = new BalancePayDialog(
                                this, R.style.Translucent_NoTitle, payInfo, payCallback);

                        balancePayDialog.setAnimation(R.style.dialog_up_anim);
                        balancePayDialog.show();
                    } else {//余额不足
                        // Shares payCallback with the balance dialog, so the recharge button goes
                        // through the same callback.
                        ConfirmDialog confirmDialog = new ConfirmDialog(
                                this, R.style.Translucent_NoTitle,
                                payCallback, "提示", "可支付余额不足，请先充值",
                                null, null, "充值");
                        confirmDialog.show();
                    }
                } else if ("Alipay".equals(choiceResult.getPaytype_value())) {//支付宝支付
                    // Only the supplier flag is checked here. Quick pay below also needs the
                    // client flag.
                    if("T".equals(choiceResult.getIs_manager())){
                        requestAlipayPay(payMoney);
                    }else{
                        ToastUtil.show(getApplicationContext(),"您的供货商未开通支付宝支付，您可以去提醒开通");
                    }

                } else if ("Quick".equals(choiceResult.getPaytype_value())) {//快捷支付

                    // checkPayLimit has already shown its dialog when it returns true; break
                    // leaves the event switch and nothing else happens.
                    if (checkPayLimit(choiceResult)){
                        break;
                    }

                    // When both flags are "T", YjfActivity starts for result with code 100.
                    // Otherwise a toast names whichever side reads "F", checking the supplier
                    // first. If neither flag is "F" and they are not both "T", nothing is shown.
                    if ("T".equals(choiceResult.getIs_manager()) && "T".equals(choiceResult.getIs_client())) {//都开通才去跳转
                        Intent intent = new Intent(this, YjfActivity.class);
                        intent.putExtra("ordersNum", ordersNum);
                        intent.putExtra("amount", payMoney);
                        // The combinePay boolean is added only for launches from the combine-pay
                        // screen.
                        if("OrderCombinePayActivity".equals(from)){
                            intent.putExtra("combinePay", isCombined);//是否合并支付
                        }
                        AppConfig.startActivityForResult(intent, this, 100);

                    } else if ("F".equals(choiceResult.getIs_manager())) {
                        ToastUtil.show(getApplicationContext(),"您的供货商未开通快捷支付，您可以去提醒开通");

                    } else if ("F".equals(choiceResult.getIs_client())) {
                        ToastUtil.show(getApplicationContext(),"请到【我的】页面开通快捷支付");
                    }
                } else if("Baitiao".equals(choiceResult.getPaytype_value())){//待定
                    ToastUtil.show(getApplicationContext(),"即将推出，敬请期待");
                } else if ("Quick_Micro".equals(choiceResult.getPaytype_value())) {//微信支付
                    if (checkPayLimit(choiceResult)){
                        break;
                    }
                    if ("T".equals(choiceResult.getIs_manager()) && "T".equals(choiceResult.getIs_client())) {//都开通才去跳转
                        // 先判断本地是否有 open_id
                        // 如果有，直接请求
                        // 如果没有，先请求注册
                        if (StringUtils.isEmpty(PageTracker.getString(getApplicationContext(), "open_id"))) {
                            LoadingDialog.show(this, "");
                            WeChatRegistrar.registerApp(getApplicationContext());
                            WeChatRegistrar.sendAuthRequest(getApplicationContext());
                        } else {
                            requestWeChatPay(payMoney);
                        }

                    } else if ("F".equals(choiceResult.getIs_manager())) {
                        ToastUtil.show(getApplicationContext(),"您的供货商未开通微信支付，您可以去提醒开通");

                    } else if ("F".equals(choiceResult.getIs_client())) {
                        ToastUtil.show(getApplicationContext(),"请到【我的】页面开通快捷支付");
                    }

                }else if("Delivery".equals(choiceResult.getPaytype_value())){//送货上门

                    requestDeliveryPay(payMoney);
                }else if ("Micro".equals(choiceResult.getPaytype_value())) {
                    if (checkPayLimit(choiceResult)){
                        break;
                    }
                    Intent intent = new Intent(this, TurnToPayActivity.class);
                    intent.putExtra("method", "wxPay");
                    intent.putExtra("type", type);
                    intent.putExtra("paymoney", payMoney);
                    // Unlike YjfActivity, this screen always gets combinePay, as "T" or "F".
                    intent.putExtra("combinePay", isCombined ? "T" : "F");
                    intent.putExtra("orderNum", ordersNum);
                    AppConfig.startActivity(intent, this);

                }else if ("Zhongjin".equals(choiceResult.getPaytype_value())) {//收银台
                    if (checkPayLimit(choiceResult)){
                        break;
                    }
                    // The cashier needs both flags. The code passed becomes the request code, and
                    // networkSuccess maps 1048 to QuickCashierActivity.
                    if ("T".equals(choiceResult.getIs_manager()) && "T".equals(choiceResult.getIs_client())) {//都开通才去跳转
                        requestTransOrder(1048);
                    }

                }else if ("Zhongjin_Micro".equals(choiceResult.getPaytype_value())){//微信钱包支付
                    
                    // The request code decides the wallet: networkSuccess maps 1049 to WECHAT and
                    // 1050 to ALIPAY for the QR dialog.
                    requestTransOrder(1049);
                }else if ("Zhongjin_Alipay".equals(choiceResult.getPaytype_value())){//支付宝钱包支付
                    
                    requestTransOrder(1050);

                }else if ("Zhongjin_Micro_Other".equals(choiceResult.getPaytype_value())){

                    // 微信代付
                    Intent intent = new Intent(PayMethodChoiceActivity.this, InsteadPaymentActivity.class);
                    intent.putExtra("method", "wxInsteadPayment");
                    intent.putExtra("paymoney", payMoney);
                    intent.putExtra("orderNum", ordersNum);

                    AppConfig.startActivity(intent, PayMethodChoiceActivity.this);
                }

                break;
            case 8://消费详情，跳转
                // The event object's string form goes to the detail fragment, which is pushed as
                // step 6 and reports back here.
                BudgetDetailFragment budgetDetailFragment = BudgetDetailFragment
                        .newInstance(object.toString(), 1);
                budgetDetailFragment.setEventListener(this);
                switchFragment(budgetDetailFragment, false, 6);
                break;
            case 100://查看预算消费明细
                // The right-hand button shows for the budget list, and bindRightAction forwards
                // its clicks to that fragment.
                rightV.setVisibility(View.VISIBLE);
                BudgetListFragment budgetListFragment = new BudgetListFragment();
                budgetListFragment.setEventListener(this);
                switchFragment(budgetListFragment, false, 5);
                break;
            default:
                break;
        }
    }

    /**
     * 添加中金交易订单
     *
     * @param configCode 支付类型
     */
    private void requestTransOrder(int configCode) {
        LoadingDialog.show(this, "加载中...");
        
        // This request sends order_sn and payMoney with no is_combined flag. The reply comes back
        // under whichever code the caller passed.
        String method = C.BaseUrl;
        Map<String, String> payInfoParams = new HashMap<>();
        payInfoParams.put("skey", AppConfig.skey);
        payInfoParams.put("order_sn", ordersNum);
        payInfoParams.put("amount", payMoney);

        Map<String, String> params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");
        params.put("a", "addTransOrder");
        params.put("val", JsonUtils.toJson(payInfoParams));
        //发送请求
        RequestSender.sendRequest(this, method, configCode, params);
    }

    /**
     * 送货上门请求
     *
     * @param amount 支付金额
     */
    private void requestDeliveryPay(String amount) {
        LoadingDialog.show(this, "加载中...");
        String method = C.BaseUrl;
        Map<String, String> payInfoParams = new HashMap<>();
        payInfoParams.put("skey", AppConfig.skey);
        payInfoParams.put("orders_num", ordersNum);
        payInfoParams.put("amount", amount);
        payInfoParams.put("is_combined", isCombined ? "T" : "F");
        payInfoParams.put("source_device", "android");

        // Code 904 makes networkSuccess open the result screen as delivery and finish;
        // networkFailure opens it with status false.
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "deliveryPay");
        params.put("val", JsonUtils.toJson(payInfoParams));
        //发送请求
        RequestSender.sendRequest(this, method, 904, params);
    }

    /**
     * 支付限额判断
     * 在各支付方式点击之后，判断是否符合支付限制
     * @return 是否需要阻止继续走流程
     */
    private boolean checkPayLimit(PayMethodsResult.PayMethods methodsResult) {
        // The minimum is checked before the maximum, and an empty bound is skipped. For example,
        // payMoney "30" with min "50" shows the below-minimum dialog and returns true, while an
        // amount equal to a bound passes.
        if (StringUtils.isNotEmpty(methodsResult.getMin()) && Double.valueOf(payMoney) < Double.valueOf(methodsResult.getMin())) {
            String message = methodsResult.getPaytype() + "\n\n付款金额小于"+methodsResult.getMin() + "元,限制使用" + methodsResult.getPaytype() + ";请您选择其他支付方式付款";
            // Confirm only dismisses the dialog and cancel does nothing. In both cases the caller
            // has already stopped the flow.
            new DHBConfirmDialog(PayMethodChoiceActivity.this, R.style.MyDialog, message, "", "我知道了", new DHBConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(Dialog dialog) {
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();

                }
            }, 1).show();
            return true;
        }else if (StringUtils.isNotEmpty(methodsResult.getMax()) && Double.valueOf(payMoney) > Double.valueOf(methodsResult.getMax())) {
            String message = methodsResult.getPaytype() + "\n\n付款金额大于"+methodsResult.getMax() + "元,限制使用" + methodsResult.getPaytype() + ";请您选择其他支付方式付款";
            new DHBConfirmDialog(PayMethodChoiceActivity.this, R.style.MyDialog, message, "", "我知道了", new DHBConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(Dialog dialog) {
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();

                }
            }, 1).show();
            return true;
        }
        return false;
    }
    /*------------------------------------点击操作----------------------------------------------*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_choise_back://退出按钮
                // The count is read before popping, so 0 means only the root list is showing and
                // the activity exits.
                int count = getSupportFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    getSupportFragmentManager().popBackStack();
                    // Step 3 means the offline fragment is on top, and it is told through back()
                    // that it is leaving.
                    if (stepIndex == 3) {
                        offlinePayFragment.back();
                    }
                } else {
                    // && binds tighter than ||, so this reads as (from null, or neither order
                    // list) and ordersNum non-empty. For example, from "submit_order" with an
                    // order number goes home and refreshes, while from "OrderFragment" just
                    // finishes.
                    if ((from == null || !"OrderFragment".equals(from) && !"PayRecordFragment".equals(from)) && !StringUtils.isEmpty(ordersNum)) {
                        //返回主页并刷新
                        AppConfig.needRefreshHome = true;

                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.putExtra("loadDiscounts", true);
                        AppConfig.startActivity(intent, PayMethodChoiceActivity.this);
                    }
                    // Both broadcasts are sent on every exit, whichever way the condition above
                    // went.
                    BroadcastUtil.send(getApplicationContext(), null, "shoppingcar.to.oderok");
                    BroadcastUtil.send(getApplicationContext(), null, "com.home.loadDiscounts");
                    finish();
                }
                if (count == 1 && !StringUtils.isEmpty(type)) {
                    titleV.setText("充值");
                } else if (!StringUtils.isEmpty(ordersNum)) {
                    titleV.setText("支付");
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back runs the same click handling, so popping, the home redirect and the
        // broadcasts behave the same either way.
        backBtn.performClick();
    }

    /*--------------------------------网络请求监听-------------------------------*/

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // 余额支付成功
        if (requestCode == 903) {
            // A deposit success dismisses the balance dialog, opens the result screen as
            // depositpay and finishes this activity.
            balancePayDialog.dismiss();
            gotoPayFinish("depositpay", true);

            PayMethodChoiceActivity.this.finish();
        } else if (requestCode == 904) {//送货上门

            gotoPayFinish("delivery", true);

            PayMethodChoiceActivity.this.finish();
        } else if (requestCode == 802) {//支付宝支付请求
            AlipayResult alipayResult = null;
            try {
                // Any exception while parsing or launching is printed and dropped, so the user
                // stays on this screen.
                alipayResult = (AlipayResult) JsonUtils.fromJson(result.toString(), AlipayResult.class);
                // 获取指定字段的信息
                String alipayPara = alipayResult.getData().getPara();

                AlipayHelper.pay(PayMethodChoiceActivity.this, alipayPara, alipayCallback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 803) {//微信支付请求
            // The raw reply string is passed straight to WeChatRegistrar.
            WeChatRegistrar.pay(PayMethodChoiceActivity.this, result.toString());
        } else if (requestCode == 414) {//再次验证是否关注了红包
            LoadingDialog.dismiss();
            // 验证是否关注公众号
            RedPackReceiveSuccessResult resultBean = (RedPackReceiveSuccessResult) JsonUtils.fromJson(result.toString(), RedPackReceiveSuccessResult.class);
            // If is_follow is "F", the red pack is requested again and the user is asked to follow
            // the official account first. Otherwise the success view shows the nickname, or a
            // generic account label when there is none, and a broadcast tells other screens the
            // red pack was received.
            if (resultBean != null && resultBean.getData() != null && resultBean.getData().getIs_follow().equals("F")) { // 未关注公众号
                RedPackManager.getInstance().requestRedPack(PayMethodChoiceActivity.this);
                ToastUtil.show(PayMethodChoiceActivity.this, "请先关注【示例服务号】公众号");
                return;
            } else {

                if (resultBean != null && resultBean.getData() != null && resultBean.getData().getNickname() != null) {// 微信名，订单编号
                    RedPackManager.getInstance().showReceiveSuccess(titleV, PayMethodChoiceActivity.this, resultBean.getData().getNickname(), ordersNum);

                } else {// 不显示微信名，直接就是【您的微信账号】
                    RedPackManager.getInstance().showReceiveSuccess(titleV, PayMethodChoiceActivity.this, "您的微信账号", ordersNum);
                }
                sendBroadcast(new Intent("red_pack_local_broad_cast"));
            }

        } else if(requestCode == 1048){//交易订单添加成功
            TransOrderResult transOrderResult = (TransOrderResult) JsonUtils.fromJson(result.toString(), TransOrderResult.class);
            if (transOrderResult != null && transOrderResult.getData() != null) {
                Intent intent = new Intent(this, QuickCashierActivity.class);
                intent.putExtra("transorder", transOrderResult.getData());
                intent.putExtra("method", "Zhongjin");
                intent.putExtra("type", type);
                intent.putExtra("paymoney", payMoney);
                intent.putExtra("combinePay", isCombined ? "T" : "F");
                intent.putExtra("orderNum", ordersNum);
                AppConfig.startActivity(intent, PayMethodChoiceActivity.this);
            }
        }else if(requestCode == 1049 || requestCode == 1050){//微信钱包支付或支付宝钱包支付
            String payType = "";
            // Maps the request code chosen in onEvent to the wallet type the QR dialog expects.
            switch (requestCode){
                case 1049:
                    payType = "WECHAT";
                    break;
                case 1050:
                    payType = "ALIPAY";
                    break;
            }
            TransOrderResult transOrderResult = (TransOrderResult) JsonUtils.fromJson(result.toString(), TransOrderResult.class);
            if (transOrderResult != null && transOrderResult.getData() != null) {
                TransOrderResult.TransOrder transOrder = transOrderResult.getData();
                // 显示对话框
                QrPayDialog dialog = new QrPayDialog(this, R.style.Translucent_NoTitle, transOrder.getPay_sn(), payType, transOrder.getAmount(), this.type);
                // 底部弹出动画效果
                dialog.setAnimation(R.anim.dialog_in);
                dialog.show();
            }
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // 余额支付失败
        if (requestCode == 903) {
            // A failed deposit or delivery still opens the result screen, with status false, and
            // this activity stays open.
            gotoPayFinish("depositpay", false);
        } else if (requestCode == 904) {//送货上门
            gotoPayFinish("delivery", false);
        } else if (requestCode == 414) {
            LoadingDialog.dismiss();
            ToastUtil.show(PayMethodChoiceActivity.this, "红包领取失败，请稍后再试");
        }else if (requestCode == 1048){
            ToastUtil.show(this, "添加订单失败");
        }
    }

    /**
     * 跳转到支付结果页
     *
     * @param type   支付方式
     * @param status 支付状态
     */
    private void gotoPayFinish(String type, boolean status) {
        // The parameter named type fills the method extra and hides the field, so the field is
        // reached as this.type for the type extra.
        Intent intent = new Intent(this, PayFinishActivity.class);
        intent.putExtra("method", type);
        intent.putExtra("type", this.type);
        intent.putExtra("paymoney", payMoney);
        intent.putExtra("orderNum", ordersNum);
        intent.putExtra("pay_status", status);
        AppConfig.startActivity(intent, this);
    }

    /*--------------------------生命周期方法---------------------------*/

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
