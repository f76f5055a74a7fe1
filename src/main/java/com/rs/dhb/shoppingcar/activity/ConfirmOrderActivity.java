/*
 * Receives the server check result (checkItem) and the selected cart rows and packages as JSON
 * strings from the launching intent. It shows the order summary and amount due, and opens invoice
 * and coupon screens whose results trigger a new showOrder. All totals are computed in showOrder,
 * so every change of input ends by calling it. Submitting posts all order fields as one JSON val
 * with request code 415. On success the ordered price ids are zeroed in the local cart and the
 * pay-method screen opens with the response data.
 */
package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.CartDatabase;
import data.dhb.db.SimpleCartItem;

/**
 * 确认订单：收货地址、发货方式、发票、促销、优惠券、运费和应付金额，提交订单后去支付
 */
public class ConfirmOrderActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    private static final String PAGE_NAME = "ConfirmOrderActivity";
    /**
     * Used as the request code for the coupon screen; onActivityResult tests the result code 6
     * rather than this value.
     */
    private static final int REQUEST_DISCOUNT = 6;

    @BindView(R.id.order_addr)
    RelativeLayout addr;
    @BindView(R.id.order_dispatch)
    RelativeLayout dipatch;
    @BindView(R.id.order_invoice)
    RelativeLayout invoice;
    @BindView(R.id.rl_promotion)
    RelativeLayout rlPromotion;
    @BindView(R.id.rl_taxes)
    RelativeLayout rlTaxes;
    @BindView(R.id.order_delivery)
    RelativeLayout delivery;
    @BindView(R.id.extra_info)
    ClearEditText extraInfo;
    @BindView(R.id.order_total_price)
    TextView wholePrice;
    @BindView(R.id.order_promotion_tip)
    TextView orderRromotionTip;
    @BindView(R.id.send_method)
    TextView sdMethod;
    @BindView(R.id.delivery_time)
    TextView timeV;
    @BindView(R.id.addod_gds_tax)
    TextView billType;
    @BindView(R.id.addod_all_price_price)
    TextView realPrice;
    @BindView(R.id.addod_rcv_add)
    TextView choisePerson;
    @BindView(R.id.addod_rcv_person_name)
    TextView personName;
    @BindView(R.id.addod_rcv_person_phone)
    TextView personPhone;
    @BindView(R.id.tv_discounts)
    TextView tvDiscounts;
    @BindView(R.id.rl_discounts)
    RelativeLayout rlDiscounts;
    @BindView(R.id.tv_list_number)
    TextView totalCount;
    @BindView(R.id.addod_gds_rcv_addr)
    TextView personAddr;
    @BindView(R.id.order_taxes)
    TextView orderTaxes;
    @BindView(R.id.line_taxes)
    TextView lineTaxes;
    @BindView(R.id.line_promotion)
    TextView linePromotion;
    @BindView(R.id.line_discounts)
    TextView lineDiscounts;
    @BindView(R.id.line_freight)
    TextView lineFreight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.order_promotion)
    TextView tvPromotion;
    @BindView(R.id.addBtn)
    Button subMitBtn;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.img_container)
    LinearLayout imgContainer;
    @BindView(R.id.ll_show_more)
    LinearLayout llShowMore;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.order_list)
    RelativeLayout rvOrderList;
    @BindView(R.id.tv_freight_tip)
    TextView mTvFreightTip;
    @BindView(R.id.tv_freight)
    TextView mTvFreight;
    @BindView(R.id.rl_freight)
    RelativeLayout mRlFreight;

    /**
     * Replaced by the invoice screen's result, so showOrder always reads the latest invoice data.
     */
    private CheckResult.CheckItem checkItem;
    /**
     * Null means no coupon is chosen; it counts as a discount of 0 and is sent as a null id.
     */
    private CheckResult.CouponListBean coupon;
    private String cart;
    private String cartPackage;
    /**
     * getStringExtra returns null when the extra is absent, and that null is posted as is.
     */
    private String promotionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        checkItem = (CheckResult.CheckItem) getIntent().getSerializableExtra("checkItem");
        cart = getIntent().getStringExtra("cart");
        cartPackage = getIntent().getStringExtra("cart_package");
        promotionId = getIntent().getStringExtra("promotion_id");

        ibBack.setOnClickListener(this);
        invoice.setOnClickListener(this);
        rlDiscounts.setOnClickListener(this);
        subMitBtn.setOnClickListener(this);
        showOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    private void showOrder() {
        // An empty consignee shows the prompt to choose an address instead of the address fields.
        if (StringUtils.isEmpty(checkItem.getConsignee())) {
            choisePerson.setVisibility(View.VISIBLE);
        } else {
            choisePerson.setVisibility(View.GONE);
            personName.setText(checkItem.getConsignee());
            personPhone.setText(checkItem.getConsignee_phone());
            personAddr.setText(checkItem.getConsignee_address());
        }
        // The count is goods rows plus package rows; for example, 3 rows and 1 package read
        // "共4种商品". cart must be a JSON array, while the package string may be empty.
        int kinds = JsonUtils.fromJson(cart, List.class).size();
        if (!StringUtils.isEmpty(cartPackage)) {
            kinds += JsonUtils.fromJson(cartPackage, List.class).size();
        }
        totalCount.setText("共" + kinds + "种商品");

        sdMethod.setText(checkItem.getDistrib_mode());
        dipatch.setVisibility(StringUtils.isEmpty(checkItem.getDistrib_mode()) ? View.GONE : View.VISIBLE);
        timeV.setText(checkItem.getDelivery_date());
        delivery.setVisibility(StringUtils.isEmpty(checkItem.getDelivery_date()) ? View.GONE : View.VISIBLE);

        // "P" uses the plain-invoice rate and "Z" the VAT rate; any other type means no invoice
        // and a rate of 0.
        String type = checkItem.getClient().getInvoiceType();
        double point = 0;
        if ("P".equals(type)) {
            billType.setText("普通发票 " + checkItem.getClient().getInvoice_title());
            point = NumberParser.toDouble(checkItem.getCommon_set().getPlain_invoice_point());
        } else if ("Z".equals(type)) {
            billType.setText("增值税发票 " + checkItem.getClient().getInvoice_title());
            point = NumberParser.toDouble(checkItem.getCommon_set().getAdded_tax_invoice_point());
        } else {
            billType.setText("不开发票");
        }

        double goodsTotal = NumberParser.toDouble(checkItem.getGoods_total());
        wholePrice.setText(PriceFormatter.formatPrice(goodsTotal));

        double promotion = NumberParser.toDouble(checkItem.getPromotion_price());
        boolean hasPromotion = !StringUtils.isEmpty(checkItem.getPromotion_name());
        rlPromotion.setVisibility(hasPromotion ? View.VISIBLE : View.GONE);
        linePromotion.setVisibility(hasPromotion ? View.VISIBLE : View.GONE);
        tvPromotion.setText("-" + PriceFormatter.formatPrice(promotion));
        orderRromotionTip.setText(checkItem.getPromotion_name());

        boolean hasCoupons = checkItem.getCoupon_list() != null && !checkItem.getCoupon_list().isEmpty();
        rlDiscounts.setVisibility(hasCoupons ? View.VISIBLE : View.GONE);
        lineDiscounts.setVisibility(hasCoupons ? View.VISIBLE : View.GONE);
        double discount = coupon == null ? 0 : NumberParser.toDouble(coupon.getValue());
        tvDiscounts.setText(coupon == null ? "未使用" : "-" + PriceFormatter.formatPrice(discount));

        // Goods total minus promotion and coupon, never below 0. For example, 100 − 10 − 20 gives
        // 70.
        double amount = Math.max(goodsTotal - promotion - discount, 0);
        // The rate is a percentage rounded to 2 places: 70 at 6 gives 4.2, and a rate of 0 hides
        // the tax rows.
        double taxes = NumberParser.round(amount * point / 100, 2);
        rlTaxes.setVisibility(taxes > 0 ? View.VISIBLE : View.GONE);
        lineTaxes.setVisibility(taxes > 0 ? View.VISIBLE : View.GONE);
        orderTaxes.setText(PriceFormatter.formatPrice(taxes));

        double freight = NumberParser.toDouble(checkItem.getFreight());
        mTvFreight.setText(PriceFormatter.formatPrice(freight));
        // The tip reads 免运费 only when freight is 0 or less.
        mTvFreightTip.setText(freight > 0 ? "" : "免运费");

        // The amount due adds tax and freight to the clamped amount: 70 + 4.2 + 8 gives 82.2.
        realPrice.setText(PriceFormatter.formatPrice(amount + taxes + freight));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.order_invoice: {
                Intent intent = new Intent(this, InvoiceChoiceActivity.class);
                // The whole checkItem is passed under "type"; the invoice screen returns an
                // updated one with result code 5.
                intent.putExtra("type", checkItem);
                AppConfig.startActivityForResult(intent, this, InvoiceChoiceActivity.REQUEST_CODE);
                break;
            }
            case R.id.rl_discounts: {
                Intent intent = new Intent(this, DiscountActivity.class);
                intent.putExtra(DiscountActivity.ACTION_KEY, DiscountActivity.ACTION_SELECT_DISCOUNT);
                intent.putExtra("discounts", (Serializable) checkItem.getCoupon_list());
                // -1 marks that no coupon is preselected.
                intent.putExtra("defaultDiscountsId", coupon == null ? -1 : coupon.getGrant_coupon_id());
                AppConfig.startActivityForResult(intent, this, REQUEST_DISCOUNT);
                break;
            }
            case R.id.addBtn:
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode; any other result, such as a cancel, leaves the
        // state unchanged.
        if (resultCode == 5 && data != null) {// 发票
            checkItem = (CheckResult.CheckItem) data.getSerializableExtra("checkItem");
            showOrder();
        } else if (resultCode == 6 && data != null) {// 优惠券
            coupon = (CheckResult.CouponListBean) data.getSerializableExtra("discounts");
            showOrder();
        }
    }

    private void submitOrder() {
        LoadingDialog.show(this, "加载中...");
        CheckResult.CheckClient client = checkItem.getClient();
        Map<String, String> par = new HashMap<>();
        par.put("skey", AppConfig.skey);
        par.put("cart", cart);
        par.put("cart_package", cartPackage);
        par.put("promotion_id", promotionId);
        par.put("address_id", checkItem.getAddress_id());
        par.put("consignee", checkItem.getConsignee());
        par.put("consignee_phone", checkItem.getConsignee_phone());
        par.put("consignee_address", checkItem.getConsignee_address());
        par.put("invoice_type", client.getInvoiceType());
        par.put("invoice_title", client.getInvoice_title());
        par.put("invoice_content", client.getInvoiceContent());
        par.put("bank", client.getBank());
        par.put("bank_account", client.getBank_account());
        par.put("taxpayer_number", client.getTaxpayer_number());
        par.put("register_address", client.getRegister_address());
        par.put("register_tel", client.getRegister_tel());
        // Sent as null when no coupon is chosen, which keeps the key in the map with an empty
        // value.
        par.put("grant_coupon_id", coupon == null ? null : String.valueOf(coupon.getGrant_coupon_id()));
        par.put("delivery_date", checkItem.getDelivery_date());
        par.put("remark", extraInfo.getText().toString());
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", C.ActionOS);
        // The whole order map is serialized into a single val parameter; c and a select the server
        // action.
        params.put("val", JsonUtils.toJson(par));
        // 415 is the request code that networkSuccess checks before handling the response.
        RequestSender.send(this, this, C.BaseUrl, 415, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        if (requestCode == 415) {
            CartRerurnBackResult submit = JsonUtils.fromJson(result.toString(), CartRerurnBackResult.class);
            // 下单的商品从本地购物车删除
            List<Map<String, String>> rows = JsonUtils.fromJson(cart, ArrayList.class);
            for (Map<String, String> row : rows) {
                SimpleCartItem item = CartDatabase.findByPriceId(row.get("price_id"), AppConfig.accountId);
                if (item != null) {
                    item.setNumber("0");
                    // Saved with the same mode value that SaleModel.save2DB uses.
                    CartDatabase.saveItem(item, 2);
                }
            }
            Intent intent = new Intent(this, PayMethodChoiceActivity.class);
            intent.putExtra("type", "pay");
            intent.putExtra("from", "submit_order");
            intent.putExtra("payData", submit.getData());
            AppConfig.startActivity(intent, this);
            // Finishing here means back from the payment screen does not return to an order that
            // was already submitted.
            finish();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
        // Shows the response's message field when there is one, otherwise 提交失败.
        Object message = JsonUtils.getValue(result.toString(), "message");
        ToastUtil.show(this, message == null ? "提交失败" : message.toString());
    }
}
