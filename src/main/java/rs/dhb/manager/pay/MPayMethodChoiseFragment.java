/*
 * A screen for choosing how to pay an order or top up a deposit, and how much. The constructor
 * stores its inputs both in fields and in the arguments Bundle; a recreated instance starts with a
 * null callback and reloads them in onCreateView. Each onResume requests the payment method list
 * (request code 800). networkSuccess parses the reply and passes it to showPayMethods, which sets
 * icons, filters the list and fills the ListView. A row tap checks the entered amount, stores it
 * on the chosen method and sends it to the callback.
 */
package rs.dhb.manager.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rs.dhb.network.request.RequestSender;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.rs.dhb.base.adapter.PayMethodAdapter;

/**
 * @类描述：选择支付方式
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MPayMethodChoiseFragment extends DHBFragment implements NetworkCallback {

    // The event code passed first to callback.onEvent when a method is picked, so the listener can
    // tell this event apart from others.
    public static final int PAY_CHOICE_CODE = 600;
    private static final String PAGE_NAME = "PayMethodChoiceFragment";
    @BindView(R.id.addorder_pay_method)
    ListView payMehodLV;
    @BindView(R.id.edt_client)
    ClearEditText moneyV;
    @BindView(R.id.tv_ready_money)
    TextView payForTypeV;
    @BindView(R.id.pay_order_id_l)
    LinearLayout payOrderLayout;
    @BindView(R.id.pay_order_id)
    TextView orderIdV;
    @BindView(R.id.pay_choise_desc)
    TextView payDescV;
    @BindView(R.id.pay_order_sd_pay)
    TextView needPayV;

    private EventListener callback;
    // Set in showPayMethods after filtering and shared with the adapter, so a tapped row position
    // indexes the same entry here.
    private List<PayMethodsResult.PayMethods> payMethods;
    private String needPay;//需要支付的钱
    private String orderId;//订单号,如果为充值则为空
    private String depositId;//预存款支付
    // Sent to the server as "orders_id" when loading the method list.
    private String ordersId;

    public MPayMethodChoiseFragment() {
    }

    // Values go into the Bundle as well as the fields because only the Bundle and the target
    // fragment survive recreation. A callback is recorded as target only when it is a Fragment, so
    // only that kind can be recovered in onCreateView.
    public MPayMethodChoiseFragment(EventListener callback, String needPay, String orderId, String depositId, String ordersId) {
        this.callback = callback;
        this.needPay = needPay;
        this.depositId = depositId;
        this.orderId = orderId;
        this.ordersId = ordersId;
        Bundle args = new Bundle();
        args.putString("needPay", needPay);
        args.putString("orderId", orderId);
        args.putString("depositId", depositId);
        args.putString("ordersId", ordersId);
        setArguments(args);
        if (callback instanceof Fragment) {
            setTargetFragment((Fragment) callback, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null callback means the instance was rebuilt through the no-arg constructor. Fields
        // are refilled from arguments, and the target fragment is cast back to EventListener.
        if (callback == null && getArguments() != null) {
            needPay = getArguments().getString("needPay");
            orderId = getArguments().getString("orderId");
            depositId = getArguments().getString("depositId");
            ordersId = getArguments().getString("ordersId");
            callback = (EventListener) getTargetFragment();
        }
        View view = inflater.inflate(R.layout.fgm_m_choise_pay_method, null);
        // Binding must come before initViews, because initViews uses the bound view fields.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        moneyV.setInputFilter(2);
        // A known amount prefills the input with the cursor placed after the last digit, and also
        // fills the amount-due label.
        if (!StringUtils.isEmpty(needPay)) {
            moneyV.setText(needPay);
            moneyV.setSelection(needPay.length());
            needPayV.setText(needPay);
        }

        // An empty orderId means a deposit top-up, as the orderId field comment states. The order
        // number row is hidden and the labels switch to the top-up wording.
        if (StringUtils.isEmpty(orderId)) {
            payForTypeV.setText("预存款充值");
            payOrderLayout.setVisibility(View.GONE);
            payDescV.setText("本次充值");
        } else {
            payForTypeV.setText("订单付款");
            payOrderLayout.setVisibility(View.VISIBLE);
            orderIdV.setText(orderId);
            payDescV.setText("本次付款");
        }

        payMehodLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String money = moneyV.getText().toString();
                // Both an empty input and a zero value such as "0.00" are rejected with a toast.
                // Double.valueOf parses the text as entered.
                if (StringUtils.isEmpty(money) || Double.valueOf(money) == 0) {
                    ToastUtil.showToast(getContext(), "请输入金额");
                    return;
                }

                // The cap applies only when an amount due was given. For example, with needPay
                // "100", an entry of "120.5" is rejected and "100" passes.
                if (!StringUtils.isEmpty(needPay)) {
                    if (Double.valueOf(money) > Double.valueOf(needPay)) {
                        ToastUtil.showToast(getContext(), "大于订单金额，请修改");
                        return;
                    }
                }

                PayMethodsResult.PayMethods payMethods1 = payMethods.get(position);
                // The entered text is copied onto the chosen method as the amount to pay before it
                // is handed to the listener.
                payMethods1.setShouldPay(moneyV.getText().toString());
                callback.onEvent(PAY_CHOICE_CODE, position, payMethods1);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);//统计页面
        // Reloading on every resume refreshes the list whenever the page comes back into view, not
        // only the first time.
        loadPayMethods();
    }

    /**
     * 加载支付方式列表
     */
    private void loadPayMethods() {
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        // The inner map is serialized to JSON and sent under "val", next to the "c" and "a" keys.
        Map<String, String> postparam1 = new HashMap<>();
        postparam1.put("skey", AppConfig.skey);
        postparam1.put("orders_id", ordersId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "paytypeList");
        params.put("val", JsonUtils.toJson(postparam1));
        // 800 is the request code that networkSuccess matches.
        RequestSender.sendRequest(this, url, 800, params);
    }

    /**
     * 构建白条支付
     */
    private PayMethodsResult.PayMethods createBaitiaoMethod() {
        // A fixed entry with all flags "F", money "0" and a local icon. Nothing here comes from
        // the server.
        PayMethodsResult.PayMethods payMethods = new PayMethodsResult.PayMethods();
        payMethods.setPaytype("白条支付(即将推出)");
        payMethods.setPaytype_value("Baitiao");
        payMethods.setIs_recom("F");
        payMethods.setIs_manager("F");
        payMethods.setIs_client("F");
        payMethods.setMoney("0");
        payMethods.setImgIcon(R.drawable.baitiao);

        return payMethods;
    }

    private void showPayMethods(PayMethodsResult.PayMethodsData data) {
        payMethods = data.getPaytype();
        // An explicit Iterator is used so that entries can be removed during the loop; removing
        // through the list would break the iteration.
        Iterator<PayMethodsResult.PayMethods> iterator = payMethods.iterator();
        while (iterator.hasNext()) {
            PayMethodsResult.PayMethods payMethods1 = iterator.next();
            int imgId;
            switch (payMethods1.getPaytype_value()) {
                case "Offline":
                    imgId = R.drawable.realpay;
                    break;
                case "Micro":
                    imgId = R.drawable.wechatpay;
                    break;
                case "Alipay":
                    imgId = R.drawable.alipay;
                    break;
                case "Quick":
                    // The plain quick-pay icon is used only when neither flag is "F". For example,
                    // is_client "T" with is_manager "F" gives quickpay1.
                    if (payMethods1.getIs_client().equals("F") || payMethods1.getIs_manager().equals("F")) {
                        imgId = R.drawable.quickpay1;
                    } else {
                        imgId = R.drawable.quickpay;
                    }
                    break;
                case "Deposit":
                    // With a depositId present, the Deposit entry is dropped, and continue skips
                    // the icon step for it.
                    if (!StringUtils.isEmpty(depositId)) {
                        iterator.remove();
                        continue;
                    }
                    imgId = R.drawable.yczf;
                    break;
                // Any unrecognised type gets the same icon as Deposit.
                default:
                    imgId = R.drawable.yczf;
                    break;
            }

            payMethods1.setImgIcon(imgId);
        }

        // The adapter is built only after filtering, so its rows line up with payMethods positions
        // used in the click handler.
        PayMethodAdapter payMethodAdapter = new PayMethodAdapter(getContext(), payMethods);
        payMehodLV.setAdapter(payMethodAdapter);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 800:
                PayMethodsResult payMethods = (PayMethodsResult) JsonUtils.fromJson(result.toString(), PayMethodsResult.class);
                // An unparseable reply yields null and is skipped, leaving the list unchanged.
                if (payMethods != null)
                    showPayMethods(payMethods.getData());
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // No request code is handled here, so a failed load leaves the list as it was.
        switch (requestCode) {

        }
    }
}
