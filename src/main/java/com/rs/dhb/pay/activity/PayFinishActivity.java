/*
 * Shows the result screen after either an account top-up (type "cz") or an order payment, based on
 * extras in the launching intent: amount, method code, order number, offline account info and a
 * status. onCreate maps the method code to a display label, then sets texts, images and visibility
 * by mode and status; the offline-transfer layout is applied first and the status branches may
 * change it afterwards. Successful or processing order payments broadcast the total paid, and
 * successful top-ups or non-failed payments ask the server (request 419) whether a red pack
 * applies. The answer arrives in networkSuccess, which enables or hides the red pack and then
 * shows it through a delayed handler message. The screen reads and resets the static
 * C.groupDepositMoney, can only be left through its buttons, and leaves for the home or
 * money-account screen.
 */
package com.rs.dhb.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.pay.model.CheckRedResult;
import com.rs.dhb.pay.model.OfflineMethodResult;
import com.rs.dhb.redpack.RedPackClickListener;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.redpack.model.RedPackReceiveSuccessResult;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.common.BroadcastUtil;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for both buttons and as the callback for its network requests.
 */
public class PayFinishActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    /**
     * Status codes accepted from the "new_pay_status" extra. The older boolean "pay_status" extra
     * can only produce the success or failure code.
     */
    private static final String STATUS_SUCCESS = "T";
    private static final String STATUS_FAIL = "F";
    private static final String STATUS_PROCESSING = "D";
    /**
     * Used as the analytics page name and as the log tag.
     */
    private static final String PAGE_NAME = "PayFinishActivity";

    @BindView(R.id.pay_finish_left)
    TextView buttonLeft;
    @BindView(R.id.pay_finish_right)
    TextView buttonRight;

    @BindView(R.id.pay_finish_title)
    TextView title;
    @BindView(R.id.pay_finish_desc)
    TextView descV;
    @BindView(R.id.pay_finish_czje)
    TextView priceV;
    @BindView(R.id.pay_finish_czje1)
    TextView priceV1;
    @BindView(R.id.pay_finish_tips)
    TextView tipsV;
    @BindView(R.id.pay_finish_czje_fail)
    TextView failTipsV;
    @BindView(R.id.pay_finish_tips1)
    TextView tipsV1;
    @BindView(R.id.pay_finish_yck_layout)
    LinearLayout methoddLayout;
    @BindView(R.id.ll_pay_deposit_tip)
    LinearLayout llPayDepositTip;
    @BindView(R.id.pay_finish_yck)
    TextView methodV;
    /**
     * "cz" selects the top-up layout; any other value, including null, is treated as an order
     * payment.
     */
    private String payType;
    /**
     * Holds the raw "new_pay_status" text, so a value other than the three codes matches none of
     * the status branches below.
     */
    private String payStatus;

    @BindView(R.id.red_pack)
    ImageView redPack;

    @BindView(R.id.pay_finish_img)
    ImageView payFinishImg;


    //线下支付相关
    @BindView(R.id.line)
    TextView tvLine;
    @BindView(R.id.ll_offline_pay_info)
    LinearLayout mLlOfflineInfo;
    @BindView(R.id.tv_account_bank)
    TextView mTvAccountBank;
    @BindView(R.id.tv_account_bank_num)
    TextView mTvAccountBankNum;
    @BindView(R.id.tv_account_name)
    TextView mTvAccountName;

    /**
     * Null when the intent carries no "offlineInfo" extra.
     */
    private OfflineMethodResult.OfflineMethods offlineInfo;
    private String orderNumber;
    /**
     * Starts true, so if request 419 succeeds but its response has no data, the handler still
     * shows the red pack.
     */
    private boolean redPackEnabled = true;

    /**
     * Created on the UI thread, so messages are handled there; only the delay matters, since the
     * message content is ignored.
     */
    private Handler redPackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (redPackEnabled) {
                RedPackManager.getInstance().showRedPack(redPack, PayFinishActivity.this, orderNumber);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_finish);
        ButterKnife.bind(this);

        // The cast requires that the extra, when present, is an OfflineMethods instance.
        offlineInfo = (OfflineMethodResult.OfflineMethods) getIntent().getSerializableExtra("offlineInfo");

        payType = getIntent().getStringExtra("type");
        String paymoney = getIntent().getStringExtra("paymoney");
        String method = getIntent().getStringExtra("method");
        orderNumber = getIntent().getStringExtra("orderNum");

        // Worked example: with no "new_pay_status" and "pay_status" false the status becomes "F";
        // with neither extra present it becomes "T".
        payStatus = getIntent().getStringExtra("new_pay_status");
        if (StringUtils.isEmpty(payStatus)) {
            payStatus = getIntent().getBooleanExtra("pay_status", true) ? STATUS_SUCCESS : STATUS_FAIL;
        }
        // Stays empty for a blank or unlisted method code, so no offline or cash-on-delivery
        // handling applies later.
        String methodt = "";
        if (!StringUtils.isBlank(method)) {
            // Matching is case-sensitive: "alipay" and "ALIPAY" are separate codes with different
            // labels.
            switch (method) {
                case "alipay":
                    methodt = "支付宝支付";
                    break;
                case "WECHAT":
                    methodt = "微信扫码支付";
                    break;
                case "ALIPAY":
                    methodt = "支付宝扫码支付";
                    break;
                case "wxPay":
                    methodt = "微信支付";
                    break;
                case "delivery":
                    methodt = "货到付款";
                    break;
                case "offline":
                    methodt = "转账支付";
                    break;
                case "Zhongjin":
                    methodt = "银联快捷";
                    break;
                case "depositpay":
                    methodt = "预存款支付";
                    break;
                case "quick":
                    methodt = "快捷支付";
                    break;
            }
        }

        // Must be set before sendPayBroadcast runs, because that method reads the method label
        // back from this view.
        methodV.setText(methodt);

        // Requires "paymoney" to be a parsable number; a null or non-numeric value throws here.
        priceV.setText(PriceFormatter.format(Double.valueOf(paymoney)));
        // Only the "offline" code yields this label, so only it turns on the transfer-account
        // view.
        boolean isOffline = "转账支付".equals(methodt);
        // Applied before the status branches, which may still hide or show tipsV and tipsV1
        // afterwards, so this call has to stay ahead of them.
        showOfflineInfo(isOffline);
        // Top-up mode has no left button; the right button's text and colour depend on the status.
        if ("cz".equals(payType)) {
            title.setText("充值结果");
            descV.setText("充值金额");
            buttonLeft.setVisibility(View.GONE);
            // Only a successful top-up triggers the red-pack check.
            if (STATUS_SUCCESS.equals(payStatus)) {
                tipsV.setVisibility(View.GONE);
                tipsV1.setText("正在努力的为您账户充值，请耐心等待");
                buttonRight.setText("确定");
                requestAfterPayRed();
            } else if (STATUS_FAIL.equals(payStatus)) {
                // The failure layout swaps the image and restyles the right button as a retry.
                payFinishImg.setImageResource(R.drawable.pay_fail);
                buttonRight.setTextColor(Color.WHITE);
                buttonRight.setBackgroundResource(R.drawable.btn_pay_finish_fail);
                tipsV.setText("充值失败");
                tipsV1.setVisibility(View.GONE);
                buttonRight.setVisibility(View.VISIBLE);
                buttonRight.setText("重新充值");
            } else if (STATUS_PROCESSING.equals(payStatus)) {
                tipsV.setVisibility(View.GONE);
                tipsV1.setText("支付处理中，请勿重复支付");
                buttonRight.setText("确定");
            }
        } else {
            // Order-payment mode: the failure branch first, then the shared branch for every other
            // status.
            title.setText("付款结果");
            descV.setText("支付金额");
            if (STATUS_FAIL.equals(payStatus)) {
                if (STATUS_FAIL.equals(payStatus)) {
                    // Sets a static flag on PayMethodChoiceFragment that outlives this screen.
                    PayMethodChoiceFragment.groupPayPending = true;
                    tipsV.setText("付款失败");
                    tipsV1.setVisibility(View.GONE);
                    payFinishImg.setImageResource(R.drawable.pay_fail);
                    buttonRight.setVisibility(View.VISIBLE);
                    buttonRight.setText("重新付款");
                    buttonRight.setTextColor(Color.WHITE);
                    buttonRight.setBackgroundResource(R.drawable.btn_pay_finish_fail);
                    // In group mode the deposit part is shown, then C.groupDepositMoney is reset
                    // to 0, so a later screen shows 0 unless the value is set again.
                    if (C.isGroup) {
                        llPayDepositTip.setVisibility(View.VISIBLE);
                        priceV1.setText(PriceFormatter.format(C.groupDepositMoney));
                        C.groupDepositMoney = 0;
                        // Cash on delivery shows no failure tag next to the deposit amount.
                        if (!"货到付款".equals(methodt)) {
                            failTipsV.setVisibility(View.VISIBLE);
                            failTipsV.setText("(失败)");
                            failTipsV.setTextColor(Color.parseColor("#ff6645"));
                        } else {
                            failTipsV.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // In group mode the broadcast total includes the deposit. The broadcast must run
                // before the reset at the next step, or the deposit would be sent as 0.
                if (C.isGroup) {
                    llPayDepositTip.setVisibility(View.VISIBLE);
                    failTipsV.setVisibility(View.VISIBLE);
                    priceV1.setText(PriceFormatter.format(C.groupDepositMoney));
                    sendPayBroadcast(String.valueOf(C.groupDepositMoney), paymoney);
                    C.groupDepositMoney = 0;
                    if (!"货到付款".equals(methodt)) {
                        failTipsV.setText("(成功)");
                        failTipsV.setTextColor(Color.parseColor("#0ba62c"));
                    } else {
                        failTipsV.setVisibility(View.GONE);
                    }
                } else {
                    // Without group mode the deposit part of the broadcast is 0, so the total
                    // equals paymoney.
                    sendPayBroadcast(String.valueOf(0), paymoney);
                }

                // Cash on delivery shows no headline tip.
                if ("货到付款".equals(methodt)) {
                    tipsV.setVisibility(View.GONE);
                } else {
                    // For offline transfer the tip stays hidden as showOfflineInfo left it.
                    if (!isOffline) {
                        tipsV.setVisibility(View.VISIBLE);
                        tipsV.setText("付款成功");
                    }
                }
                if (STATUS_FAIL.equals(payStatus)) {
                    tipsV1.setText("货品送达时，请检验物品是否有损坏");
                } else if (STATUS_PROCESSING.equals(payStatus)) {
                    // A processing status overrides the success text and image set just above.
                    tipsV1.setText("支付处理中，请勿重复支付");
                    tipsV.setText("支付处理中");
                    payFinishImg.setImageResource(R.drawable.pay_image_deal);
                }

                buttonRight.setVisibility(View.VISIBLE);

                // Payment mode runs the red-pack check whether or not group mode is on.
                requestAfterPayRed();
            }
        }

        buttonLeft.setOnClickListener(this);
        buttonRight.setOnClickListener(this);
    }

    /**
     * Sends nothing when the order number is blank, and in that case the red pack is never shown.
     * Otherwise it posts c=DingHuo, a=afterPayRed and val as JSON of skey and orders_num. Request
     * id 419 routes the reply to the 419 cases of networkSuccess and networkFailure.
     */
    private void requestAfterPayRed() {
        if (!StringUtils.isBlank(orderNumber)) {
            Map<String, String> data = new HashMap<>();
            data.put("skey", AppConfig.skey);
            data.put("orders_num", orderNumber);
            Map<String, String> param = new HashMap<>();
            param.put("c", "DingHuo");
            param.put("a", "afterPayRed");
            param.put("val", JsonUtils.toJson(data));

            RequestSender.send(this, C.BaseUrl, 419, param);
        }
    }

    /**
     * Starts the analytics page and session; onPause ends them with the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * Dispatches on request id. Request 414 is not sent from this class, but its result is handled
     * here.
     */
    @Override
    public void networkSuccess(int requestId, Object result) {
        switch (requestId) {
            case 414:
                LoadingDialog.dismiss();
                RedPackReceiveSuccessResult successResult = (RedPackReceiveSuccessResult) JsonUtils.fromJson(result.toString(), RedPackReceiveSuccessResult.class);
                // If is_follow is "F", the user is sent to follow the account first and the red
                // pack stays visible.
                if (successResult != null && successResult.getData() != null && successResult.getData().getIs_follow().equals("F")) {
                    RedPackManager.getInstance().guideToFollow(this);
                    ToastUtil.show(this, "请先关注【订货宝助手】公众号");
                } else {
                    // When the response has no nickname, a fixed placeholder account name is shown
                    // instead.
                    if (successResult != null && successResult.getData() != null && successResult.getData().getNickname() != null) {
                        RedPackManager.getInstance().showReceived(redPack, this, successResult.getData().getNickname(), orderNumber);
                    } else {
                        RedPackManager.getInstance().showReceived(redPack, this, "您的微信账号", orderNumber);
                    }
                    // Hidden once the red pack has been received, so it cannot be claimed again
                    // from this screen.
                    redPack.setVisibility(View.GONE);
                }
                break;
            case 419:
                CheckRedResult checkRed = (CheckRedResult) JsonUtils.fromJson(result.toString(), CheckRedResult.class);
                if (checkRed != null && checkRed.getData() != null) {
                    CheckRedResult.RedCheck redCheck = checkRed.getData();
                    // A positive check makes the red pack clickable; otherwise it is hidden and
                    // the handler will not show it.
                    if (redCheck != null && redCheck.isRed()) {
                        redPack.setOnClickListener(new RedPackClickListener(this, orderNumber, redPack));
                        redPackEnabled = true;
                    } else {
                        redPack.setVisibility(View.GONE);
                        redPackEnabled = false;
                    }
                }
                // Runs even when the response has no data, so redPackEnabled keeps its previous
                // value. The message is handled 100 ms later.
                redPackHandler.sendEmptyMessageDelayed(0, 100);
                break;
        }
    }

    /**
     * If request 419 fails, the error is only logged; the handler is never messaged, so this
     * screen does not show the red pack.
     */
    @Override
    public void networkFailure(int requestId, Object result) {
        switch (requestId) {
            case 414:
                LoadingDialog.dismiss();
                ToastUtil.show(this, "红包领取失败，请稍后再试");
                break;
            case 419:
                Log.d(PAGE_NAME, "checkRed接口调用失败");
                break;
        }
    }

    /**
     * Back is ignored, so the buttons are the only way off this screen.
     */
    @Override
    public void onBackPressed() {
        //此界面禁止返回
    }

    @Override
    public void onClick(View v) {
        // Built for every click but used only by the paths that go home.
        Intent intent = new Intent(this, HomeActivity.class);
        switch (v.getId()) {
            // On a non-failed status, a top-up goes to the money-account screen, and a payment
            // marks the order as paid, broadcasts a refresh and goes home. On failure it only
            // closes this screen.
            case R.id.pay_finish_right:
                if ("cz".equals(payType)) {
                    if (!STATUS_FAIL.equals(payStatus)) {
                        AppConfig.jump(new Intent(this, MoneyAccountActivity.class), this);
                    }
                } else {
                    if (!STATUS_FAIL.equals(payStatus)) {
                        AppConfig.orderPayDone = true;
                        BroadcastUtil.send(getApplicationContext(), null, "com.home.loadDiscounts");
                        AppConfig.jump(intent, this);
                    }
                }
                // Reached on every right-button path, including failure.
                finish();
                break;
            // Only reachable in payment mode, because top-up mode hides this button. It does not
            // finish this activity.
            case R.id.pay_finish_left:
                AppConfig.cartPayDone = true;
                BroadcastUtil.send(getApplicationContext(), null, "shoppingcar.to.oderok");
                BroadcastUtil.send(getApplicationContext(), null, "com.home.loadDiscounts");
                AppConfig.jump(intent, this);
                break;
            default:
                break;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden views keep their layout space and the positions
     * of the two groups stay fixed.
     */
    private void showOfflineInfo(boolean isOffline) {
        if (isOffline) {
            payFinishImg.setVisibility(View.INVISIBLE);
            tipsV.setVisibility(View.INVISIBLE);
            tipsV1.setVisibility(View.INVISIBLE);
            tvLine.setVisibility(View.INVISIBLE);
            mLlOfflineInfo.setVisibility(View.VISIBLE);

            // Without offlineInfo the account text views keep their layout defaults.
            if (offlineInfo != null) {
                mTvAccountBank.setText(offlineInfo.getBank_name());
                mTvAccountBankNum.setText(offlineInfo.getAccount_number());
                mTvAccountName.setText(offlineInfo.getAccount_name());
            }
        } else {
            payFinishImg.setVisibility(View.VISIBLE);
            tipsV.setVisibility(View.VISIBLE);
            tipsV1.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.VISIBLE);
            mLlOfflineInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Broadcasts the total paid with the method label. Any part that fails StringUtils.isNumber
     * counts as 0; for example, deposit "50.0" and payMoney "120", if both pass, give pay_money
     * "170.0".
     */
    private void sendPayBroadcast(String depositMoney, String payMoney) {
        double pay = 0;
        if (StringUtils.isNumber(depositMoney)) {
            pay = Double.valueOf(depositMoney);
        }
        if (StringUtils.isNumber(payMoney)) {
            pay += Double.valueOf(payMoney);
        }

        // Sent through the application context under the action "com.dhb.orders.pay" with extras
        // pay_money and pay_method.
        Intent intent = new Intent("com.dhb.orders.pay");
        intent.putExtra("pay_money", String.valueOf(pay));
        intent.putExtra("pay_method", methodV.getText().toString());
        getApplicationContext().sendBroadcast(intent);
    }
}
