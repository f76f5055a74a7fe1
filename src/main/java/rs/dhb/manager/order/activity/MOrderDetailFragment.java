/*
 * Shows one order's details to a manager and runs actions on it. onStart reads the order id,
 * company id and union flag from the arguments. loadDetail then posts a request whose reply
 * reaches networkSuccess, which fills the views through showOrderDetail. showOrderDetail ends in
 * updateStatus, which picks the action buttons for the current status and, in union mode, hides
 * most of the screen. Every click goes through one OrderClickListener, which either forwards an
 * OPEN_* event and a payload to the host activity's pageHandler or opens a dialog. Dialogs report
 * to callback by action code, which sends the matching request, and each successful write reloads
 * the details.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rs.dhb.view.ExpireDialog;
import com.rs.dhb.view.FreightDialog;
import com.rs.dhb.view.SpecialPriceDialog;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.MOrderAddressModel;
import rs.dhb.manager.order.model.MOrderDetailResult;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.view.InputDialog;

/**
 * Implements NetworkCallback, so every request sent with RequestSender.send(this, ...) comes back
 * to networkSuccess tagged with the integer code it was sent with.
 */
public class MOrderDetailFragment extends DHBFragment implements NetworkCallback{

    public static final String TAG = "MOrderDetailFragment";

    @BindView(R.id.order_detail_back) Button btnBack;
    @BindView(R.id.order_detail_cancle) Button btnCancel;
    @BindView(R.id.order_detail_let_msg) Button btnLet;
    @BindView(R.id.cancle_send) Button mButtonCancelSend;
    @BindView(R.id.cancle_ships) Button mButtonCancelShips;
    @BindView(R.id.order_detail_out_store) Button mButtonOutStore;
    @BindView(R.id.buy_again_btn) Button btnBuyAgain;
    @BindView(R.id.confirm_received) Button mBtnConfirmReceived;
    @BindView(R.id.order_detail_send) Button mBtnSend;

    @BindView(R.id.agent_num_tv) TextView agentAccountV;
    @BindView(R.id.agent_tv) TextView agentTypeV;
    @BindView(R.id.ly_num_tv) TextView msgCountV;
    @BindView(R.id.ly_content_tv) TextView msgContentV;
    @BindView(R.id.remark_content_tv) TextView remarkV;
    @BindView(R.id.nb_comunite_tv) TextView nbCommuniteV;
    @BindView(R.id.order_detail_od_price) TextView orderPriceV;
    @BindView(R.id.order_detail_gd_price) TextView goodsPriceV;
    @BindView(R.id.order_detail_sale_price) TextView priceRightV;
    @BindView(R.id.order_detail_tax_price) TextView invoiceTaxV;
    @BindView(R.id.order_detail_coupon_price_layout) RelativeLayout couponLayout;
    @BindView(R.id.order_detail_coupon_price) TextView couponV;
    @BindView(R.id.order_detail_sd_price) TextView freightV;
    @BindView(R.id.order_detail_od_g_count) TextView orderGoodsCountV;
    @BindView(R.id.order_detail_od_number2) TextView orderNumV;
    @BindView(R.id.order_detail_od_status2) TextView orderStatusV;
    @BindView(R.id.order_detail_pay_status2) TextView partPayV;
    @BindView(R.id.order_detail_need_pay2) TextView needPayV;
    @BindView(R.id.order_detail_od_sd_method) TextView sendMethodV;
    @BindView(R.id.order_detail_od_get_time) TextView sendTimeV;
    @BindView(R.id.c_name_tv) TextView shrNameV;
    @BindView(R.id.c_num_tv) TextView shrPhoneV;
    @BindView(R.id.com_name_tv) TextView shrClientNameV;
    @BindView(R.id.shr_area_tv) TextView shrAreaNameV;
    @BindView(R.id.kename_tv) TextView clientNameV;
    @BindView(R.id.area_tv) TextView areaNameV;
    @BindView(R.id.clear_tv) TextView clearMethodV;
    @BindView(R.id.order_detail_invoice) TextView invoiceV;
    @BindView(R.id.order_detail_extra) TextView extraCountV;
    @BindView(R.id.nb_contact_aw) TextView innerConV;
    @BindView(R.id.order_detail_od_time2) TextView orderCTimeV;
    @BindView(R.id.order_detail_od_sd_record) TextView outSendGoodsCountV;
    @BindView(R.id.sqtpj_btn) TextView sqtpjBtn;
    @BindView(R.id.remark_aw) TextView noRemarkV;
    @BindView(R.id.xgyf_btn) TextView xgyfBtn;
    @BindView(R.id.order_detail_special_price) TextView specialV;

    @BindView(R.id.remark_layout) FrameLayout remarkLayout;
    @BindView(R.id.order_detail_neibu_layout) FrameLayout customLayout;
    @BindView(R.id.inner_layout) FrameLayout innerLayout;
    @BindView(R.id.remark_sub_layout) RelativeLayout remarkSubLayout;
    @BindView(R.id.inner_sub_layout) RelativeLayout innerSubLayout;
    @BindView(R.id.message_layout) FrameLayout messageLayout;
    @BindView(R.id.lay_receive_addr) FrameLayout layReceiveAddr;

