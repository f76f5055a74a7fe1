/*
 * Fetches one order's detail from the server, renders it into the bound views, and turns taps on
 * the order's sections into numbered events for the hosting activity. onCreateView reads the order
 * id from the arguments, binds the views, casts the activity to EventListener, sends the detail
 * request and registers a status broadcast receiver. networkSuccess routes each response by its
 * request code, either into showOrderDetail or into the leave-message and cancel result handling.
 * showOrderDetail also fills the shared params map, which the pay-record event later hands to the
 * activity. The host must be an OrderDetailActivity that implements EventListener, and the
 * receiver registered in onCreateView is unregistered in onDestroy.
 */
package com.rs.dhb.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.TipDialog;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * @Description:订单详情
 */
public class OrderDetailFragment extends DHBFragment implements NetworkCallback {
    private static final String TAG = "OrderDetailFragment";
    /**
     * Event codes passed as the first argument of activityCallback.onEvent so the activity can
     * tell which section was tapped; MSG_CODE is also handed to the leave-message dialog, and
     * OUT_STORE_CODE is sent both by the out-store row and by the receive-confirm button.
     */
    public static final int MSG_CODE = 100, STATUS_CODE = 101, GOODS_CODE = 102, INVOICE_CODE = 103, PAY_RECORD_CODE = 104, OUT_STORE_CODE = 105,
            EXTRA_FILE_CODE = 106, OPERATE_LOG_CODE = 107, BACK_GOODS_CODE = 108;
    /**
     * Comes from the fragment arguments, is replaced by the server's id when the response carries
     * a non-empty one, and is sent with every request and with several events.
     */
    private String ordersId;
    private EventListener activityCallback;
    /**
     * Stays null until the first detail response reaches showOrderDetail; the click handlers read
     * it afterwards.
     */
    private OrderDetailResult.OrderDetailData orderDetail;
    private OrderDetailResult.OrderInvoice invoice;
    private List<OrderDetailResult.OrderLog> orderLogs;
    /**
     * Filled piece by piece in showOrderDetail and passed as this same map object with the
     * pay-record event; the request methods declare a local map of the same name that hides this
     * field.
     */
    private Map<String, String> params = new HashMap<>();
    @BindView(R.id.order_detail_gds_rcv_addr)
    TextView address;
    @BindView(R.id.order_detail_rcv_add_l)
    RelativeLayout recvView;
    @BindView(R.id.order_detail_gd_price)
    TextView goodsPrice;
    @BindView(R.id.order_detail_sale_price)
    TextView salePriceV;
    @BindView(R.id.order_detail_sale_price_layout)
    RelativeLayout saleLayout;
    @BindView(R.id.order_detail_special_price)
    TextView specialPriceV;
    @BindView(R.id.order_detail_special_price_layout)
    RelativeLayout specialPriceLayout;
    @BindView(R.id.order_detail_pay_status2)
    TextView payStatus;
    @BindView(R.id.order_detail_pay_rcd_layout)
    RelativeLayout payRcdLayout;
    @BindView(R.id.order_detail_sd_aw)
    ImageView oiRecordAwV;
    @BindView(R.id.order_detail_has_pay1)
    TextView hasPayTitle;
    @BindView(R.id.order_detail_has_pay2)
    TextView hasPay;
    @BindView(R.id.order_detail_need_pay2)
    TextView needPay;
    @BindView(R.id.order_detail_pay_btn)
    Button payBtn;
    @BindView(R.id.order_detail_tax_price)
    TextView taxPrice;
    @BindView(R.id.order_detail_tax_price_layout)
    RelativeLayout taxPriceLayout;
    @BindView(R.id.order_detail_sd_price)
    TextView sendPrice;
    @BindView(R.id.order_detail_sd_price_layout)
    RelativeLayout shipsPriceLayout;
    @BindView(R.id.order_detail_need_pay1)
    TextView needPayTitle;
    @BindView(R.id.order_detail_od_status2)
    TextView orderStatus;
    @BindView(R.id.order_detail_od_number2)
    TextView orderNum;
    @BindView(R.id.order_detail_od_gds_l)
    RelativeLayout ooGdsLayout;
    @BindView(R.id.order_detail_od_time2)
    TextView orderCreateTime;
    @BindView(R.id.order_detail_coupon_price)
    TextView couponV;
    @BindView(R.id.order_detail_od_g_count)
    TextView goodsCount;
    @BindView(R.id.order_detail_rcv_person_name)
    TextView contactName;
    @BindView(R.id.order_detail_rcv_person_phone)
    TextView contactPhone;
    @BindView(R.id.order_detail_od_price)
    TextView orderPrice;
    @BindView(R.id.order_detail_outstore_layout)
    LinearLayout outStoreLayout;
    @BindView(R.id.order_detail_remark)
    TextView remark;
    @BindView(R.id.order_detail_invoice)
    TextView invoiceV;

