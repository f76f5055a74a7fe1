/*
 * Builds and submits one client's order or return request from the shared cart, in a mode read
 * from MOrderValetActivity.isOrderMode. On view creation it loads the client record and, in order
 * mode, the saved addresses from the local database, then fills the client, goods, address,
 * invoice and price sections. Address and invoice picks come back through onActivityResult, and
 * date and shipping picks come back through dialogCallback; each one updates the form and, where
 * it matters, the payable total. The submit buttons build an MSubnitItem and a request map, which
 * is either sent as request 411 and handled in networkSuccess, or stored as a pending local
 * record. Sent orders whose response reports short stock feed the returned limits back into the
 * cart.
 */
package rs.dhb.manager.placeod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.NoOpObserver;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.DateSelectDialog;
import com.rs.dhb.view.SendMethodDialog;
import com.rsung.dhbplugin.util.DeviceInfo;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.db.BaseClient;
import data.dhb.db.CommonAddress;
import data.dhb.db.MOrderLocalBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MReceiveAddrListActivityNew;
import rs.dhb.manager.order.activity.MInvoiceChoiceActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MSubnitItem;

/**
 * Order-placing and return-submitting screen for one client. The mode comes only from
 * MOrderValetActivity.isOrderMode, and the cart comes from MHomeActivity.cartMap, so both
 * must be set before this fragment binds its views.
 */
public class MSubmitOrderFragment extends DHBFragment implements NetworkCallback {

    /**
     * Action codes passed to dialogCallback by the date and shipping dialogs; ACTION_DISMISS
     * closes the date dialog without a choice.
     */
    public static final int ACTION_DISMISS = 1;
    public static final int ACTION_DELIVERY_DATE = 2;
    public static final int ACTION_SEND_METHOD = 3;
    /**
     * Compared against the result code, not the request code, in onActivityResult, so the address
     * and invoice screens must finish with these values as their result code.
     */
    public static final int REQUEST_ADDRESS = 4;
    public static final int REQUEST_INVOICE = 5;
    /**
     * Each bound view below is null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.order_list)
    RelativeLayout mOrderList;
    @BindView(R.id.tv_client_name)
    TextView mTvClientName;
    @BindView(R.id.tv_pay_method)
    TextView mTvPayMethod;
    @BindView(R.id.ll_buy_info)
    LinearLayout mLlBuyInfo;
    @BindView(R.id.tv_list_number)
    TextView mTvListNumber;
    @BindView(R.id.ll_show_more)
    LinearLayout mLlShowMore;
    @BindView(R.id.ll_list_number)
    LinearLayout mLlListNumber;
    @BindView(R.id.img_container)
    LinearLayout mImgContainer;
    @BindView(R.id.img_price)
    TextView mImgPrice;
    @BindView(R.id.ll_list)
    LinearLayout mLlList;
    @BindView(R.id.order_addr)
    RelativeLayout mOrderAddr;
    @BindView(R.id.order_invoice)
    RelativeLayout mOrderInvoice;
    @BindView(R.id.order_delivery)
    RelativeLayout mOrderDelivery;
    @BindView(R.id.delivery_time)
    TextView mDeliveryTime;
    @BindView(R.id.order_dispatch)
    RelativeLayout mOrderDispatch;
    @BindView(R.id.send_method)
    TextView mSendMethod;
    @BindView(R.id.addod_gds_rcv_addr)
    TextView mAddodGdsRcvAddr;
    @BindView(R.id.tv_addr_title)
    TextView mTvAddrTitle;
    @BindView(R.id.addod_rcv_person_name)
    TextView mAddodRcvPersonName;
    @BindView(R.id.addod_rcv_person_phone)
    TextView mAddodRcvPersonPhone;
    @BindView(R.id.addod_rcv_add)
    TextView mAddodRcvAdd;
    /**
     * Holds the formatted goods total; refreshInvoice and refreshTotalPrice read it back by
     * parsing its text, so it must be filled before they can give correct figures.
     */
    @BindView(R.id.order_total_price)
    TextView mOrderTotalPrice;
    @BindView(R.id.extra_info)
    ClearEditText mExtraInfo;
    @BindView(R.id.communication_info)
    ClearEditText mCommunicationInfo;
    @BindView(R.id.communication_info_title)
    TextView mCommunicationInfoTitle;
    @BindView(R.id.extra_info_title)
    TextView mExtraInfoTitle;
    @BindView(R.id.addod_gds_tax)
    TextView mAddodGdsTax;
    /**
     * Freight typed in by hand; in order mode a text watcher recomputes the payable total after
     * every edit.
     */
    @BindView(R.id.et_freight)
    EditText mEtFreight;
    @BindView(R.id.line_communication)
    RelativeLayout mLineCommunication;
    /**
     * Tax text always starts with "+", which refreshTotalPrice strips off before parsing.
     */
    @BindView(R.id.order_taxes)
    TextView mOrderTaxes;
    @BindView(R.id.rl_taxes)
    RelativeLayout mRlTaxes;
    @BindView(R.id.rl_freight)
    RelativeLayout mRlFreight;
    /**
     * Payable total; in return mode it shows the raw cart total instead, and it is stored as the
     * order price of a locally saved record.
     */
    @BindView(R.id.addod_all_price_price)
    TextView mRealTotalPrice;
    @BindView(R.id.addBtn)
    Button mAddBtn;
    @BindView(R.id.shoppingcar_f_layout)
    ScrollView mShoppingcarFLayout;
    @BindView(R.id.btn_layout)
    LinearLayout mBtnLayout;
    @BindView(R.id.addLocalBtn)
    Button mAddLocalBtn;
    // 需要跟踪的界面名称
    private static final String PAGE_NAME = "MSubmitOrderActivity";
    /**
     * Copied from the fragment arguments by initArgsAndData.
     */
    private String clientId;
    /**
     * Null for a new order; set when the order is saved locally or the fragment is opened on a
     * stored one. It decides how the local number is built and which stored record is deleted
     * after a successful submit.
     */
    private String orderUuid;
    private String ordersId;
    private BaseClient baseClient;
    private BroadcastReceiver addressReceiver;
    private CommonAddress addressModel;
    /**
     * Milliseconds at view creation, used as the local order number body when submitting directly.
     */
    private String currentTimestamp;
    /**
     * Number of an existing local order, used instead of the timestamp when orderUuid is set.
     */
    private String localOrdersNumber;
    private String clientName;
    /**
     * Tax as a fraction of the goods total, e.g. a 13 percent invoice gives 0.13; it is 0 when no
     * invoice is needed.
     */
    private double taxRate;