    @BindView(R.id.order_detail_od_aw) ImageView clearAw1;
    @BindView(R.id.shr_aw) ImageView clearAw2;
    @BindView(R.id.clear_aw) ImageView clearAw;
    @BindView(R.id.dail_btn) ImageView agentDailBtn;
    @BindView(R.id.c_dail_btn) ImageView shrDailBtn;
    @BindView(R.id.order_detail_invoice_aw) ImageView invoiceArw;

    @BindView(R.id.order_detail_extra_layout) LinearLayout extraLayout;
    @BindView(R.id.order_detail_outstore_layout) LinearLayout outStoreLayout;
    @BindView(R.id.rl_customer_type) RelativeLayout rlCustomerType;
    @BindView(R.id.order_detail_od_status_layout) RelativeLayout statusLayout;
    @BindView(R.id.order_detail_pay_rcd_layout) RelativeLayout payRecordLayout1;
    @BindView(R.id.order_detail_has_pay1_layout) RelativeLayout payRecordLayout2;
    @BindView(R.id.order_detail_invoice_layout) RelativeLayout invoiceLayout;
    @BindView(R.id.order_detail_od_gds_l) RelativeLayout orderGoodsLayout;
    @BindView(R.id.order_detail_opr_layout) RelativeLayout operateLayout;
    @BindView(R.id.line1) TextView line1;
    @BindView(R.id.line2) TextView line2;
    @BindView(R.id.line3) TextView line3;
    @BindView(R.id.line4) TextView line4;
    @BindView(R.id.line5) RelativeLayout line5;
    @BindView(R.id.order_detail_sale_price_layout) RelativeLayout saleLyout;
    @BindView(R.id.order_detail_gd_price_layout) RelativeLayout rlDetailGdPrice;
    @BindView(R.id.order_detail_sd_price_layout) RelativeLayout sdPriceLyout;
    @BindView(R.id.line_customer) RelativeLayout lineCustomer;
    @BindView(R.id.order_detail_tax_price_layout) RelativeLayout rlTaxPrice;
    @BindView(R.id.order_detail_special_price_layout) RelativeLayout specialLayout;


    /**
     * Event codes passed as the first argument of the host activity's pageHandler.onEvent. The
     * click listener pairs each code with its own payload type: a Map, the whole order, an id
     * string or the log list.
     */
    public static final int OPEN_STATUS = 100;  // 订单状态
    public static final int OPEN_PAY = 200;  // 支付记录
    public static final int OPEN_OUT_STORE = 400;  // 出库
    public static final int OPEN_INVOICE = 500;  // 发票
    public static final int OPEN_EXTRA = 600;  // 附件
    public static final int OPEN_LOG = 700;  // 操作记录
    public static final int OPEN_GOODS = 800;  // 订单商品
    public static final int OPEN_ADDRESS=900;//收件地址
    public static final int OPEN_MESSAGE=1200;//留言