    @BindView(R.id.order_detail_invoice_layout)
    RelativeLayout invoiceLayout;
    @BindView(R.id.order_detail_invoice_aw)
    ImageView invoiceAW;
    @BindView(R.id.order_detail_extra)
    TextView extraFileV;
    @BindView(R.id.order_detail_extra_aw)
    ImageView extraFileAwV;
    @BindView(R.id.order_detail_extra_layout)
    LinearLayout extraLayout;
    @BindView(R.id.order_detail_od_sp)
    TextView teJia;
    @BindView(R.id.order_detail_od_sd_method)
    TextView sendMethod;
    @BindView(R.id.order_detail_od_get_time)
    TextView getGoodsTime;
    @BindView(R.id.order_detail_od_get_remark)
    TextView remark_no;
    @BindView(R.id.order_detail_has_pay1_layout)
    RelativeLayout payInfoLayout;
    @BindView(R.id.order_detail_coupon_price_layout)
    RelativeLayout couponLayout;
    /**
     * Order number taken from the detail response; sent to the pay screen and with the
     * return-goods event.
     */
    private String ordersNum;

    @BindView(R.id.order_detail_opr_layout)
    RelativeLayout operateLayout;
    @BindView(R.id.order_detail_back)
    Button backGoods;

    @BindView(R.id.order_detail_let_msg)
    Button letMsgV;
    @BindView(R.id.order_detail_cancle)
    Button cancleOrder;

    @BindView(R.id.order_detail_od_sd_record)
    TextView openSendV;

    @BindView(R.id.order_detail_whole_v_layout)
    ScrollView wholeLayout;

    @BindView(R.id.order_detail_od_get_timeimg_layout)
    LinearLayout getGoodsTimeLayout;

    @BindView(R.id.order_remark_line)
    TextView orderRemarkLine;

    /**
     * Kept as a field so onDestroy can unregister the exact instance that registerStatusReceiver
     * registered.
     */
    private BroadcastReceiver statusReceiver;
    @BindView(R.id.order_detail_od_status_layout)
    RelativeLayout statusLayout;

    @BindView(R.id.order_detail_recv_ok)
    Button recvOKBtn;

    View rootView;


