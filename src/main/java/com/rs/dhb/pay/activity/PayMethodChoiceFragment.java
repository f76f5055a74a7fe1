/*
 * Lets the user pick how to pay an order and how much, optionally using their wallet balance
 * first. On view creation it requests the payment-type list (request id 800), and bindPayMethods
 * fills the list and the balance from the reply. The confirm button checks the entered amount
 * against the chosen method's min/max and the order price, and may show a service-fee dialog. It
 * then either sends a deposit-pay request (id 903) for the balance part or hands the chosen method
 * to the presenter under REQUEST_CODE_PAY. selectedIndex, balance and the ivPayBalance selected
 * state are shared by all listeners and must stay consistent with payMethods.
 */
package com.rs.dhb.pay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.PayMethodAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.redpack.RedPackClickListener;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import rs.dhb.manager.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式选择页面
 */
public class PayMethodChoiceFragment extends DHBFragment implements NetworkCallback {

    private static final String TAG = "PayMethodChoiceFragment";
    /**
     * Event code passed to presenter.onEvent, both from submitPay and after a successful deposit
     * request.
     */
    public static final int REQUEST_CODE_PAY = 600;
    /**
     * Read from the arguments with thousands commas stripped in onCreate, e.g. "1,200.50" becomes
     * "1200.50", so Double.valueOf can parse it; onResume may later reduce it by the balance
     * already paid.
     */
    private String price;   //支付金额

    private String orderNum;//订单编号

    private String type;//是否是充值。跟类型
    @BindView(R.id.pay_confirm)
    TextView payConfirmV;//界面上的button
    /**
     * Null until the 800 reply arrives; selectedIndex indexes into it, with -1 meaning no method
     * chosen, so every get(selectedIndex) is guarded by a -1 check first.
     */
    private List<PayMethodsResult.PayMethods> payMethods;
    private int selectedIndex = -1;
    /**
     * Wallet balance from the 800 reply; while it is still 0 the balance toggle only shows the
     * insufficient-balance toast.
     */
    private double balance = 0;
    /**
     * Set in submitPay and cleared in onResume; on a 903 success, null means a balance-only
     * payment and non-null means another method still has to be paid.
     */
    private PayMethodsResult.PayMethods selectedPayMethod;
    @BindView(R.id.pay_choise_balance)
    TextView mPayChoiceBalance;
    @BindView(R.id.pay_order_id_l)
    LinearLayout payOrderLayout;
    @BindView(R.id.pay_order_id_l1)
    LinearLayout mPayOrderIdL1;
    @BindView(R.id.ll_shold_pay)
    LinearLayout mLlShouldPay;
    @BindView(R.id.pay_order_unPayOrderCount)
    TextView unPayOrderCountTv;
    @BindView(R.id.addorder_pay_method)
    RealHeightListView mlvPayMethod;
    @BindView(R.id.pay_order_id)
    TextView orderIdV;
    @BindView(R.id.pay_choise_desc)
    TextView payDescV;

    @BindView(R.id.pay_order_sd_pay)
    TextView needPayV;

    @BindView(R.id.tv_client)
    TextView moneyTv;
    @BindView(R.id.edt_client)
    EditText moneyV;//输入的支付金额
    @BindView(R.id.ll_pay_money)
    LinearLayout llPayMoney;

    @BindView(R.id.line_pay_info)
    RelativeLayout linePayinfo;
    @BindView(R.id.rl_pay_info)
    RelativeLayout rlPayinfo;
    @BindView(R.id.line_pay_balance)
    RelativeLayout linePayBanlance;//余额