    /**
     * Invoice choice keyed by names such as "invoicetype" and "point"; null until refreshInvoice
     * or the invoice screen fills it.
     */
    private HashMap<String, String> invoiceParams;
    private DateSelectDialog dateDialog;
    private SendMethodDialog sendMethodDialog;
    /**
     * Keys under which PageTracker keeps the last chosen shipping method and delivery date.
     */
    private final String sendMethodKey = "str_sendMethod";
    private final String sendTimeKey = "str_sendTime";
    /**
     * Addresses from the database plus any that arrive by broadcast; handed whole to the address
     * list screen.
     */
    private ArrayList<CommonAddress> addressList = new ArrayList<>();
    /**
     * Shared callback for both picker dialogs; showPickerDialog must have created the matching
     * dialog before its action arrives, since each branch dismisses that field.
     */
    private ActionCallback dialogCallback = new ActionCallback() {
        @Override
        public void callBack(int action, Object data) {
            switch (action) {
                case ACTION_DELIVERY_DATE:
                    String time = (String) data;
                    // A date earlier than today shows a toast and returns early, leaving the
                    // dialog open so another date can be chosen.
                    if (DateUtils.compareDate(time, DateUtils.getCurrentDate("yyyy-MM-dd")) == -1) {
                        ToastUtil.show(getActivity(),"交货日期不能小于今天");
                        return;
                    }
                    // Empty, null and "ok" results keep the current label, but the value is still
                    // saved below.
                    if (time != null && !time.equals("") && !time.equals("ok")) {
                        mDeliveryTime.setText(time);
                    }
                    dateDialog.dismiss();
                    PageTracker.saveValue(getActivity(), sendTimeKey, time);
                    break;
                case ACTION_DISMISS:
                    dateDialog.dismiss();
                    break;
                case ACTION_SEND_METHOD:
                    // The chosen method is saved under two keys; only "default_send_method" is
                    // read back, by applyDefaultSendMethod.
                    String data1 = (String) data;
                    mSendMethod.setText(data1);
                    //保存为默认发送方式
                    PageTracker.saveValue(getContext(), "default_send_method", data1);
                    sendMethodDialog.dismiss();
                    PageTracker.saveValue(getActivity(), sendMethodKey, data1);
                    break;
            }
        }
    };

    /**
     * 生成新的提交订单fragment
     */
    public static MSubmitOrderFragment newInstance(String clientId, String clientName, String ordersId, String uuid, String ordersNumber) {
        // Packs the five values under the keys that initArgsAndData reads back; any of them may be
        // null.
        Bundle args = new Bundle();
        MSubmitOrderFragment fragment = new MSubmitOrderFragment();
        args.putString("clientID", clientId);
        args.putString("uuid", uuid);
        args.putString("orderId", ordersId);
        args.putString("local_orders_number", ordersNumber);
        args.putString("client_name", clientName);
        fragment.setArguments(args);
        return fragment;
    }