    /**
     * Stores the id in the arguments Bundle under "ordersId", the key onCreateView reads back, so
     * the id survives the system re-creating the fragment.
     */
    public static OrderDetailFragment newInstance(String ordersId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("ordersId", ordersId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments, ordersId stays null and the detail request is sent without a usable
        // id.
        if (getArguments() != null) {
            ordersId = getArguments().getString("ordersId");
        }
        // Inflated without a parent, so the root's layout_* attributes are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.fmg_order_detail, null);
        ButterKnife.bind(this, rootView);
        // Throws ClassCastException if the host activity does not implement EventListener.
        activityCallback = (EventListener) getActivity();
        // The request only starts here; its result arrives later through networkSuccess with code
        // 413.
        loadOrderDetail();
        bindClickListeners();
        registerStatusReceiver();
        return rootView;
    }

    /**
     * Each view gets its own ButtonClickListener, and all of them dispatch through the one switch
     * on the view id.
     */
    private void bindClickListeners() {
        statusLayout.setOnClickListener(new ButtonClickListener());
        ooGdsLayout.setOnClickListener(new ButtonClickListener());
        invoiceLayout.setOnClickListener(new ButtonClickListener());
        payRcdLayout.setOnClickListener(new ButtonClickListener());
        outStoreLayout.setOnClickListener(new ButtonClickListener());
        extraLayout.setOnClickListener(new ButtonClickListener());
        operateLayout.setOnClickListener(new ButtonClickListener());
        backGoods.setOnClickListener(new ButtonClickListener());
        letMsgV.setOnClickListener(new ButtonClickListener());
        cancleOrder.setOnClickListener(new ButtonClickListener());
        payBtn.setOnClickListener(new ButtonClickListener());
        recvOKBtn.setOnClickListener(new ButtonClickListener());

        // A long press copies the displayed order number to the clipboard and returns true to
        // consume the press.
        orderNum.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                StringUtils.copyToClipboard(getContext(), orderNum.getText().toString());
                ToastUtil.show(getContext(), "");
                return true;
            }
        });
    }

    /**
     * @Description:注册广播接收器, 用于接收订单状态信息
     */
    private void registerStatusReceiver() {
        // Sets the status text from the broadcast's "status" extra and hides the receive-confirm
        // button when that extra equals one fixed value.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String status = intent.getStringExtra("status");
                if (status.equals("")) {
                    recvOKBtn.setVisibility(View.GONE);
                }
                orderStatus.setText(status);
            }
        };
        // This is the same action that networkSuccess broadcasts after a successful cancel, so
        // this fragment also receives its own broadcast. It is registered on the activity, not on
        // the fragment.
        IntentFilter filter = new IntentFilter("com.order.confirm.receive.good");
        getActivity().registerReceiver(statusReceiver, filter);
    }

    /*
     * @Description:展示订单详情
     */
    private void showOrderDetail(OrderDetailResult.OrderDetailData detail) {
        // Kept for the click handlers and also pushed to the activity, which assumes the host is
        // an OrderDetailActivity.
        orderDetail = detail;
        ((OrderDetailActivity) getActivity()).setOrderDetail(detail);
        wholeLayout.setVisibility(View.VISIBLE);
        ordersNum = detail.getOrders_num();
        // The server id replaces the argument id only when non-empty, so a blank field never
        // clears a known id.
        if (!StringUtils.isEmpty(detail.getOrders_id())) {
            ordersId = detail.getOrders_id();
        }


        // Shows the status text first, then compares the status against fixed values to choose
        // which action button becomes visible.
        orderStatus.setText(detail.getStatus());
        if (StringUtils.isEmpty(detail.getStatus())) {
            orderStatus.setText("");
        } else if ("".equals(detail.getStatus())) {
            cancleOrder.setVisibility(View.VISIBLE);
        } else if ("".equals(detail.getStatus())) {
            backGoods.setVisibility(View.VISIBLE);
        }
        // The receive-confirm button is shown only when is_ship is non-empty and matches one fixed
        // value; otherwise it keeps its layout visibility.
        if (!StringUtils.isEmpty(detail.getIs_ship()) && detail.getIs_ship().equals("")) {
            recvOKBtn.setVisibility(View.VISIBLE);
        }
        orderNum.setText(detail.getOrders_num());
        orderCreateTime.setText(detail.getCreate_date());
        if (!StringUtils.isEmpty(detail.getCoupon_price())) {
            couponV.setText(detail.getCoupon_price());
        }
        if (!StringUtils.isEmpty(detail.getGoods_count())) {
            goodsCount.setText(detail.getGoods_count() + "");
        }

        // With no remark, the placeholder view is shown and the remark view is hidden.
        if (StringUtils.isEmpty(detail.getRemark())) {
            remark_no.setVisibility(View.VISIBLE);
            remark.setVisibility(View.GONE);
        } else {
            remark.setText(detail.getRemark());
        }
        // The receiver block is hidden only when contact, phone and address are all empty; if any
        // one is present, all three texts are set, even the empty ones.
        if (StringUtils.isEmpty(detail.getConsignee_contact()) && StringUtils.isEmpty(detail.getConsignee_phone()) && StringUtils.isEmpty(detail.getConsignee_address())) {
            recvView.setVisibility(View.GONE);
        } else {
            contactName.setText(detail.getConsignee_contact());
            contactPhone.setText(detail.getConsignee_phone());
            address.setText(detail.getConsignee_address());
        }
        orderPrice.setText(detail.getDiscount_total());

        // These entries are read by the activity when the pay-record row is tapped; canPay is
        // stored as the string "false" or "true", chosen by the order status.
        params.put("red_describle", detail.getRedDescrible());
        params.put("is_red", detail.getIsRed());
        params.put("should_pay", detail.getDiscount_total());
        params.put("canPay", "".equals(detail.getStatus()) ? "false" : "true");

        goodsPrice.setText(detail.getOrders_total());
        // Amounts arrive as strings, and the row is hidden when the string is empty or parses to
        // zero: "0.00" parses to 0.0 and hides the row, while "12.5" is shown. Invoice price and
        // freight follow the same rule.
        if (StringUtils.isEmpty(detail.getApply_total()) || Double.parseDouble(detail.getApply_total()) == 0.0) {
            specialPriceLayout.setVisibility(View.GONE);
        } else {
            specialPriceV.setText(detail.getApply_total());
        }
        // Unlike the neighbouring rows, this one is hidden only when the string is empty, not when
        // it is zero.
        if (StringUtils.isEmpty(detail.getPrice_right())) {
            saleLayout.setVisibility(View.GONE);
        } else {
            salePriceV.setText(detail.getPrice_right());
        }
        if (StringUtils.isEmpty(detail.getInvoice_price()) || Double.parseDouble(detail.getInvoice_price()) == 0.0) {
            taxPriceLayout.setVisibility(View.GONE);
        } else {
            taxPrice.setText(detail.getInvoice_price());
        }
        if (StringUtils.isEmpty(detail.getFreight()) || Double.parseDouble(detail.getFreight()) == 0.0) {
            shipsPriceLayout.setVisibility(View.GONE);
        } else {
            sendPrice.setText(detail.getFreight());
        }

        payStatus.setText(detail.getPay_status());
        // The payment block has three cases. A matching status hides it. A non-zero paid amount
        // shows paid and unpaid, unless unpaid is zero. Otherwise the paid row is hidden and
        // unpaid is shown. For example, paid "30" and unpaid "20" shows both; paid "0" and unpaid
        // "50" shows only the unpaid amount.
        if ("".equals(detail.getStatus())) {
            payInfoLayout.setVisibility(View.GONE);

            // When the payment block is hidden, the leave-message button gets a fixed left margin
            // from resources; the cast requires its parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) letMsgV.getLayoutParams();
            layoutParams.leftMargin = (int) getActivity().getResources().getDimension(R.dimen.dimen_29_dip);
            letMsgV.setLayoutParams(layoutParams);
        } else if (!StringUtils.isEmpty(detail.getAccount_paid()) && Double.valueOf(detail.getAccount_paid()) != 0.0) {
            if (Double.valueOf(detail.getAccount_notpaid()) == 0.0) {
                payInfoLayout.setVisibility(View.GONE);
            } else {
                hasPay.setText(detail.getAccount_paid());
                needPay.setText(detail.getAccount_notpaid());
            }
        } else {
            hasPay.setVisibility(View.GONE);
            hasPayTitle.setVisibility(View.GONE);
            needPay.setText(detail.getAccount_notpaid());
            if (Double.valueOf(detail.getAccount_notpaid()) == 0.0) {
                payInfoLayout.setVisibility(View.GONE);
            }

        }
        // Both amounts are stored whichever payment branch ran.
        params.put("has_pay", detail.getAccount_paid());
        params.put("need_pay", detail.getAccount_notpaid());

        if (StringUtils.isEmpty(detail.getOrders_type())) {
            teJia.setVisibility(View.GONE);
        } else {
            teJia.setText(detail.getOrders_type());
        }

        sendMethod.setText(detail.getDistrib_mode());
        // An empty or matching delivery date hides the row; otherwise the row is filled and the
        // date is also stored in params. The global config check further down can still hide it.
        if (StringUtils.isEmpty(detail.getDelivery_date()) || "".equals(detail.getDelivery_date())) {
            getGoodsTimeLayout.setVisibility(View.GONE);
        } else {
            getGoodsTime.setText(detail.getDelivery_date());
            params.put("delivery_date", detail.getDelivery_date());
        }

        //设置喜欢文字
        OrderDetailActivity activity = (OrderDetailActivity) getActivity();
        // Sets the activity's like-button text from the is_follow field.
        if (StringUtils.isEmpty(detail.getIs_follow()) || "".equals(detail.getIs_follow())) {
            activity.setLikeText("");
        } else {
            activity.setLikeText("");
        }

        //发票文字显示
        invoice = detail.getmInvoice();
        // With no invoice, the text is blanked, given 15 px of right padding to replace the
        // arrow's space, and the arrow is removed; the invoice tap handler ignores a null invoice.
        if (invoice == null) {
            invoiceV.setText("");
            invoiceV.setPadding(0, 0, 15, 0);
            invoiceAW.setImageDrawable(null);
        } else {
            String type = "";
            // Chooses a label by comparing the invoice type with fixed values, then appends the
            // tax field in parentheses.
            if (invoice.getInvoice_type().equals("")) {
                type = "";
            } else if (invoice.getInvoice_type().equals("")) {
                type = "";
            } else {
                type = "";
            }
            invoiceV.setText(type + "(" + invoice.getInvoice_tax() + "");
        }
        //操作记录
        orderLogs = detail.getLog_orders();
        // The attachment count is shown only when it is present and non-zero; otherwise the text
        // is blanked and padded like the invoice row.
        if (!StringUtils.isEmpty(detail.getAttcount()) && Double.valueOf(detail.getAttcount()) != 0.0) {
            extraFileV.setText(detail.getAttcount() + "");
        } else {
            extraFileV.setPadding(0, 0, 15, 0);
            extraFileV.setText("");
        }

        String openSend = "";
        // With no shipments, the arrow is hidden and the out-store row is disabled, so its click
        // listener no longer fires.
        if (!StringUtils.isEmpty(detail.getShipscount()) && Double.valueOf(detail.getShipscount()) != 0.0) {
            openSend = detail.getShipscount() + "";
        } else {
            oiRecordAwV.setVisibility(View.GONE);
            outStoreLayout.setEnabled(false);
            openSendV.setPadding(0, 0, 15, 0);
        }
        openSendV.setText(openSend);

        // Runs after the status checks, so an empty or matching can_return hides the return button
        // even if the status branch showed it.
        if (StringUtils.isEmpty(detail.getCan_return()) || "".equals(detail.getCan_return())) {
            backGoods.setVisibility(View.GONE);
        }

        // The null checks come first so that a missing global config leaves the invoice row
        // visible; the row and the remark separator are hidden only when both invoice settings
        // match fixed values.
        if (DhbApplication.config != null && DhbApplication.config.getOrder_set() != null &&
                DhbApplication.config.getOrder_set().getPlain_invoice() != null && DhbApplication.config.getOrder_set().getAdded_tax_invoice() != null &&
                "".equals(DhbApplication.config.getOrder_set().getPlain_invoice()) && "".equals(DhbApplication.config.getOrder_set().getAdded_tax_invoice())) {
            invoiceLayout.setVisibility(View.GONE);
            orderRemarkLine.setVisibility(View.GONE);
        }

        // The global delivery-date setting can hide the row after the per-order check has shown
        // it.
        if (DhbApplication.config != null && DhbApplication.config.getOrder_set() != null &&
                DhbApplication.config.getOrder_set().getDelivery_date() != null && "".equals(DhbApplication.config.getOrder_set().getDelivery_date())) {
            getGoodsTimeLayout.setVisibility(View.GONE);
        }

        // Stored last, so these keys always reflect the latest rendered detail.
        params.put("orderNum", ordersNum);
        params.put("orders_type", detail.getOrders_type());

    }

    /**
     * @Description:发送留言信息
     */
    private void sendLeaveMessage(String msg) {
        // The request nests the function parameters as JSON under "val", next to the controller
        // "c" and the action "a"; request code 551 routes the reply to networkSuccess.
        LoadingDialog.show(getContext(), "");

        String url = C.BaseUrl;
        Map<String, String> funcParams = new HashMap<>();
        funcParams.put("skey", AppConfig.skey);
        funcParams.put("orders_id", ordersId);
        funcParams.put("remark", msg);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "leaveMsgOnOrder");
        params.put("val", JsonUtils.toJson(funcParams));

        RequestSender.send(this, url, 551, params);
    }

    /*
     * @Description:发送取消订单信息
     */
    private void sendCancelOrder(String reason) {
        // Same request shape as sendLeaveMessage with a different action; request code 708 routes
        // the reply to the cancel branch of networkSuccess.
        LoadingDialog.show(getContext(), "");

        String url = C.BaseUrl;
        Map<String, String> funcParams = new HashMap<>();
        funcParams.put("skey", AppConfig.skey);
        funcParams.put("orders_id", ordersId);
        funcParams.put("remark", reason);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "cancelOrder");
        params.put("val", JsonUtils.toJson(funcParams));

        RequestSender.send(this, url, 708, params);
    }

    /**
     * The position is the int each TipDialog is built with: 0 for the leave-message dialog, 1 for
     * the cancel dialog. The object's text is the user's input and becomes the request's remark.
     */
    private ActionCallback dialogCallback = new ActionCallback() {
        @Override
        public void callBack(int position, Object object) {
            String result = object.toString();
            if (position == 0) {
                sendLeaveMessage(result);
            } else if (position == 1) {
                sendCancelOrder(result);
            }
        }
    };

    /**
     * One listener class for every clickable view; it dispatches on the view id and mostly
     * forwards to the activity through onEvent.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_detail_od_status_layout:
                    // Packs the order id, number and creation time into a new map for the status
                    // event; it reads orderDetail with no null check.
                    Map<String, String> param = new HashMap<>();
                    param.put("orderid", ordersId);
                    param.put("orderNum", orderDetail.getOrders_num());
                    param.put("ordertime", orderDetail.getCreate_date());
                    activityCallback.onEvent(STATUS_CODE, 0, param);
                    break;
                case R.id.order_detail_od_gds_l:
                    // The goods event is sent only once a detail response has arrived.
                    if (orderDetail != null) {
                        activityCallback.onEvent(GOODS_CODE, 0, orderDetail.getOrders_id());
                    }
                    break;
                case R.id.order_detail_pay_btn:
                    // The amount sent to the pay screen is the text currently shown in needPay;
                    // 110 is the request code for the returned result.
                    Intent intent = new Intent(getActivity(), PayMethodChoiceActivity.class);
                    intent.putExtra("from", "OrderFragment");
                    intent.putExtra("type", "pay");
                    intent.putExtra("orderNum", ordersNum);
                    intent.putExtra("price", needPay.getText());
                    intent.putExtra("is_red", orderDetail.isRed());
                    intent.putExtra("delivery_date", orderDetail.getDelivery_date());
                    intent.putExtra("red_describle", orderDetail.getRedDescrible());
                    intent.putExtra("orders_type", orderDetail.getOrders_type());
                    AppConfig.startActivityForResult(intent, OrderDetailFragment.this,110);
                    break;
                case R.id.order_detail_invoice_layout:
                    // Nothing happens when the order has no invoice, which matches the missing
                    // arrow set in showOrderDetail.
                    if(invoice != null){
                        activityCallback.onEvent(INVOICE_CODE, 0, invoice);
                    }
                    break;
                case R.id.order_detail_pay_rcd_layout:
                    // Passes the shared params map itself, so the activity sees whatever
                    // showOrderDetail stored last.
                    activityCallback.onEvent(PAY_RECORD_CODE, 0, params);
                    break;
                case R.id.order_detail_outstore_layout:
                    activityCallback.onEvent(OUT_STORE_CODE, 0, ordersId);
                    break;
                case R.id.order_detail_extra_layout:
                    activityCallback.onEvent(EXTRA_FILE_CODE, 0, ordersId);
                    break;
                case R.id.order_detail_opr_layout:
                    activityCallback.onEvent(OPERATE_LOG_CODE, 0, orderLogs);
                    break;
                case R.id.order_detail_cancle:
                    String content = null;
                    // With no gift-coupon price, the dialog gets null content; otherwise it gets a
                    // fixed notice with the formatted price appended. The int 1 routes the
                    // confirmed reason to sendCancelOrder.
                    if (orderDetail.getCoupon_gift_price() == null) {
                        content = null;
                    } else {
                        content = "\u6e29\u99a8\u63d0\u793a\uff1a\u8fd9\u7b14\u8ba2\u5355\u6709\u8d60\u4f18\u60e0\u5238\u00a5" + PriceFormatter.format(orderDetail.getCoupon_gift_price()) + "";
                    }
                    TipDialog cancDialog = new TipDialog(getContext(), R.style.Translucent_NoTitle, "", "", dialogCallback, 1, content);
                    cancDialog.show();
                    break;
                case R.id.order_detail_let_msg:
                    // Built with position 0, so dialogCallback sends the typed text through
                    // sendLeaveMessage.
                    TipDialog dialog = new TipDialog(getContext(), R.style.Translucent_NoTitle, "", "", dialogCallback, 0, MSG_CODE);
                    dialog.show();
                    break;
                case R.id.order_detail_back:
                    // Sends the id and the number together as a two-element array.
                    activityCallback.onEvent(BACK_GOODS_CODE, 0, new String[]{ordersId, ordersNum});
                    break;
                //确认收货
                case R.id.order_detail_recv_ok:
                    // Sends the same code and payload as the out-store row, so the activity cannot
                    // tell the two taps apart by code.
                    activityCallback.onEvent(OUT_STORE_CODE, 0, ordersId);
                    break;
            }
        }
    }

    /**
     * Public, so it can be called again to reload; the local params map is separate from the field
     * of the same name.
     */
    public void loadOrderDetail() {
        LoadingDialog.show(getContext(), "");

        String url = C.BaseUrl;
        Map<String, String> funcParams = new HashMap<>();
        funcParams.put("skey", AppConfig.skey);
        funcParams.put("orders_id", ordersId);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "ordersContent");
        params.put("val", JsonUtils.toJson(funcParams));

        RequestSender.send(this, url, 413, params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name given to the analytics agent here is the same TAG used in onResume, so
        // each page start has a matching end.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreateView on the same activity.
        getActivity().unregisterReceiver(statusReceiver);
    }


    @Override
    public void networkSuccess(int responseCode, Object result) {
        switch (responseCode) {
            case 413:
                // Parses the reply into OrderDetailResult and renders its data through
                // showOrderDetail.
                OrderDetailResult orderDetailResult = (OrderDetailResult) JsonUtils.fromJson(result.toString(), OrderDetailResult.class);
                OrderDetailResult.OrderDetailData detail = orderDetailResult.getData();
                showOrderDetail(detail);
                break;
            case 551:
                // Only a successful reply gives feedback, a toast; an unsuccessful one is ignored.
                if (JsonUtils.isSuccess(result.toString())) {
                    ToastUtil.show(getContext().getApplicationContext(), "");
                }
                break;
            case 708:
                // On success, broadcasts the new status so every receiver of this action updates,
                // this fragment's own included, then hides the cancel button and resets the status
                // text.
                if (JsonUtils.isSuccess(result.toString())) {
                    ToastUtil.show(getContext().getApplicationContext(), "");
                    Intent intent = new Intent("com.order.confirm.receive.good");
                    intent.putExtra("status", "");
                    getActivity().sendBroadcast(intent);
                    cancleOrder.setVisibility(View.GONE);
                    orderStatus.setText("");
                }
                break;
        }
    }

    @Override
    public void networkFailure(int responseCode, Object result) {
        // This handler takes no action for any request code, 413 included.
        switch (responseCode) {
            case 413:

                break;
        }
    }
}