    /**
     * Null until the first detail reply is parsed, and replaced by each later reload. The write
     * requests take orders_id from it, and updateStatus reads its status.
     */
    private MOrderDetailResult.MOrderDetailData orderDetail;
    private String orderId ;
    private String companyId;
    private static MOrderDetailFragment sInstance;
    /**
     * Read from the arguments in onStart before loadDetail runs. It selects the request action
     * and, after each load, the reduced set of visible views.
     */
    private boolean isUnion; // 联盟订单

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binds every @BindView field to this view, so the fields can only be used after this
        // returns.
        View view = inflater.inflate(R.layout.fgm_m_order_detail, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Puts the arguments in a Bundle under the keys id, company_id and isUnion, which onStart
     * reads back under the same keys. Android keeps fragment arguments when the fragment is
     * recreated, so these values survive where plain fields would be lost.
     */
    public static MOrderDetailFragment newInstance(String ordersId, String companyId, boolean isUnion) {
        sInstance = new MOrderDetailFragment();
        Bundle data = new Bundle();
        data.putString("id", ordersId);
        data.putString("company_id", companyId);
        data.putBoolean("isUnion", isUnion);
        sInstance.setArguments(data);
        return sInstance;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again. Coming back from a page
        // opened from here therefore re-reads the arguments, reloads the order and registers the
        // listeners again.
        orderId = getArguments().getString("id");
        companyId = getArguments().getString("company_id");
        isUnion = getArguments().getBoolean("isUnion");
        // The request is asynchronous, so orderDetail stays null until the response arrives.
        // Clicks before then are ignored by OrderClickListener.
        loadDetail(orderId);
        initListeners();
    }

    private void initListeners (){
        // One listener serves every clickable view and dispatches on the view id, so each view
        // registered here needs a case in its switch.
        OrderClickListener listener = new OrderClickListener();
        statusLayout.setOnClickListener(listener);
        payRecordLayout1.setOnClickListener(listener);
        payRecordLayout2.setOnClickListener(listener);
        customLayout.setOnClickListener(listener);
        agentDailBtn.setOnClickListener(listener);
        outStoreLayout.setOnClickListener(listener);
        invoiceLayout.setOnClickListener(listener);
        extraLayout.setOnClickListener(listener);
        operateLayout.setOnClickListener(listener);
        orderGoodsLayout.setOnClickListener(listener);
        shrDailBtn.setOnClickListener(listener);
        shrDailBtn.setOnClickListener(listener);
        xgyfBtn.setOnClickListener(listener);
        sqtpjBtn.setOnClickListener(listener);
        btnLet.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        btnBack.setOnClickListener(listener);
        btnBuyAgain.setOnClickListener(listener);
        layReceiveAddr.setOnClickListener(listener);
        messageLayout.setOnClickListener(listener);
        remarkLayout.setOnClickListener(listener);
        innerLayout.setOnClickListener(listener);
        mButtonOutStore.setOnClickListener(listener);
        mBtnSend.setOnClickListener(listener);
        mButtonCancelShips.setOnClickListener(listener);
        mButtonCancelSend.setOnClickListener(listener);
        mBtnConfirmReceived.setOnClickListener(listener);

        // A long press copies the displayed order number, which showOrderDetail takes from
        // orders_num, to the clipboard and shows a toast.
        orderNumV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                StringUtils.copyToClipboard(getContext(), orderNumV.getText().toString());
                ToastUtil.showToast(getContext() ,"复制成功");
                return true;
            }
        });

        // 非特批模式隐藏申请特批价按钮
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null && MHomeActivity.systemInfo.getOrder_set().getSpecial_price().equals("F")){
            // INVISIBLE keeps the button's space in the layout. updateStatus makes it visible
            // again only when the same order setting is not F.
            sqtpjBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides every action button first, then shows only those listed for the given status, so a
     * status not named below leaves the bar empty. For example, 待出库 leaves btnBack and
     * mButtonOutStore visible, and 待审核 leaves cancel, approve (btnLet) and buy again.
     */
    public void updateStatus(String status) {
        orderStatusV.setText(status);
        btnCancel.setVisibility(View.GONE);
        btnLet.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        mButtonOutStore.setVisibility(View.GONE);
        mButtonCancelShips.setVisibility(View.GONE);
        mBtnSend.setVisibility(View.GONE);
        mButtonCancelSend.setVisibility(View.GONE);
        mBtnConfirmReceived.setVisibility(View.GONE);
        btnBuyAgain.setVisibility(View.GONE);

        if ("已收货".equals(status) || "强制完成".equals(status) || "已取消".equals(status)) {
            btnBuyAgain.setVisibility(View.VISIBLE);
        }

        // The receive, ship and out-store groups all lead to the same OPEN_OUT_STORE event in the
        // listener; the only difference between statuses is which buttons are visible.
        if ("待收货".equals(status) || "待收货(部分)".equals(status)) {
            mButtonCancelSend.setVisibility(View.VISIBLE);
            mBtnConfirmReceived.setVisibility(View.VISIBLE);
        }

        if ("待出库(部分)".equals(status) || "待发货".equals(status) || "待发货(部分)".equals(status)) {
            mButtonCancelShips.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);
        }

        if ("待出库".equals(status)) {
            btnBack.setVisibility(View.VISIBLE);
            mButtonOutStore.setVisibility(View.VISIBLE);
        }

        if ("待审核".equals(status)) {
            btnCancel.setVisibility(View.VISIBLE);
            btnLet.setVisibility(View.VISIBLE);
            btnBuyAgain.setVisibility(View.VISIBLE);
        }

        if ("待核价".equals(status)) {
            btnCancel.setVisibility(View.VISIBLE);
        }

        // 仅待审核状态可申请特批价、修改运费
        if (orderDetail.getStatus() != null && !orderDetail.getStatus().equals("待审核")){
            // These two buttons follow orderDetail's status rather than the status argument. If
            // orderDetail has no status, neither branch runs and both buttons keep their previous
            // visibility.
            sqtpjBtn.setVisibility(View.GONE);
            xgyfBtn.setVisibility(View.GONE);
        } else if ("待审核".equals(orderDetail.getStatus())) {
            // For 待审核 the freight button is always shown. The special-price button is shown only
            // when the order setting is not F, the same rule initListeners applies.
            xgyfBtn.setVisibility(View.VISIBLE);
            if (!(MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null && MHomeActivity.systemInfo.getOrder_set().getSpecial_price().equals("F"))) {
                sqtpjBtn.setVisibility(View.VISIBLE);
            }
        }

        if (orderDetail.getStatus() != null && orderDetail.getStatus().equals("已取消")){
            // A cancelled order's remark, internal-note and address rows stop taking clicks.
            // Nothing in this class enables them again.
            remarkLayout.setEnabled(false);
            innerLayout.setEnabled(false);
            layReceiveAddr.setEnabled(false);
        }

        // Runs last, so in union mode it overrides every visibility set above, including the text
        // of mButtonOutStore.
        applyUnionVisibility();
    }

    /**
     * Both modes send controller OrderManager with skey and orders_id packed as JSON under val.
     * Union orders use the action getAffOrderInfo and also need company_id; other orders use
     * ordersContent. The reply returns to networkSuccess under code 1090.
     */
    public void loadDetail(String ordersId) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", ordersId);
        Map<String,String> params = new HashMap<>();
        params.put("c", "OrderManager");
        if (isUnion){
            params.put("a", "getAffOrderInfo");
            val.put("company_id", companyId);
        }else{
            params.put("a", "ordersContent");
        }
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, url, 1090, params);
    }

    /**
     * 审核通过
     * @param remark 审核备注
     */
    private void submitReview (String remark){
        // This and the write requests below take orders_id from orderDetail, so they need a loaded
        // order. The dialogs that call them open only from clicks that pass the listener's null
        // check. Success arrives as 551, which shows a toast and reloads the order.
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", orderDetail.getOrders_id());
        val.put("remark",remark);
        Map<String,String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "reviewOrder");
        params.put("val", JsonUtils.toJson(val));

        RequestSender.send(this, url, 551, params);
    }


    //取消订单
    private void cancelOrder (String remark){
        // Sends the reason typed in the cancel dialog under the key remark. Success (708) reloads
        // the order, and the reload brings back the new status and the button set that goes with
        // it.
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", orderDetail.getOrders_id());
        val.put("remark",remark);
        Map<String,String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "cancelOrder");
        params.put("val", JsonUtils.toJson(val));

        RequestSender.send(this, url, 708, params);
    }

    //添加订单备注
    private void updateRemark (String remark){
        // Replaces the order remark. On success (562) the reload redraws the remark row, switching
        // between the placeholder layout and the text layout.
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", orderDetail.getOrders_id());
        val.put("remark",remark);
        Map<String,String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "updateOrderRemark");
        params.put("val", JsonUtils.toJson(val));

        RequestSender.send(this, url, 562, params);
    }

    //添加内部沟通备注
    private void updateInternalComment(String remark){
        // Built like updateRemark, except the text goes under the key internal_comtion and the
        // action is updateInternalComtion. Success is code 563.
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", orderDetail.getOrders_id());
        val.put("internal_comtion",remark);
        Map<String,String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "updateInternalComtion");
        params.put("val", JsonUtils.toJson(val));

        RequestSender.send(this, url, 563, params);
    }

    //取消审核
    private void cancelAudit(String remark){
        // Withdraws an approval with a reason. Success (709) reloads the order, so updateStatus
        // redraws the buttons for whatever status the server now returns.
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", orderDetail.getOrders_id());
        val.put("remark",remark);
        Map<String,String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "cancelAuditOrder");
        params.put("val", JsonUtils.toJson(val));

        RequestSender.send(this, url, 709, params);
    }

    //再次购买 复制订单接口
    private void copyOrder (String orderId){
        // Uses the SynManager controller instead of OrderManager, and the orderId field from the
        // arguments instead of orderDetail. The reply (1031) carries the copied goods and the
        // client id that are used to start a new order.
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String,String> val = new HashMap<String,String>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", orderId);
        Map<String,String> params = new HashMap<String,String>();
        params.put("c", "SynManager");
        params.put("a", "synorderCopy");
        params.put("val",JsonUtils.toJson(val));
        RequestSender.send(this, url, 1031, params);
    }

    // 加载订单发货列表
    private void loadShipList (String orderNum){
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String,String> val = new HashMap<String,String>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", orderNum);
        Map<String,String> params = new HashMap<String,String>();
        params.put("c", "OrderManager");
        params.put("a", "orderShipList");
        params.put("val",JsonUtils.toJson(val));
        RequestSender.send(this, url, 1034, params);
    }

    /**
     * Parses the detail JSON and fills the views in a fixed order: the common fields, then either
     * the union branch or the normal branch, then updateStatus, the internal-note row and the
     * delivery fields. If parsing returns null or the reply has no data, every view and
     * orderDetail stay as they were.
     */
    private void showOrderDetail(String jString){
        MOrderDetailResult result = (MOrderDetailResult) JsonUtils.fromJson(jString, MOrderDetailResult.class);
        if (result != null && result.getData() != null) {
            orderDetail = result.getData();
            // Writes the order's company id onto the shared MHomeActivity.systemInfo, so the value
            // outlives this fragment.
            if (isUnion && MHomeActivity.systemInfo != null) {
                MHomeActivity.systemInfo.setCompany_union_id(orderDetail.getCompany_id());
            }
            // Static fields on the host activity. sDirty is true exactly when the order is
            // cancelled. sDeliveryType holds warehouse_model as an int, so warehouse_model must be
            // a decimal integer string or parseInt throws.
            MOrderDetailActivity.sDirty = "已取消".equals(orderDetail.getStatus());
            MOrderDetailActivity.sDeliveryType = Integer.parseInt(orderDetail.getWarehouse_model());
            orderStatusV.setText(orderDetail.getStatus());
            orderNumV.setText(orderDetail.getOrders_num());
            orderCTimeV.setText(orderDetail.getCreate_date());
            orderGoodsCountV.setText(orderDetail.getGoods_count()+"种");
            orderPriceV.setText(orderDetail.getDiscount_total());
            goodsPriceV.setText(orderDetail.getOrders_total());
            if (!StringUtils.isEmpty(orderDetail.getPrice_right())){
                priceRightV.setText(orderDetail.getPrice_right());
            }else{
                // An empty price_right shrinks its row to a height of 1 pixel rather than hiding
                // it, so the row stays in the layout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) saleLyout.getLayoutParams();
                params.height = 1;
                saleLyout.setLayoutParams(params);
            }
            invoiceTaxV.setText(orderDetail.getInvoice_price());
            // When the coupon price is empty, the text view keeps whatever it held before, such as
            // the value from an earlier load.
            if (!StringUtils.isEmpty(orderDetail.getCoupon_price())){
                couponV.setText(orderDetail.getCoupon_price());
            }
            String paidStatus = "";
            // An empty or zero unpaid amount counts as paid before the paid amount is checked.
            // Examples: notpaid 0.00 gives 已付款; notpaid 50 with paid empty gives 待付款; notpaid 50
            // with paid 30 gives 部分付款.
            if (StringUtils.isEmpty(orderDetail.getAccount_notpaid()) || Float.valueOf(orderDetail.getAccount_notpaid()) == 0){
                paidStatus = "已付款";
            }else if (StringUtils.isEmpty(orderDetail.getAccount_paid()) || Float.valueOf(orderDetail.getAccount_paid()) ==0){
                paidStatus = "待付款";
            }else{
                paidStatus = "部分付款";
            }
            partPayV.setText(paidStatus);
            needPayV.setText(orderDetail.getAccount_notpaid());
            if (orderDetail.getClient_info() != null){
                clientNameV.setText(orderDetail.getClient_info().getClient_name());
                areaNameV.setText(orderDetail.getClient_info().getArea_name());
                agentAccountV.setText(orderDetail.getClient_info().getMobile());
            }
            outSendGoodsCountV.setText(orderDetail.getShipscount()+"条");
            // Union orders with warehouse model 1 hide the customer type and the address. Model 0
            // shows both and fills the consignee. Any other value leaves both rows as they were.
            if (isUnion){
                if ("1".equals(orderDetail.getWarehouse_model())){
                    rlCustomerType.setVisibility(View.GONE);
                    layReceiveAddr.setVisibility(View.GONE);
                }else if("0".equals(orderDetail.getWarehouse_model())){
                    if (orderDetail.getClient_info() != null){
                        agentTypeV.setText(orderDetail.getClient_info().getType_name());
                    }
                    rlCustomerType.setVisibility(View.VISIBLE);
                    layReceiveAddr.setVisibility(View.VISIBLE);
                    // updateStatus below ends in applyUnionVisibility, which sets this same
                    // button's text to 订单处理 after this line runs.
                    mButtonOutStore.setText("确认发货");
                    bindConsignee();
                }
                // Union orders show no clearing method; the text is emptied, but its row stays
                // visible.
                clearMethodV.setText("");
            }else{
                rlCustomerType.setVisibility(View.VISIBLE);
                layReceiveAddr.setVisibility(View.VISIBLE);
                freightV.setText(orderDetail.getFreight());
                // The normal branch reads client_info without a null check, so the reply must
                // include client_info here.
                agentTypeV.setText(orderDetail.getClient_info().getType_name());
                // 待审核申请特批价
                if (orderDetail.getStatus() != null && !orderDetail.getStatus().equals("待审核")){
                    sqtpjBtn.setVisibility(View.GONE);
                    xgyfBtn.setVisibility(View.GONE);
                }
                clearMethodV.setText(orderDetail.getClient_info().getClearing_form());

                // apply_total must parse as a number. A positive value shows the special-price row
                // and changes the button label to 修改特批价, which makes the listener open the dialog
                // in mode 2 instead of 1. A value of 0 hides the row and keeps the label 申请特批价.
                if (Double.valueOf(orderDetail.getApply_total()) > 0){
                    specialV.setText(orderDetail.getApply_total());
                    specialLayout.setVisibility(View.VISIBLE);
                    sqtpjBtn.setText("修改特批价");
                }else{
                    specialLayout.setVisibility(View.GONE);
                    sqtpjBtn.setText("申请特批价");
                }

                if (orderDetail.getInvoice() != null && orderDetail.getInvoice().getInvoice_type() != null){
                    String invoice = "" ;
                    // Invoice type P maps to an ordinary invoice, Z to a VAT invoice, and any
                    // other value to no invoice. The tax rate is appended in every case; for
                    // example, type P with invoice_tax 6 reads 普通发票(6%税点).
                    switch (orderDetail.getInvoice().getInvoice_type()){
                        case "P":
                            invoice = "普通发票";
                            break;
                        case "Z":
                            invoice = "增值税发票";
                            break;
                        default:
                            invoice = "不需要发票";
                            break;
                    }
                    String tax = "("+orderDetail.getInvoice_tax()+"%税点)";

                    invoiceV.setText(invoice + tax);
                }else {
                    // With no invoice info, the arrow is shown and the row is enabled, so the
                    // invoice page can still be opened from here.
                    invoiceV.setText("无");
                    invoiceArw.setVisibility(View.VISIBLE);
                    invoiceLayout.setEnabled(true);
                }
                msgCountV.setText(orderDetail.getMessage_count() +"条");
                msgContentV.setText(orderDetail.getMessage());
                // An empty remark shows a placeholder at a fixed 80dip height with 19dip padding.
                // Otherwise the row wraps its text with 25dip padding. The cast needs
                // remarkLayout's parent to be a LinearLayout.
                if (StringUtils.isEmpty(orderDetail.getRemark())) {
                    noRemarkV.setVisibility(View.VISIBLE);
                    remarkSubLayout.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkLayout.getLayoutParams();
                    params.height = (int) getResources().getDimension(R.dimen.dimen_80_dip);
                    remarkLayout.setLayoutParams(params);
                    remarkLayout.setPadding(0,(int) getResources().getDimension(R.dimen.dimen_19_dip),0,(int) getResources().getDimension(R.dimen.dimen_19_dip));
                } else {
                    remarkV.setText(orderDetail.getRemark());
                    remarkSubLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkLayout.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    remarkLayout.setLayoutParams(params);
                    remarkLayout.setPadding(0,(int) getResources().getDimension(R.dimen.dimen_25_dip),0,(int) getResources().getDimension(R.dimen.dimen_25_dip));
                }
                extraCountV.setText(orderDetail.getAttcount()+"个");

                // In the normal branch the consignee is filled from the order every time; in union
                // mode only warehouse model 0 fills it.
                bindConsignee();
            }
            // Has to come after orderDetail is assigned, because updateStatus reads orderDetail's
            // status as well as its argument.
            updateStatus(orderDetail.getStatus());
            // The internal-note row is filled in both modes and follows the same placeholder and
            // height rules as the remark row.
            if (StringUtils.isEmpty(orderDetail.getInternal_comtion())) {
                innerConV.setVisibility(View.VISIBLE);
                innerSubLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) innerLayout.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.dimen_80_dip);
                innerLayout.setLayoutParams(params);
                innerLayout.setPadding(0,(int) getResources().getDimension(R.dimen.dimen_19_dip),0,(int) getResources().getDimension(R.dimen.dimen_19_dip));
            } else {
                nbCommuniteV.setText(orderDetail.getInternal_comtion());
                innerSubLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) innerLayout.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                innerLayout.setLayoutParams(params);
                innerLayout.setPadding(0,(int) getResources().getDimension(R.dimen.dimen_25_dip),0,(int) getResources().getDimension(R.dimen.dimen_25_dip));
            }
            // An empty distribution mode is shown as 无.
            sendMethodV.setText(StringUtils.isEmpty(orderDetail.getDistrib_mode())?"无":orderDetail.getDistrib_mode());
            sendTimeV.setText(orderDetail.getDelivery_date());
        }
    }

    /**
     * Does nothing for normal orders. For union orders it hides the price, payment, invoice,
     * attachment, log, remark and message rows, and every action button except mButtonOutStore,
     * which is relabelled 订单处理. It also removes the click handlers of the customer, status and
     * address rows. initListeners adds them back on the next onStart, and the load that onStart
     * starts then removes them again.
     */
    private void applyUnionVisibility(){
        if (isUnion){
            rlDetailGdPrice.setVisibility(View.GONE);
            sqtpjBtn.setVisibility(View.GONE);
            xgyfBtn.setVisibility(View.GONE);
            saleLyout.setVisibility(View.GONE);
            sdPriceLyout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            rlTaxPrice.setVisibility(View.GONE);
            payRecordLayout1.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            invoiceLayout.setVisibility(View.GONE);
            payRecordLayout2.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            btnLet.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
            mBtnConfirmReceived.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
            mButtonCancelSend.setVisibility(View.GONE);
            mButtonCancelShips.setVisibility(View.GONE);
            mButtonOutStore.setVisibility(View.VISIBLE);
            mButtonOutStore.setText("订单处理");
            btnCancel.setVisibility(View.GONE);
            btnBuyAgain.setVisibility(View.GONE);
            clearAw.setVisibility(View.INVISIBLE);
            clearAw1.setVisibility(View.INVISIBLE);
            clearAw2.setVisibility(View.INVISIBLE);
            customLayout.setOnClickListener(null);
            statusLayout.setOnClickListener(null);
            layReceiveAddr.setOnClickListener(null);
        }
    }

    /**
     * Copies the four consignee fields from orderDetail into the address views. setAddress writes
     * the same views from a separate model.
     */
    private void bindConsignee(){
        shrClientNameV.setText(orderDetail.getConsignee());
        shrAreaNameV.setText(orderDetail.getConsignee_address());
        shrNameV.setText(orderDetail.getConsignee_contact());
        shrPhoneV.setText(orderDetail.getConsignee_phone());
    }


    /**
     * Dispatches on the code each request was sent with. Every write action shows a toast and
     * calls loadDetail, so the screen is redrawn from the server's data rather than changed
     * locally.
     */
    @Override
    public void networkSuccess(int action, Object data) {
        switch (action) {
            case 1090:
                // A reply body that is exactly the string 402 opens the expiry dialog instead of
                // being parsed. The dialog is given the same callback the input dialogs use.
                if (data.toString().equals("402")){
                    new ExpireDialog(getActivity(), R.style.Translucent_NoTitle, callback, "到期提醒", Html.fromHtml("<p>您的使用期限已到，续费后立即开放所有功能。续费请联系客户经理。</p><font color=\"#fe4600\">400-0000-000</font>"),"知道了").show();
                }else {
                    showOrderDetail(data.toString());
                }
                break;
            case 551:
                 ToastUtil.showToast(getContext(),"审核成功");
                 loadDetail(orderId);
                 break;
            case 708:
                ToastUtil.showToast(getContext(),"取消订单成功");
                loadDetail(orderId);
                break;
            case 562:
                ToastUtil.showToast(getContext(), "订单备注修改成功");
                loadDetail(orderId);
                break;
            case 709:
                ToastUtil.showToast(getContext(), "取消审核成功");
                loadDetail(orderId);
                break;
            case 563:
                ToastUtil.showToast(getContext(), "内部沟通修改成功");
                loadDetail(orderId);
                break;
            // 再次购买
            case 1031:
                // The shared cart is cleared before the reply is parsed. Afterwards it holds only
                // the copied goods, or stays empty if the reply cannot be parsed, in which case no
                // new screen opens.
                MHomeActivity.cartMap.clear();
                MSubmitReturnModel orderReturn = (MSubmitReturnModel) JsonUtils.fromJson(data.toString(),MSubmitReturnModel.class);
                if (orderReturn != null && orderReturn.getData() != null){
                    MHomeActivity.addGoods(orderReturn.getData().getList(),false);
                    Intent intent = new Intent(getActivity(),MNewPlaceODActivity.class);
                    intent.putExtra("client_id",orderReturn.getData().getClient_id());
                    intent.putExtra("buyAgain",true);
                    MOrderValetActivity.isOrderMode = true;
                    AppConfig.startActivity(intent,getActivity());
                }
                break;
        }
    }

    @Override
    public void networkFailure(int action, Object data) {

    }

    /**
     * Changes only the displayed consignee; orderDetail is left as it is. The next loadDetail
     * replaces these values with the server's, and until then the consignee dial button calls the
     * phone number shown here.
     */
    public void setAddress(MOrderAddressModel addressModel){
        shrClientNameV.setText(addressModel.getConsignee());
        shrAreaNameV.setText(addressModel.getConsignee_address());
        shrNameV.setText(addressModel.getConsignee_contact());
        shrPhoneV.setText(addressModel.getConsignee_phone());
    }

    /**
     * Routes each click either to the host's pageHandler, with an OPEN_* code, an int and a
     * payload, or to a dialog whose action code leads back to callback: 0 approve, 1 cancel order,
     * 2 cancel approval, 3 remark, 4 internal note, 5 freight, 6 special price.
     */
    private class OrderClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The cast assumes the host is MOrderDetailActivity. Clicks are ignored until
            // orderDetail has loaded.
            if (orderDetail == null) {
                return;
            }
            MOrderDetailActivity activity = (MOrderDetailActivity) getActivity();
            Map<String, String> maps = null;
            switch (v.getId()){
                //订单状态
                case R.id.order_detail_od_status_layout:
                    maps = new HashMap<>();
                    maps.put("orderid",orderDetail.getOrders_id());
                    maps.put("orderNum",orderDetail.getOrders_num());
                    activity.pageHandler.onEvent(OPEN_STATUS, 0,maps);
                    break;
                case R.id.order_detail_neibu_layout:
                    Intent it = new Intent(getActivity(),MCustomActivity.class);
                    it.putExtra("formOrder",true);
                    // Opens the customer page with the base client id, so client_info must be
                    // present in the loaded order.
                    it.putExtra("id",orderDetail.getClient_info().getBase_client_id());
                    AppConfig.startActivity(it,getActivity());
                    break;
                case R.id.dail_btn:
                    // Both dial buttons call whatever number their text view currently shows, with
                    // surrounding spaces trimmed.
                    ToastUtil.callPhone(getContext(),agentAccountV.getText().toString().trim());
                    break;
                case R.id.order_detail_od_gds_l:
                    activity.pageHandler.onEvent(OPEN_GOODS, 0,orderDetail);
                    break;
                case R.id.lay_receive_addr:
                    activity.pageHandler.onEvent(OPEN_ADDRESS, 0,orderDetail);
                    break;
                case R.id.c_dail_btn:
                    ToastUtil.callPhone(getContext(),shrPhoneV.getText().toString().trim());
                    break;
                case R.id.inner_layout:
                    // The last InputDialog argument is the action code that callback receives
                    // along with the entered text. Here 4 leads to updateInternalComment.
                    new InputDialog(getContext(), R.style.Translucent_NoTitle, "内部沟通", "请填写沟通信息，不少于4个字！","请填写沟通信息" ,true,callback,4).show();
                    break;
                case R.id.order_detail_back:
                    new InputDialog(getContext(), R.style.Translucent_NoTitle, "取消审核", "请填写撤销原因，不少于4个字！","请填写撤销原因" ,true,callback,2).show();
                    break;
                case R.id.remark_layout:
                    new InputDialog(getContext(), R.style.Translucent_NoTitle, "订单备注", "请填写订单备注，不少于4个字！","请填写订单备注" ,true,callback,3).show();
                    break;
                case R.id.xgyf_btn:
                    FreightDialog freightDialog =new FreightDialog(getContext(),
                            R.style.Translucent_NoTitle,orderDetail,callback,5);
                    freightDialog.setAnimation(R.style.dialog_up_anim);
                    freightDialog.show();
                    break;
                case  R.id.sqtpj_btn:
                    // The label picks the mode. 申请特批价 opens the dialog in mode 1, and any other
                    // label, such as 修改特批价, opens it in mode 2. showOrderDetail sets the label
                    // from apply_total.
                    if (sqtpjBtn.getText().toString().contains("申请特批价")){
                        SpecialPriceDialog specialPriceDialog =new SpecialPriceDialog(getContext(),R.style.Translucent_NoTitle,orderDetail, callback,6,1);
                        specialPriceDialog.setAnimation(R.style.dialog_up_anim);
                        specialPriceDialog.show();
                    }else{
                        SpecialPriceDialog specialPriceDialog =new SpecialPriceDialog(getContext(),R.style.Translucent_NoTitle,orderDetail, callback,6,2);
                        specialPriceDialog.setAnimation(R.style.dialog_up_anim);
                        specialPriceDialog.show();
                    }
                    break;
                //出库记录
                case R.id.order_detail_outstore_layout:
                    // The out-store record passes warehouse_model as the int argument, while the
                    // status buttons further down pass 0 for the same event.
                    activity.pageHandler.onEvent(OPEN_OUT_STORE, Integer.parseInt(orderDetail.getWarehouse_model()),orderDetail.getOrders_id());
                    break;
                //支付记录
                case R.id.order_detail_pay_rcd_layout:
                case R.id.order_detail_has_pay1_layout:
                    if (orderDetail != null) {
                        maps = new HashMap<>();
                        maps.put("orderNum", orderDetail.getOrders_num());
                        maps.put("should_pay", orderDetail.getDiscount_total());
                        maps.put("has_pay", orderDetail.getAccount_paid());
                        maps.put("need_pay", orderDetail.getAccount_notpaid());
                        maps.put("orders_id", orderDetail.getOrders_id());
                        // canPay is false when either amount is empty or when discount_total is
                        // the literal string 0. The check compares strings, so 0.00 gives true.
                        // Example: paid 30, not paid 20, total 50 gives true.
                        maps.put("canPay", StringUtils.isEmpty(orderDetail.getAccount_paid()) || StringUtils.isEmpty(orderDetail.getAccount_notpaid())
                                || "0".equals(orderDetail.getDiscount_total()) ? "false" : "true");
                        activity.pageHandler.onEvent(OPEN_PAY, 0, maps);
                    }
                    break;
                //订单留言
                case R.id.message_layout:
                    // The message page gets the orderId field read from the arguments, not
                    // orderDetail's orders_id.
                    activity.pageHandler.onEvent(OPEN_MESSAGE, 0,orderId);
                    break;
                //发票
                case R.id.order_detail_invoice_layout:
                    activity.pageHandler.onEvent(OPEN_INVOICE, 0,orderDetail);
                    break;
                //附件
                case R.id.order_detail_extra_layout:
                    activity.pageHandler.onEvent(OPEN_EXTRA, 0,orderDetail.getOrders_id());
                    break;
                //操作记录
                case R.id.order_detail_opr_layout:
                    activity.pageHandler.onEvent(OPEN_LOG, 0,orderDetail.getLog_orders());
                    break;
                // 再次购买
                case R.id.buy_again_btn:
                    copyOrder(orderId);
                    break;
                case R.id.order_detail_cancle:
                    new InputDialog(getContext(), R.style.Translucent_NoTitle, "取消订单", "若取消订单，请填写原因！","请填写原因", true, callback,1).show();
                    break;
                case R.id.cancle_send:
                case R.id.cancle_ships:
                case R.id.order_detail_out_store:
                case R.id.order_detail_send:
                case R.id.confirm_received:
                    activity.pageHandler.onEvent(OPEN_OUT_STORE, 0,orderDetail.getOrders_id());
                    break;
                case R.id.order_detail_let_msg:
                    // Approval dialog. Unlike the other InputDialogs it passes false and an empty
                    // hint, and its code 0 sends the entered remark through submitReview.
                    new InputDialog(getContext(), R.style.Translucent_NoTitle, "通过审核", "备注","", false, callback,0).show();
                    break;
            }
        }
    }

    /**
     * Receives dialog results by action code. obj is turned into a string and used as the remark
     * or note for codes 0 to 4. Codes 5 and 6 only reload the details, code 500 finishes the host
     * activity, and any other code is ignored.
     */
    private ActionCallback callback = new ActionCallback() {
        @Override
        public void callBack(int action, Object obj) {
            String result = obj.toString();
            if(action == 0){
                submitReview(result);
            }else if (action == 1){
                cancelOrder(result);
            }else if (action == 2){
                cancelAudit(result);
            }else if (action ==3){
                updateRemark(result);
            }else if (action ==4){
                updateInternalComment(result);
            }else if (action == 5){
                loadDetail(orderId);
            }else if (action == 6){
                loadDetail(orderId);
            }else if (action == 500){
                getActivity().finish();
            }
        }
    };
}