    @BindView(R.id.rl_pay_balance)
    RelativeLayout rlPayBanlance;//余额
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.iv_pay_balance)
    ImageView ivPayBalance;//余额支付选择

    @BindView(R.id.red_pack)
    ImageView ivRedPack;
    @BindView(R.id.ll_red_pack)
    LinearLayout llRedPack;

    @BindView(R.id.tv_pay_balance_money)
    TextView tvPayBalanceMoney;
    @BindView(R.id.tv_pay_method_money)
    TextView tvPayMethodMoney;

    @BindView(R.id.tv_group_tip)
    TextView tvGroupTip;
    @BindView(R.id.rl_group_tip)
    RelativeLayout rlGroupTip;
    private boolean hasRedPack;

    /**
     * Static, and read only in onResume, where it must be true together with C.isGroup before the
     * page is rebuilt for the remaining amount.
     */
    public static boolean groupPayPending = false;

    /**
     * Hides the red-pack row when the matching broadcast arrives; it is registered in onCreateView
     * and onResume and unregistered in onDestroyView.
     */
    private BroadcastReceiver redPackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("red_pack_local_broad_cast")) {
                llRedPack.setVisibility(View.GONE);
            }
        }
    };
    private String groupBuyTipText;
    private boolean isOrderSubmit = false;
    private String unPayOrderCount; //未支付订单的数量
    private boolean hasUnPayOrders = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            price = arguments.getString("price");
            orderNum = arguments.getString("orderNum");
            type = arguments.getString("type");
            hasRedPack = arguments.getBoolean("isRed");
            isOrderSubmit = arguments.getBoolean("isOrderSubmit");
            unPayOrderCount = arguments.getString("unPayOrderCount");
            // The group-buy tip is built only when groupBuyTip is non-empty and orders_type
            // matches the compared literal; otherwise groupBuyTipText stays null and setupViews
            // leaves rlGroupTip hidden.
            if (arguments.getString("groupBuyTip") != null && !"".equals(arguments.getString("groupBuyTip"))) {
                if ("".equals(arguments.getString("orders_type"))) {
                    groupBuyTipText = "" + arguments.getString("groupBuyTip") + "发货前付款，发货时未付款团购订单将被取消。";
                }
            }
            if(price != null && !"".equals(price)){
                price = price.replace(",","");
            }
            // Any non-empty count sets the flag, even "0"; it only selects the is_combined value
            // sent in requestDepositPay.
            if(unPayOrderCount != null && !"".equals(unPayOrderCount)){
                hasUnPayOrders = true;
            }
        }

    }

    private EventListener presenter;

    /**
     * Must be called before the user can confirm, because submitPay and the 903 success branch
     * call presenter.onEvent without a null check.
     */
    public void setPresenter(EventListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Passes an empty unPayOrderCount, so hasUnPayOrders stays false and the unpaid-count row
     * stays hidden.
     */
    public static PayMethodChoiceFragment newInstance(boolean isOrderSubmit, String price, String orderNum, String type, boolean isRed, String fromPage, String groupText, String orders_type) {
        return newInstance("", isOrderSubmit, price, orderNum, type, isRed, fromPage, groupText, orders_type);
    }

    /**
     * Values go through the arguments Bundle so they survive fragment recreation; onCreate reads
     * them back by the same keys.
     */
    public static PayMethodChoiceFragment newInstance(String unPayOrderCount, boolean isOrderSubmit, String price, String orderNum, String type, boolean isRed, String fromPage, String groupText, String orders_type) {
        Bundle args = new Bundle();
        args.putString("price", price);
        args.putString("orderNum", orderNum);
        args.putString("unPayOrderCount", unPayOrderCount);
        args.putString("type", type);
        args.putBoolean("isRed", isRed);
        args.putBoolean("isOrderSubmit", isOrderSubmit);
        args.putString("redDescrible", fromPage);
        args.putString("groupBuyTip", groupText);
        args.putString("orders_type", orders_type);
        PayMethodChoiceFragment fragment = new PayMethodChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before setupViews, because setupViews dereferences the bound
        // views immediately.
        View view =inflater.inflate(R.layout.fgm_choise_pay_method,null);
        ButterKnife.bind(this, view);
        setupViews();
        // Resetting the flag means onResume's rebuild fires only after a later 903 success sets
        // C.isGroup to true again.
        C.isGroup = false;//团购标注
        getActivity().registerReceiver(redPackReceiver, new IntentFilter("red_pack_local_broad_cast"));
        // The reply arrives asynchronously in networkSuccess case 800, so payMethods and balance
        // are unset until then.
        requestPayMethods();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; a missing pair would make
        // unregisterReceiver throw.
        getActivity().unregisterReceiver(redPackReceiver);
        super.onDestroyView();
    }

    /**
     * Called from onCreateView and again from onResume after a partial deposit; it lays out rows
     * from isOrderSubmit, the unpaid count, hasRedPack and type, then attaches every click and
     * text listener.
     */
    private void setupViews() {

        //如果是下单状态
        if (isOrderSubmit){
            mPayOrderIdL1.setVisibility(View.VISIBLE);
            mLlShouldPay.setGravity(Gravity.CENTER);
        }else{
            mPayOrderIdL1.setVisibility(View.GONE);
            mLlShouldPay.setGravity(Gravity.LEFT);
            // Outside order submission, a positive unpaid count swaps the editable amount for a
            // read-only TextView showing price; parseInt needs the count to be numeric whenever it
            // is non-empty.
            if(!"".equals(unPayOrderCount) && Integer.parseInt(unPayOrderCount)> 0){

                unPayOrderCountTv.setVisibility(View.VISIBLE);
                unPayOrderCountTv.setText(String.format(getString(R.string.order_un_pay_count),unPayOrderCount));

                moneyV.setVisibility(View.GONE);
                moneyTv.setVisibility(View.VISIBLE);
                moneyTv.setText(price);

            }
        }
        if(groupBuyTipText != null){
            rlGroupTip.setVisibility(View.VISIBLE);
            tvGroupTip.setText(groupBuyTipText);
        }


        if (hasRedPack) {
            llRedPack.setVisibility(View.VISIBLE);
            llRedPack.setOnClickListener(new RedPackClickListener(getActivity(),orderNum,ivRedPack));
        } else {
            llRedPack.setVisibility(View.GONE);
        }
        // With an empty type, the order id, pay-info and balance rows are all hidden, so the
        // balance toggle cannot be reached.
        if ("".equals(type)) {
            payDescV.setText("");
            payOrderLayout.setVisibility(View.GONE);
            linePayinfo.setVisibility(View.GONE);
            rlPayinfo.setVisibility(View.GONE);
            rlPayBanlance.setVisibility(View.GONE);
            linePayBanlance.setVisibility(View.GONE);
        } else {
            // With no price the method returns here, so none of the confirm, list, balance or text
            // listeners below get attached.
            if (StringUtils.isEmpty(price)) {
                return;
            }
            moneyV.setText(price);
            moneyV.setSelection(price.length());
            needPayV.setText(price);
            payOrderLayout.setVisibility(View.VISIBLE);
            linePayinfo.setVisibility(View.VISIBLE);
            rlPayinfo.setVisibility(View.VISIBLE);
            rlPayBanlance.setVisibility(View.VISIBLE);
            linePayBanlance.setVisibility(View.VISIBLE);
            orderIdV.setText(orderNum);
            payDescV.setText("");
            payConfirmV.setText("" + price);
            // On a rebuild from onResume, the balance toggle is turned off and the field made
            // editable again, so it holds the new reduced price.
            if(ivPayBalance.isSelected()){
                ivPayBalance.setSelected(false);

                moneyV.setFocusable(true);
                moneyV.setOnClickListener(null);
                moneyV.setText(price);
            }
        }

        payConfirmV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String money = moneyV.getText().toString();

                // checkAmountLimit shows its own alert and returns true when the amount is outside
                // the selected method's min/max, so the click simply ends here.
                if (selectedIndex != -1 && payMethods.get(selectedIndex) != null && checkAmountLimit(payMethods.get(selectedIndex),money)) {  //判断金额是否在限制范围内
                    return;
                }

                // An empty or zero amount can proceed only as a balance-only payment, using the
                // amount shown in tvPayBalanceMoney; every other case toasts and returns.
                if (StringUtils.isEmpty(money) || NumberParser.toDouble(money) == 0) {//输入框的金额。
                    if((tvPayBalanceMoney.getText() == null || tvPayBalanceMoney.getText().equals("") || Double.valueOf(tvPayBalanceMoney.getText().toString()) == 0)&& ivPayBalance.isSelected()){
                        ToastUtil.show(getContext(), "");
                    }
                    if(!ivPayBalance.isSelected()){
                        ToastUtil.show(getContext(), "");
                    }


                    if(ivPayBalance.isSelected() && tvPayBalanceMoney.getText() != null && !tvPayBalanceMoney.getText().equals("") && Double.valueOf(tvPayBalanceMoney.getText().toString()) != 0){
                        //余额支付
                        requestDepositPay(tvPayBalanceMoney.getText().toString());
                    }
                    return;
                }

                // Without the balance, the entered amount may not exceed price; with the balance,
                // the entered amount plus the balance may not. Example: price 100, balance 30,
                // entered 70 gives 100, which passes; entered 71 is rejected.
                if (!StringUtils.isEmpty(price) && Double.valueOf(money) > Double.valueOf(price) && !ivPayBalance.isSelected()) {//输入框的金额 >实际金额
                    //大于支付订单金额(超过需要支付的金额)
                    ToastUtil.show(getContext(), "大于订单金额，请修改");
                    return;
                }

                //判断这个钱包支付，是输入框总金额大于了总钱数，返回提示框的提示
                if (!StringUtils.isEmpty(price) && NumberParser.add(Double.valueOf(money),balance) > Double.valueOf(price) && ivPayBalance.isSelected() ) {//输入框的金额 >实际金额
                    ToastUtil.show(getContext(), "大于订单金额，请修改");
                    return;
                }



                // A method is required from here on; only list clicks set selectedIndex.
                if (selectedIndex == -1) {//选中了什么支付方式
                    ToastUtil.show(getContext(), "请选择支付方式");
                    return;
                }

                // A method flagged for a service fee gets a confirmation dialog first, and
                // submitPay runs only from onConfirm. With "+", the fee is flat: entered 100 and
                // fee 2 show a total of 102 and a fee of 2.
                if (payMethods.get(selectedIndex)!=null && "".equals(payMethods.get(selectedIndex).getIs_service_fee())){
                    double service_fee ;
                    if ("+".equals(payMethods.get(selectedIndex).getService_do())){
                        service_fee= payMethods.get(selectedIndex).getService_fee();
                        double money_tream = Double.valueOf(moneyV.getText().toString()) + service_fee;

                        DHBConfirmDialog confirmDialog = new DHBConfirmDialog(getContext(), R.style.MyDialog
                                ,payMethods.get(selectedIndex).getPaytype()
                                ,money_tream
                                ,service_fee
                                ,""
                                ,""
                                ,new DHBConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                submitPay();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, 0);
                        confirmDialog.show();
                    }else {
                        // Otherwise the total is (service_person + amount) / service_fee, and the
                        // fee is that total minus the amount. Example: amount 100, service_person
                        // 0, service_fee 0.99 give a total of about 101.01 and a fee of about
                        // 1.01.
                        double servicecCharge= payMethods.get(selectedIndex).getService_person()+Double.valueOf(moneyV.getText().toString());
                        double money_tream = servicecCharge/payMethods.get(selectedIndex).getService_fee();
                        service_fee= money_tream-Double.valueOf(moneyV.getText().toString());

                        DHBConfirmDialog confirmDialog = new DHBConfirmDialog(getContext(), R.style.MyDialog
                                ,payMethods.get(selectedIndex).getPaytype()
                                ,money_tream
                                ,service_fee
                                ,""
                                ,""
                                ,new DHBConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                submitPay();
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, 0);
                        confirmDialog.show();
                    }

                }else {
                    submitPay();
                }

            }
        });
        mlvPayMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //判断有无余额
                if( moneyV.getText() != null && !"".equals(moneyV.getText().toString()) && Double.valueOf(moneyV.getText().toString()) == 0 && ivPayBalance.isSelected()){
                    ToastUtil.show(getActivity(), "余额支付已足够,无需其他支付");
                    return;
                }

                //判断是否不能点击
                if (!view.isEnabled()) {
                    //判断类型是不是不提供
                    PayMethodsResult.PayMethods payMethods1 = payMethods.get(position);
                    if (payMethods1.getPaytype().equals("")){
                        ToastUtil.show(getActivity(), "");
                        return;
                    }
                    //快捷支付
                    if (payMethods1.getPaytype_value().equals("Zhongjin")){
                        return;
                    }

                    if ("".equals(payMethods1.getIs_manager())){//商家未开通

                        ToastUtil.show(getContext(), "您的供货商未开通快捷支付，您可以去提醒开通");

                        return;
                    }else if ("".equals(payMethods1.getIs_client())){//小店未开通
                        ToastUtil.show(getContext(), "请到【我的】页面开通快捷支付");
                        return;
                    }
                    return;
                }

                // Keeps a single selection: clear the old row's flag, set the new one, then redraw
                // through the adapter.
                if (selectedIndex != -1) {
                    payMethods.get(selectedIndex).setSelected(false);
                }
                payMethods.get(position).setSelected(true);
                selectedIndex = position;
                payMethodAdapter.notifyDataSetChanged();
            }
        });

        ivPayBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A zero balance, including before the 800 reply has arrived, only shows a toast,
                // and the toggle state stays unchanged.
                if(balance == 0){
                    ToastUtil.show(getContext(), "余额不足,请充值");

                }else{
                    ivPayBalance.setSelected(!ivPayBalance.isSelected());

                    // Remaining amount after the balance. Example: price 100 and balance 30 give
                    // 70, so the field and the method row show "70.00" and the balance row
                    // "30.00". Price 50 and balance 80 give -30, so the field is locked at "0.00",
                    // the balance row shows "50.00" and any chosen method is cleared.
                    double money = Double.valueOf(price) - balance;//实际金额-我的余额钱包值
                    //选中钱包支付
                    if(ivPayBalance.isSelected()){
                        if(money>0){//还需要支付money
                            moneyV.setFocusableInTouchMode(true);
                            moneyV.setFocusable(true);
                            moneyV.setOnClickListener(null);
                            String res = NumberParser.formatNumber(money,2);
                            setMoneyText(res);

                            tvPayBalanceMoney.setText(NumberParser.formatNumber(balance,2));//当前使用钱包，移动到余额框。
                            tvPayMethodMoney.setText(NumberParser.formatNumber(money,2));

                            payConfirmV.setText(""+NumberParser.formatNumber(money,2));
                        }else{//不需要支付money。钱够
                            setMoneyText("0.00");

                            moneyV.setFocusableInTouchMode(false);
                            moneyV.setFocusable(false);
                            moneyV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ToastUtil.show(getActivity(), "余额支付已足够,无需其他支付");
                                }
                            });

                            tvPayBalanceMoney.setText(NumberParser.formatNumber(Double.valueOf(price),2));
                            tvPayMethodMoney.setText("0.00");
                            payConfirmV.setText("");

                            //取消支付方式的默认选中
                            if(selectedIndex != -1) {
                                payMethods.get(selectedIndex).setSelected(false);
                            }
                            selectedIndex = -1;
                            payMethodAdapter.notifyDataSetChanged();
                        }

                    }else{//取消钱包支付
                        moneyV.setFocusableInTouchMode(true);
                        moneyV.setFocusable(true);
                        moneyV.setOnClickListener(null);
                        setMoneyText(price);
                    }

                }
            }
        });




        // Keeps the confirm label in step with the typed amount and trims it to two decimals, e.g.
        // "12.345" becomes "12.34"; an empty value or a lone "." is treated as "0".
        moneyV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();

                if ("".equals(s) || s == null || ".".equals(s)) {
                    s = "0";
                }
                int index = s.indexOf(".");
                if(index>0 && s.length()-index>3){
                    editable.delete(index+3,s.length());
                    s = editable.toString();
                }

                if("".equals(type)){
                    payConfirmV.setText("" + NumberParser.formatNumber(Double.valueOf("" + s),2));
                }else{

                    payConfirmV.setText("" + NumberParser.formatNumber(Double.valueOf("" + s),2));
                }
            }
        });
    }

    /**
     * Writes both amount views, since setupViews shows either the editable field or the read-only
     * text depending on the unpaid-order case.
     */
    private void setMoneyText(String res){
        moneyV.setText(res);
        moneyTv.setText(res);
    }

    /**
     * 提交选中的支付方式，选中余额支付时先发起余额支付
     */
    private void submitPay() {
        // Needs selectedIndex to be set; the confirm listener returns earlier when it is -1. The
        // entered amount is stored on the method as its shouldPay value.
        selectedPayMethod = payMethods.get(selectedIndex);
        selectedPayMethod.setShouldPay(moneyV.getText().toString());//选中的钱款


        // When a balance part exists, the deposit request goes first; because selectedPayMethod is
        // now non-null, the presenter is notified later from the 903 success branch instead of
        // here.
        if(ivPayBalance.isSelected() && tvPayBalanceMoney.getText() != null && !tvPayBalanceMoney.getText().equals("") && Double.valueOf(tvPayBalanceMoney.getText().toString()) != 0){
            //余额支付
            requestDepositPay(tvPayBalanceMoney.getText().toString());
        }else{
            presenter.onEvent(REQUEST_CODE_PAY, selectedIndex, selectedPayMethod);
        }


    }

    //判断是否在支付额度限制范围内
    private boolean checkAmountLimit(PayMethodsResult.PayMethods payMethod,String money){


        //小于限制金额
        if (StringUtils.isNotEmpty(payMethod.getMin()) && StringUtils.isNotEmpty(money) && Double.valueOf(money) < Double.valueOf(payMethod.getMin())){
            String s = "" + payMethod.getMin() + ""+payMethod.getPaytype()+";请您选择其他支付方式付款";
            DialogHelper.showAlert(getContext(), null, s).show();

            return true;
        }
        //大于限制金额
        if (StringUtils.isNotEmpty(payMethod.getMax()) && StringUtils.isNotEmpty(money) && Double.valueOf(money) > Double.valueOf(payMethod.getMax())){
            String s = "" + payMethod.getMax() + ""+payMethod.getPaytype()+";请您选择其他支付方式付款";
            DialogHelper.showAlert(getContext(), null, s).show();
            return true;
        }
        // False when the amount is within limits; an empty min, max or amount skips that bound.
        // Example: min "10" with amount "5" alerts and returns true before this line.
        return false;
    }

    /**
     * 余额支付
     * orders_num  订单号  amount 金额
     */
    private void requestDepositPay(String am) {
        // The parameters are wrapped as JSON under "val" next to the controller and action keys;
        // id 903 routes the reply to case 903 in networkSuccess or networkFailure.
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        params.put("orders_num", orderNum);
        params.put("amount", am);
        // is_combined is chosen by hasUnPayOrders, which is set from the unpaid count in onCreate.
        params.put("is_combined", hasUnPayOrders ? "" : "");
        params.put("source_device", "android");// android 手机端

        Map<String, String> m = new HashMap<>();
        m.put("c", "DingHuo");
        m.put("a", "depositPay");
        m.put("val", JsonUtils.toJson(params));

        RequestSender.send(this, url, 903, m);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageEnd("PayMethodChoiceFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PayMethodChoiceFragment");
        // Returning to the page clears any chosen method, so the user must pick again before
        // confirming.
        if(payMethods != null) {
            if(selectedIndex != -1) {
                payMethods.get(selectedIndex).setSelected(false);
                if(payMethodAdapter != null) {
                    payMethodAdapter.notifyDataSetChanged();
                }
            }
        }

        selectedIndex = -1;
        selectedPayMethod = null;

        // Runs after a deposit that preceded another method: the 903 success set C.isGroup, and
        // groupPayPending must also be true. The price shrinks by the balance already paid, the
        // balance is zeroed, and the views and method list are rebuilt.
        if(groupPayPending && !StringUtils.isBlank(price) && C.isGroup) {
            price = PriceFormatter.format(Double.valueOf(price) - balance);
            balance = 0;
            setupViews();
            getActivity().registerReceiver(redPackReceiver, new IntentFilter("red_pack_local_broad_cast"));
            requestPayMethods();
        }
    }

    private void requestPayMethods() {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        // is_recharge takes its value from whether type is empty, which also drives the Deposit
        // filtering in bindPayMethods.
        params.put("is_recharge", "".equals(type) ? "" : "");

        Map<String, String> m = new HashMap<>();
        m.put("c", "DingHuo");
        m.put("a", "paytypeList");
        m.put("val", JsonUtils.toJson(params));

        RequestSender.send(this, url, 800, m);
    }

    @Override
    public void networkSuccess(int id, Object data) {
        switch (id) {
            // A null parse result leaves payMethods and the adapter unchanged.
            case 800://获取所有的支付方式
                PayMethodsResult result = (PayMethodsResult) JsonUtils.parseObject(data.toString(), PayMethodsResult.class);
                if(result != null) {
                    bindPayMethods(result.getData());
                }

                break;
            case 903:
                // Null means a balance-only payment, so PayFinishActivity opens with the deposit
                // method and full price, and this activity finishes. Otherwise the chosen method
                // is forwarded, and C.isGroup and C.groupDepositMoney are recorded for onResume's
                // rebuild.
                if(selectedPayMethod == null ){
                    Intent intent = new Intent(getContext(), PayFinishActivity.class);
                    intent.putExtra("pay_status", true);
                    intent.putExtra("type", "pay");
                    intent.putExtra("method", "depositpay");
                    intent.putExtra("paymoney", price);
                    intent.putExtra("orderNum", orderNum);
                    AppConfig.startActivity(intent, getActivity());
                    getActivity().finish();


                }else {
                    presenter.onEvent(REQUEST_CODE_PAY, selectedIndex, selectedPayMethod);

                    C.isGroup = true;
                    C.groupDepositMoney = balance;
                }
        }
    }

    /**
     * Builds a local Baitiao entry with a zero money value and its own icon, using the same
     * setters that bindPayMethods relies on.
     */
    private PayMethodsResult.PayMethods createBaitiaoMethod() {
        PayMethodsResult.PayMethods m = new PayMethodsResult.PayMethods();
        m.setPaytype("");
        m.setPaytype_value("Baitiao");
        m.setIs_recom("");
        m.setIs_manager("");
        m.setIs_client("");
        m.setMoney("0");
        m.setImgIcon(R.drawable.baitiao);
        return m;
    }

    /**
     * 绑定支付方式和可用余额
     * @param payMethodsData      支付方式
     */
    private void bindPayMethods(PayMethodsResult.PayMethodsData payMethodsData) {
        // payMethods is the reply's own list, so the removals below change the data that the
        // adapter will show.
        payMethods = payMethodsData.getPaytype();
        balance = payMethodsData.getMoney();

        tvBalance.setText(NumberParser.formatNumber(balance,2));

        int iconRes = 0;
        // Iterates over a copy so that removing a Deposit entry, which happens when type is
        // non-empty, does not disturb the loop; Zhongjin_Micro_Other is only marked need_gone
        // here.
        for(PayMethodsResult.PayMethods payMethod : new ArrayList<>(payMethods)) {
            switch(payMethod.getPaytype_value()) {//支付类型值
                case "Quick":
                    iconRes = R.drawable.quickpay;
                    break;
                case "Micro":
                    iconRes = R.drawable.wechatpay;
                    break;
                case "Delivery":
                    iconRes = R.drawable.zzzf;
                    break;
                case "Alipay":
                    iconRes = R.drawable.alipay;
                    break;
                case "Zhongjin":
                    iconRes = R.drawable.dhb_icon_ylkj;
                    break;
                case "Quick_Micro":
                    iconRes = R.drawable.wechatpay;
                    break;
                case "Zhongjin_Alipay":
                    iconRes = R.drawable.alipay;
                    break;
                case "Zhongjin_Micro_Other":
                    iconRes = R.drawable.pay_icon_wxdf;
                    payMethod.setNeed_gone(true);
                    break;
                case "Zhongjin_Micro":
                    iconRes = R.drawable.wechatpay;
                    break;
                case "Offline":
                    iconRes = R.drawable.realpay;
                    break;
                case "Deposit":
                    if (!StringUtils.isEmpty(type)){
                        payMethods.remove(payMethod);
                    }
                    break;
                default:
                    iconRes = R.drawable.yczf;
                    break;
            }
            // Deposit 不单独设置图标，沿用上一个值
            payMethod.setImgIcon(iconRes);
        }

        // The second pass drops entries marked need_gone and decrements size so that get(i) stays
        // within the shrinking list.
        int size = payMethods.size();
        for (int i = 0; i < size; i++) {
            PayMethodsResult.PayMethods payMethod = payMethods.get(i);
            if (payMethod.isNeed_gone()){
                payMethods.remove(payMethod);
                size--;
            }
        }

        // A new adapter is built on every bind, including the re-request made from onResume.
        payMethodAdapter = new PayMethodAdapter(getContext(), payMethods);
        mlvPayMethod.setAdapter(payMethodAdapter);
    }

    /**
     * Null until the first 800 reply, which is why onResume checks it before notifying.
     */
    private PayMethodAdapter payMethodAdapter;

    @Override
    public void networkFailure(int id, Object data) {
        // Only deposit-pay failures are reported; a failed 800 request leaves the method list
        // empty.
        switch (id) {
            case 903:
                ToastUtil.show(getContext(), "");
                break;
        }
    }
}