    private void registerAddressReceiver() {
        // Appends each broadcast address to addressList without refreshing the view, so it shows
        // up only on the next refreshAddress or in the list screen.
        addressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CommonAddress address = intent.getParcelableExtra("address");
                addressList.add(address);
            }
        };
        // Registered on every view creation and unregistered in onDestroyView, so the pair stays
        // balanced across view rebuilds.
        getContext().registerReceiver(addressReceiver, new IntentFilter("addressAddrList"));
    }

    private void initArgsAndData() {
        clientId = getArguments().getString("clientID");
        orderUuid = getArguments().getString("uuid");
        ordersId = getArguments().getString("orderId");
        localOrdersNumber = getArguments().getString("local_orders_number");
        clientName = getArguments().getString("client_name");
        // The loading dialog is dismissed from either callback of the client query.
        LoadingDialog.show(getContext(), "");
        // The whole form is filled only after the client record arrives, since bindClientInfo
        // reads baseClient.
        DbRxHelper.queryClientById(clientId).subscribe(new NoOpObserver<BaseClient>() {
            @Override
            public void onNext(@NonNull BaseClient value) {
                baseClient = value;
                bindClientInfo();
                LoadingDialog.dismiss();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.show(getContext(), "加载失败");
                LoadingDialog.dismiss();
            }
        });

        // Saved addresses are loaded only for orders; return mode shows the fixed return address
        // from the system settings.
        if (MOrderValetActivity.isOrderMode) {
            DbRxHelper.queryAddresses(clientId).subscribe(new NoOpObserver<List<CommonAddress>>() {
                @Override
                public void onNext(@NonNull List<CommonAddress> value) {
                    addressList.addAll(value);
                    refreshAddress();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }
            });
        }
        registerAddressReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On the address result, a missing or null "addressmodel" extra returns early and also
        // skips the invoice check below.
        if (resultCode == REQUEST_ADDRESS) {
            if (data == null || data.getParcelableExtra("addressmodel") == null) {
                return;
            } else {
                addressModel = data.getParcelableExtra("addressmodel");
                refreshAddress();
            }
        }
        if (resultCode == REQUEST_INVOICE && data != null && data.getSerializableExtra("invoiceParam") != null) {
            invoiceParams = (HashMap<String, String>) data.getSerializableExtra("invoiceParam");
            refreshInvoice();
            // refreshTotalPrice runs after refreshInvoice because it reads the tax text that
            // refreshInvoice has just written.
            refreshTotalPrice();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must come before initArgsAndData, whose callbacks write into the bound
        // views.
        View view = inflater.inflate(R.layout.fgm_m_submit_od, null);
        ButterKnife.bind(this, view);
        // Captured once per view creation, so repeated direct submits from the same view reuse the
        // same local number.
        currentTimestamp = String.valueOf(System.currentTimeMillis());
        initArgsAndData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration done in initArgsAndData.
        getContext().unregisterReceiver(addressReceiver);
    }

    private void refreshAddress() {
        // Return mode shows the return contact, phone and address from the system settings, hiding
        // each line whose value is null.
        if (!MOrderValetActivity.isOrderMode) {
            mAddodRcvAdd.setVisibility(View.GONE);
            mTvAddrTitle.setText("退货地址");
            //设置默认数据
            String contact = MHomeActivity.systemInfo.getOrder_set().getReturns_contact();
            String phone = MHomeActivity.systemInfo.getOrder_set().getReturns_phone();
            String address = MHomeActivity.systemInfo.getOrder_set().getReturns_address();
            if (contact == null) {
                mAddodRcvPersonName.setVisibility(View.GONE);
            } else {
                mAddodRcvPersonName.setText(contact);
            }
            if (address == null) {
                mAddodGdsRcvAddr.setVisibility(View.GONE);
            } else {
                mAddodGdsRcvAddr.setVisibility(View.VISIBLE);
                mAddodGdsRcvAddr.setText(address);
            }
            // A missing phone forces the contact line visible again, even if the contact was
            // hidden above.
            if (phone == null) {
                mAddodRcvPersonName.setVisibility(View.VISIBLE);
                mAddodRcvPersonPhone.setVisibility(View.GONE);
            } else {
                mAddodRcvPersonPhone.setVisibility(View.VISIBLE);
                mAddodRcvPersonPhone.setText(phone);
            }
            // The tag keeps the raw return address; in order mode it holds only the detail part.
            mAddodGdsRcvAddr.setTag(address);
        } else {
            // Order mode shows the chosen or default address, or only the add-address prompt when
            // neither exists.
            CommonAddress receiveAddress = findDefaultAddress();
            if (receiveAddress != null) {
                mAddodRcvAdd.setVisibility(View.GONE);
                mAddodRcvPersonName.setVisibility(View.VISIBLE);
                mAddodRcvPersonPhone.setVisibility(View.VISIBLE);
                mAddodGdsRcvAddr.setVisibility(View.VISIBLE);
                mAddodRcvPersonName.setText(receiveAddress.getContact());
                mAddodRcvPersonPhone.setText(receiveAddress.getPhone());
                // The displayed text is the region plus the detail joined with no separator, and
                // this text is what buildSubmitItem sends as consignee_address.
                mAddodGdsRcvAddr.setText(receiveAddress.getAddress() + receiveAddress.getAddress_detail());
                mAddodGdsRcvAddr.setTag(receiveAddress.getAddress_detail());
            } else {
                mAddodRcvAdd.setVisibility(View.VISIBLE);
                mAddodRcvPersonName.setVisibility(View.GONE);
                mAddodRcvPersonPhone.setVisibility(View.GONE);
                mAddodGdsRcvAddr.setVisibility(View.GONE);
            }
        }
    }

    public void refreshInvoice() {
        String item = null;
        // A null or "F" choice becomes an explicit {"invoicetype":"F"} map, hides the tax row and
        // zeroes the rate, so later code can read the type without a null check.
        if (invoiceParams == null || "F".equals(invoiceParams.get("invoicetype"))) {
            invoiceParams = new HashMap<>();
            invoiceParams.put("invoicetype", "F");
            item = "不需要发票";
            mAddodGdsTax.setText(item);
            mRlTaxes.setVisibility(View.GONE);
            taxRate = 0d;
            return;
        }
        if (invoiceParams.get("invoicetype").equals("F")) {
            item = "不需要发票";
            taxRate = 0d;
        } else if (invoiceParams.get("invoicetype").equals("P")) {
            item = "普通发票(" + invoiceParams.get("point") + "%)";
            // "point" is a percentage string: "13" gives the label "…(13%)" and a taxRate of 13 /
            // 100 = 0.13.
            taxRate = Double.valueOf(invoiceParams.get("point"))/(double)100;
        } else if (invoiceParams.get("invoicetype").equals("Z")) {
            item = "增值税发票(" + invoiceParams.get("point") + "%)";
            taxRate = Double.valueOf(invoiceParams.get("point"))/(double)100;
        }
        mAddodGdsTax.setText(item);
        // Tax equals goods total times rate; a total of 200 at a rate of 0.13 gives 26, shown as
        // "+" and the formatted 26.
        double tax = StringUtils.parseTextDouble(mOrderTotalPrice, true) * taxRate;
        mOrderTaxes.setText("+" + PriceFormatter.formatPrice(tax));
        mRlTaxes.setVisibility(View.VISIBLE);
    }

    /**
     * 设置实付款=订单金额+邮费+增值税
     */
    private void refreshTotalPrice() {
        double taxes = 0;
        // Hidden tax text is ignored, so a stale value left from an earlier invoice choice does
        // not count once "no invoice" is picked.
        if (mOrderTaxes.getText() != null && mOrderTaxes.getVisibility() == View.VISIBLE) {
            String taxesStr = mOrderTaxes.getText().toString();
            // Drops the leading "+" written by refreshInvoice.
            taxesStr = taxesStr.substring(1);
            taxes = StringUtils.toDouble(taxesStr);
        }
        double orderPrice = StringUtils.parseTextDouble(mOrderTotalPrice,false);
        double freight = StringUtils.parseTextDouble(mEtFreight,true);
        // Payable total = tax + goods + freight; for example 26 + (200 + 10) gives the formatted
        // 236.
        String realPainPriceStr = PriceFormatter.formatPrice(taxes + (orderPrice + freight));
        mRealTotalPrice.setText(realPainPriceStr);

    }

    private CommonAddress findDefaultAddress() {
        CommonAddress mReceiveAddressModel = null;
        // An empty address list returns null even when an address was picked earlier, so the view
        // then shows the add-address prompt.
        if (addressList == null || addressList.size() == 0) {
            return null;
        }
        // 先找找选中的地址
        if (addressModel != null) {
            mReceiveAddressModel = addressModel;
            return mReceiveAddressModel;
        }
        // 找找默认地址
        for (CommonAddress address : addressList) {
            if ("T".equals(address.getIs_default())) {
                mReceiveAddressModel = address;
                // Caches the default as the picked address, so buildSubmitItem uses its consignee
                // and city.
                addressModel = mReceiveAddressModel;
                return mReceiveAddressModel;
            }
        }
        // 返回空地址.
        return null;
    }

    /**
     * 显示客户信息并初始化订单各项内容
     */
    private void bindClientInfo() {
        // Called once the client record has loaded; loadTotalPrice runs last, and its callback
        // recomputes the payable total with the invoice state set here.
        mTvClientName.setText(baseClient.getClient_name());
        mTvPayMethod.setText(baseClient.getClearing_form());
        updateModeViews();
        loadListNumber();
        applyDefaultSendMethod();
        showGoodsImages();
        refreshAddress();
        // Returns need no invoice or freight, so the tax row stays untouched and no watcher is
        // added.
        if (MOrderValetActivity.isOrderMode) { // 退货不需要发票信息
            refreshInvoice();
            addFreightWatcher();
        }
        loadTotalPrice();
    }

    //赋值
    private void applyDefaultSendMethod() {
        // Fills in the last saved shipping method, if any, so the user need not pick it each time.
        if (!StringUtils.isEmpty(PageTracker.getValue(getContext(), "default_send_method"))) {
            mSendMethod.setText(PageTracker.getValue(getContext(), "default_send_method"));
        }
    }

    private void addFreightWatcher() {
        mEtFreight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshTotalPrice();
            }
        });
    }

    /**
     * 根据模式(订货或者退货)修改部分控件的可见性和功能
     */
    private void updateModeViews() {
        if (!MOrderValetActivity.isOrderMode) {
            mAddBtn.setText("提交退货申请");
            mExtraInfoTitle.setText("退货备注");
            mOrderDelivery.setVisibility(View.GONE);
            mOrderDispatch.setVisibility(View.GONE);
            mOrderInvoice.setVisibility(View.GONE);
            mLlBuyInfo.setVisibility(View.GONE);
            // Removes the click handler, so the return address cannot be changed in return mode.
            mOrderAddr.setOnClickListener(null);

        } else {
            mAddBtn.setText("提交订单");
            mExtraInfoTitle.setText("订单备注");
            mOrderDelivery.setVisibility(View.VISIBLE);
            mOrderInvoice.setVisibility(View.VISIBLE);
            mOrderDispatch.setVisibility(View.VISIBLE);
            mLlBuyInfo.setVisibility(View.VISIBLE);
        }
    }

    private void loadTotalPrice() {
        // Computes the cart total through DbRxHelper; in return mode it goes straight into the
        // payable field, since returns have no tax or freight.
        DbRxHelper.computeCartTotal(MHomeActivity.cartMap).subscribe(new NoOpObserver<Double>() {
            @Override
            public void onNext(@NonNull Double value) {
                if (!MOrderValetActivity.isOrderMode) {
                    mRealTotalPrice.setText(PriceFormatter.formatPrice(value));
                } else {
                    mOrderTotalPrice.setText(PriceFormatter.formatPrice(value));
                    refreshTotalPrice();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows cart goods thumbnails in one row, limiting how many are drawn by how many fit across
     * the screen.
     */
    private void showGoodsImages() {
        List<MCartOfflineGoodsModel> imgList = new ArrayList<>();
        imgList.addAll(MHomeActivity.cartMap.values());
        int margin = PriceFormatter.getDimen(R.dimen.dimen_8_dip);
        int padding = PriceFormatter.getDimen(R.dimen.dimen_20_dip);
        // Row width available to thumbnails plus one spare margin, so the last image needs no
        // trailing gap.
        int paddingLeft = AppConfig.screenWidth - (padding * 2) + margin; //获取父容器的宽
        int viewWidth = PriceFormatter.getDimen(R.dimen.dimen_104_dip) + margin; //获取图片的宽 加上间距
        // Thumbnails that fit: if the width is 984 and each image plus gap is 336, then 984 / 336
        // gives 2 after integer division.
        int count = (int) (paddingLeft / viewWidth);
        int view = PriceFormatter.getDimen(R.dimen.dimen_104_dip);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(view, view);
        ViewGroup.LayoutParams layoutLine = new ViewGroup.LayoutParams(PriceFormatter.getDimen(R.dimen.dimen_8_dip), view);
        mImgContainer.removeAllViews();


        // With count 4, carts of 3 items or of 5 and more draw 3 thumbnails, while carts of 0 to 2
        // items or exactly 4 draw all of them.
        if (imgList.size() >= count - 1 && imgList.size() != count) {
            for (int i = 0; i < count - 1; i++) {
                SimpleDraweeView imgView = new SimpleDraweeView(getContext());
                imgView.setLayoutParams(layout);
                if (StringUtils.isEmpty(imgList.get(i).goods_picture)) {
                    // Missing pictures show R.drawable.invalid in this branch and
                    // R.drawable.invalid2 in the other.
                    imgView.setImageResource(R.drawable.invalid);
                } else {
                    imgView.setImageURI(Uri.parse(imgList.get(i).goods_picture));
                }
                mImgContainer.addView(imgView);
                View line = new View(getContext());
                line.setLayoutParams(layoutLine);
                line.setBackgroundColor(getResources().getColor(R.color.white));
                mImgContainer.addView(line);
            }

        } else {
            for (int i = 0; i < imgList.size(); i++) {
                SimpleDraweeView imgView = new SimpleDraweeView(getContext());
                imgView.setLayoutParams(layout);
                if (StringUtils.isEmpty(imgList.get(i).goods_picture)) {
                    imgView.setImageResource(R.drawable.invalid2);
                } else {
                    imgView.setImageURI(Uri.parse(imgList.get(i).goods_picture));
                }
                mImgContainer.addView(imgView);
                View line = new View(getContext());
                line.setLayoutParams(layoutLine);
                line.setBackgroundColor(getResources().getColor(R.color.white));
                // The show-more row is hidden only when this loop runs at least once, so an empty
                // cart leaves it as laid out.
                mLlShowMore.setVisibility(View.GONE);
                mImgContainer.addView(line);
            }
        }
    }

    private void loadListNumber() {
        // value[0] is the number of kinds of goods and value[1] is the number of pieces; the
        // result is delivered on the main thread because it updates a view.
        DbRxHelper.computeCartCounts(MHomeActivity.cartMap).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoOpObserver<double[]>() {
            @Override
            public void onNext(@NonNull double[] value) {
                String total = "共" + PriceFormatter.formatNumber("" + value[0]) + "种商品 " + PriceFormatter.formatNumber("" + value[1]) + "个";
                mTvListNumber.setText(total);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @OnClick({R.id.order_list, R.id.ll_list, R.id.order_addr, R.id.order_dispatch,
            R.id.order_invoice, R.id.order_delivery, R.id.addLocalBtn, R.id.addBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_list:
                // Both the order header and the goods list go back to the cart screen.
                back();
                break;
            case R.id.ll_list:
                back();
                break;
            case R.id.order_addr:
                //到收货地址列表选地址
                Intent addrInt = new Intent(getActivity(), MReceiveAddrListActivityNew.class);
                // Opens the address list in choose mode with the current list; the result is read
                // back in onActivityResult when its result code is REQUEST_ADDRESS.
                addrInt.putExtra("type", MReceiveAddrListActivityNew.AddrListMode.Choose);
                addrInt.putExtra("client_id", clientId);
                addrInt.putExtra("orders_id", ordersId);
                addrInt.putParcelableArrayListExtra("ADDRLIST", addressList);
                startActivityForResult(addrInt, 0);
                break;
            case R.id.order_dispatch:
                showPickerDialog(R.id.order_dispatch);
                break;
            case R.id.order_invoice:
                //到发票选择
                Intent invoiceInt = new Intent(getActivity(),MInvoiceChoiceActivity.class);
                // The current invoice choice is passed along so the invoice screen can show it,
                // and the new one returns under the same "invoiceParam" key.
                invoiceInt.putExtra("type", "");
                invoiceInt.putExtra("invoiceParam", invoiceParams);
                invoiceInt.putExtra("baseClient", baseClient);
                invoiceInt.putExtra("client_id", clientId);
                startActivityForResult(invoiceInt, 0);
                break;
            case R.id.order_delivery:
                showPickerDialog(R.id.order_delivery);
                break;
            case R.id.addLocalBtn:
                // Both buttons pass the return-mode flag as the second argument; the third
                // argument decides whether the order is stored locally instead of sent.
                submitOrder(buildSubmitItem(), !MOrderValetActivity.isOrderMode, true);
                break;
            case R.id.addBtn:
                submitOrder(buildSubmitItem(), !MOrderValetActivity.isOrderMode, false);
                break;
        }

    }

    private void back() {
        // Goes back by running the shell "input keyevent 4" command (the Android back key); an
        // IOException is only printed.
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec("input keyevent 4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showPickerDialog(int btnId) {
        switch (btnId) {
            case R.id.order_delivery://显示日历
                // Dialogs are rebuilt on each click and kept in fields so dialogCallback can
                // dismiss them.
                dateDialog = new DateSelectDialog(getContext(), R.style.Translucent_NoTitle, dialogCallback, null, 0);
                dateDialog.setAnimStyle(R.style.dialog_up_anim);
                dateDialog.show();
                break;
            case R.id.order_dispatch:
                // The shipping choices are the delivery list from the system order settings,
                // converted to an array.
                sendMethodDialog = new SendMethodDialog(getContext(), R.style.Translucent_NoTitle, dialogCallback, MHomeActivity.systemInfo.getOrder_set().getDelivery().toArray(new String[MHomeActivity.systemInfo.getOrder_set().getDelivery().size()]), 0);
                sendMethodDialog.setAnimStyle(R.style.dialog_up_anim);
                sendMethodDialog.show();
                break;
        }
    }

    /**
     * Collects form values into an MSubnitItem; it returns null when a required delivery date is
     * missing, and submitOrder then does nothing.
     */
    private MSubnitItem buildSubmitItem() {
        MSubnitItem item = new MSubnitItem();
        // A null invoice map counts as "F", and every invoice field below becomes "".
        String invoiceType = invoiceParams == null ? "F" : invoiceParams.get("invoicetype"); // 默认不需要发票
        item.setInvoice_type(invoiceType);

        // The date is required only in order mode when the settings have delivery_date "T" and
        // option "required"; an empty label or the "请选择" placeholder both count as unset.
        if (MHomeActivity.systemInfo.getOrder_set().getDelivery_date().equals("T")
                && MHomeActivity.systemInfo.getOrder_set().getDelivery_date_option().equals("required")
                && (StringUtils.isEmpty(mDeliveryTime.getText().toString()) || "请选择".equals(mDeliveryTime.getText().toString())) && MOrderValetActivity.isOrderMode) {
            ToastUtil.show(getContext(), "请选择交货时间");
            return null;
        }
        item.setDelivery_date(mDeliveryTime.getText().toString());

        // With no picked address, the client name is the consignee and the client area is the
        // city.
        item.setConsignee(addressModel == null ? baseClient.getClient_name() : addressModel.getConsignee()); // 收货人默认是客户名称
        item.setConsignee_contact(mAddodRcvPersonName.getText().toString());
        item.setConsignee_phone(mAddodRcvPersonPhone.getText().toString());
        item.setConsignee_address(mAddodGdsRcvAddr.getText().toString());
        item.setCity_id(addressModel == null ? baseClient.getArea_id() : addressModel.getCity_id());
        item.setRemark(mExtraInfo.getText().toString()); // 标记/备注
        item.setShips_type(mSendMethod.getText().toString()); // 配送方式
        // 以下为发票信息
        item.setInvoice_title(invoiceParams == null ? "" : invoiceParams.get("invoice_title"));
        item.setInvoice_content(invoiceParams == null ? "" : invoiceParams.get("invoice_content"));
        item.setBank(invoiceParams == null ? "" : invoiceParams.get("bank"));
        item.setBank_account(invoiceParams == null ? "" : invoiceParams.get("bank_account"));
        item.setTaxpayer_number(invoiceParams == null ? "" : invoiceParams.get("taxpayer_number"));
        item.setRegister_address(invoiceParams == null ? "" : invoiceParams.get("register_address"));
        item.setRegister_tel(invoiceParams == null ? "" : invoiceParams.get("register_tel"));
        // Freight is sent as the raw text typed, without parsing.
        item.setSendFee(mEtFreight.getText().toString());
        item.setInnerCommun(mCommunicationInfo.getText().toString());
        return item;
    }

    /*提交订单*/
    private void submitOrder(MSubnitItem subnitItem, boolean isSync, boolean isSaveLocal) {
        // A null item means validation failed and its toast has already been shown.
        if (subnitItem != null) {
            // An empty or missing cart is refused before any dialog is shown.
            if (MHomeActivity.cartMap == null || MHomeActivity.cartMap.size() == 0) {
                ToastUtil.show(getContext(), "购物车为空");
                return;
            }
            LoadingDialog.show(getContext(), "提交中...");
            String url = C.BaseUrl;
            Map<String, String> obj = new HashMap<>();
            obj.put("skey", AppConfig.skey);
            obj.put("cart", buildCartJson());
            obj.put("client_id", clientId);
            obj.put("client_name", clientName);
            obj.put("remark", subnitItem.getRemark());
            // One specific manufacturer-plus-model string is reported as "android_pda"; all other
            // devices report "android".
            String phone_type = DeviceInfo.getManufacturer() + DeviceInfo.getModel();
            if ("kaicomK7".equals(phone_type)) {
                obj.put("source_device", "android_pda");
            } else {
                obj.put("source_device", "android");
            }
            // Returns send the return contact from the settings; orders send consignee, invoice,
            // delivery, shipping, internal note and freight fields.
            if (!MOrderValetActivity.isOrderMode) {
                obj.put("returns_contact", MHomeActivity.systemInfo.getOrder_set().getReturns_contact());
                obj.put("returns_phone", MHomeActivity.systemInfo.getOrder_set().getReturns_phone());
                obj.put("returns_address", MHomeActivity.systemInfo.getOrder_set().getReturns_address());
            } else {
                obj.put("consignee", subnitItem.getConsignee());
                obj.put("consignee_contact", subnitItem.getConsignee_contact());
                obj.put("consignee_phone", subnitItem.getConsignee_phone());
                obj.put("consignee_address", subnitItem.getConsignee_address());
                obj.put("register_address", subnitItem.getRegister_address());
                obj.put("register_tel", subnitItem.getRegister_tel());
                obj.put("city_id", subnitItem.getCity_id());
                obj.put("invoice_type", subnitItem.getInvoice_type());
                obj.put("delivery_date", subnitItem.getDelivery_date());
                obj.put("distrib_mode", subnitItem.getShips_type());
                // 发票信息
                obj.put("invoice_title", subnitItem.getInvoice_title());
                obj.put("invoice_content", subnitItem.getInvoice_content());
                obj.put("bank", subnitItem.getBank());
                obj.put("bank_account", subnitItem.getBank_account());
                obj.put("account_name", subnitItem.getAccount_name());
                obj.put("taxpayer_number", subnitItem.getTaxpayer_number());

                obj.put("internal_comtion", subnitItem.getInnerCommun());
                obj.put("freight", subnitItem.getSendFee());

            }

            // Second-precision timestamp used as the order name and as the body of the local
            // number when saving locally.
            String orderName = DateUtils.getCurrentDate("yyyyMMddHHmmss");
            String localNumber = "";
            try {
                // New orders get "dh" (order) or "th" (return) plus the order name or creation
                // timestamp, e.g. "dh" + "20240101093000"; stored orders reuse localOrdersNumber,
                // prefixed only if it has no "h", since both prefixes contain that letter.
                if (orderUuid == null) {
                    if (currentTimestamp != null) {
                        if (!currentTimestamp.contains("h")) {
                            localNumber = (MOrderValetActivity.isOrderMode ? "dh" : "th") + (isSaveLocal ? orderName : currentTimestamp);
                        } else {
                            localNumber = isSaveLocal ? orderName : currentTimestamp;
                        }
                    } else {
                        localNumber = "";
                    }
                } else {
                    localNumber = "";
                    if (localOrdersNumber != null) {
                        if (!localOrdersNumber.contains("h")) {
                            localNumber = MOrderValetActivity.isOrderMode ? "dh" + localOrdersNumber : "th" + localOrdersNumber;
                        } else {
                            localNumber = localOrdersNumber;
                        }
                    }
                }
                // Empty numbers, and any of two characters or fewer, are left out of the request.
                if (localNumber.length() > 2) {
                    obj.put("local_orders_number", localNumber);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Present only when editing an existing server order.
            if (null != ordersId) {
                obj.put("orders_id", ordersId);
            }

            // The outer request names the controller and action; the inner form fields travel as
            // one JSON string under "val".
            Map<String, String> parentMap = new HashMap<>();
            parentMap.put("c", "SynManager");

            if (!MOrderValetActivity.isOrderMode) {
                parentMap.put("a", "synReturns");
            } else {
                parentMap.put("a", "synOrders");
            }
            parentMap.put("val", JsonUtils.toJson(obj));

            // Local saving stores the complete request so it can be sent later, and skips the
            // network call.
            if (isSaveLocal) {
                MOrderLocalBean localBean = new MOrderLocalBean();
                localBean.setLocal_orders_number(localNumber);
                localBean.setAccountId(MHomeActivity.systemInfo.getAccounts_id());
                localBean.setParams(JsonUtils.toJson(parentMap));
                localBean.setReturn(!MOrderValetActivity.isOrderMode);
                // A UUID is created only on the first local save, so later saves of the same order
                // reuse it.
                orderUuid = orderUuid == null ? UUID.randomUUID().toString() : orderUuid;
                localBean.setUUID(orderUuid);
                localBean.setClientName(baseClient.getClient_name());
                localBean.setOrderGoodsCount("" + MHomeActivity.cartMap.size());
                localBean.setOrderPrice(mRealTotalPrice.getText().toString());
                localBean.setClientId(clientId);
                localBean.setStatus("待同步");
                localBean.setDate(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                localBean.setOrderName(orderName);

                // 同时保存购物车
                localBean.setCartOfflineGoodsMap(new GsonBuilder().enableComplexMapKeySerialization().create().toJson(MHomeActivity.cartMap));
                saveLocalOrder(localBean, orderName);
                return;
            }
            // Request code 411 is the one networkSuccess switches on.
            RequestSender.sendRequest(this, url, 411, parentMap);

        }
    }

    /*当有减量提交的时候就将减量的商品进行刷新减量后的内容*/
    private void handleReturnItems(List<MSubmitReturnModel.DataBean.ListBean> stockList) {
        // Applies the server's reduced limits to matching cart options off the main thread, then
        // closes the loading dialog on the main thread.
        LoadingDialog.show(getContext(), "");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                boolean isMatch = true;
                // 遍历减少量的商品 依次购物车中修改它们的可加库存
                // 匹配后将该商品的isMatch 做标记
                for (MSubmitReturnModel.DataBean.ListBean bean : stockList) {
                    for (MSubmitReturnModel.DataBean.ListBean.OptionDataBean optionDataBean : bean.getOption_data()) {
                        // Options are matched by goods id in the cart and then by price_id; goods
                        // missing from the cart are skipped.
                        MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(bean.getGoods_id());
                        if (model != null) {
                            for (MCartOfflineOptionsModel optionsModel : model.optionsList) {
                                if (optionsModel == null) continue;
                                if (optionsModel.price_id.equals(optionDataBean.getPrice_id())) {
                                    optionsModel.min_ok = optionDataBean.getMin_ok();
                                    model.min_order = bean.getMin_order();
                                    optionsModel.available_ok = optionDataBean.getAvailable_ok();
                                    optionsModel.available_number = optionDataBean.getAvailable_number();
                                    isMatch = false;
                                }
                            }
                        }
                    }
                }
                // Emits false when at least one option was updated, true when none matched.
                emitter.onNext(isMatch);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoOpObserver<Boolean>() {
            @Override
            public void onNext(@NonNull Boolean value) {
                LoadingDialog.dismiss();
                if (!value) {
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoadingDialog.dismiss();
                ToastUtil.show(getContext(), "加载失败");
            }
        });
    }

    /*生成购物车提交数据*/
    private String buildCartJson() {
        // Produces one JSON entry per option of each cart goods item; e.g. a goods item with two
        // options gives two entries that share its goods_id.
        List<Map> subnits = new ArrayList();
        for (String key : MHomeActivity.cartMap.keySet()) {
            MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(key);
            for (MCartOfflineOptionsModel optionsModel : model.optionsList) {
                Map subnit = new HashMap<>();
                subnit.put("price_id", optionsModel.price_id);
                subnit.put("goods_id", model.goods_id);
                subnit.put("number", optionsModel.options_count);
                subnit.put("units", optionsModel.units);
                subnit.put("gift_number", optionsModel.zsNum);
                // A specialPrice of -1 means no special price, so "update_price" is sent only for
                // a set price.
                if (optionsModel.specialPrice != -1) { //有特价
                    subnit.put("update_price", String.valueOf(optionsModel.specialPrice));
                }
                subnits.add(subnit);
            }
        }
        Gson gson = new Gson();
        return gson.toJson(subnits);
    }

    /**
     * Stores the local record, then on success hands the order name, payable total and client name
     * to the hosting MCartActivity as event 8.
     */
    private void saveLocalOrder(MOrderLocalBean localBean, String orderName) {

        DbRxHelper.saveOrder(localBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                // The loading dialog opens when the save subscribes and closes in onNext only on
                // true, or in onError.
                LoadingDialog.show(getContext(), "");
            }

            @Override
            public void onNext(@NonNull Boolean value) {
                if (value) {
                    LoadingDialog.dismiss();
                    ((MCartActivity) getActivity()).fragmentListener.onEvent(8, 0, new String[]{orderName, mRealTotalPrice.getText().toString(), baseClient.getClient_name()});
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LoadingDialog.dismiss();
                ToastUtil.show(getContext(), "保存失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void networkSuccess(int code, Object result) {
        switch (code) {
            //订货提交
            case 411:

                // Order responses go through MSubmitReturnModel, while return responses are read
                // directly as JSON.
                if (MOrderValetActivity.isOrderMode) {
                    //根据网络请求返回值更新购物车
                    MSubmitReturnModel returnModel = (MSubmitReturnModel) JsonUtils.fromJson(result.toString(), MSubmitReturnModel.class);
                    // When no data can be parsed, the server "message" is shown, or "提交失败" if the
                    // body is not JSON or has no message.
                    if (returnModel == null || returnModel.getData() == null) {
                        String msg;
                        try {
                            JSONObject o = new JSONObject(result.toString());
                            msg = o.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg = "提交失败";
                        }
                        if (msg != null) {
                            ToastUtil.show(getContext(), msg);
                        }
                        return;
                    }
                    MSubmitReturnModel.DataBean reorderData = returnModel.getData();
                    //减量提交 (有过滤的商品)
                    if (!reorderData.is_success() && reorderData.getList() != null && reorderData.getList().size() > 0) {
                        if (returnModel.getMessage() != null) {
                            ToastUtil.show(getContext(), returnModel.getMessage());
                        }
                        handleReturnItems(reorderData.getList());
                    } else if (reorderData.isEnough()) {
                        String orderCounts = String.valueOf(reorderData.getOrders_num());
                        String amount = String.valueOf(reorderData.getDiscount_total());
                        deleteLocalOrder();
                        String clientName = baseClient.getClient_name();
                        ((MCartActivity) getActivity()).fragmentListener.onEvent(8, 0, new String[]{orderCounts, amount, clientName});
                    } else {
                        // Any other case is reported as insufficient prepaid balance.
                        ToastUtil.show(getActivity(), "预存款余额不足！");
                    }
                } else {
                    // Returns read "returns_num" and "discount_total" from "data"; a missing key
                    // throws JSONException, which is only printed.
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        JSONObject data = object.getJSONObject("data");
                        String orderCounts = data.getString("returns_num");
                        String amount = data.getString("discount_total");
                        if (orderCounts == null || amount == null) return;
                        // The stored local copy is deleted only when the return came from one.
                        if (orderUuid != null) {
                            deleteLocalOrder();
                        }
                        String clientName = baseClient.getClient_name();
                        ((MCartActivity) getActivity()).fragmentListener.onEvent(8, 0, new String[]{orderCounts, amount, clientName});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void networkFailure(int code, Object result) {

    }

    private void deleteLocalOrder() {
        // Looks up local records by uuid and deletes only the first match; both lookup and delete
        // errors are ignored.
        DbRxHelper.queryList(MOrderLocalBean.class, new String[]{"uuid"}, orderUuid).subscribe(new NoOpObserver<List<MOrderLocalBean>>() {
            @Override
            public void onNext(@NonNull List<MOrderLocalBean> val) {
                if (val != null && val.size() > 0) {
                    DbRxHelper.deleteRecord(val.get(0)).subscribe(new NoOpObserver<Boolean>() {
                        @Override
                        public void onNext(@NonNull Boolean value) {
                            Logger.d("删除成功");
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }
                    });
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

}
