/*
 * Edits one goods item's whole, selling and purchase prices and, when shown, a list of per-type
 * prices. Data arrives ready-made in the "finish_data" extra or, if that extra is absent, from a
 * getGoodsPrice request whose reply fills singlePriceData and the fields. The auto-calculate
 * button sets each type's whole price from the typed order price by percent. Confirming writes the
 * three text fields back into singlePriceData and returns it in "finish_data" with RESULT_OK. The
 * price-type setting and the multi flag hide the type list, and the accuracy setting decides
 * whether the fields take integers or decimals.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.collection.ListUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.PriceInputFilter;
import com.rsung.dhbplugin.view.RealHeightListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MModifyLevelAdapter;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import rs.dhb.manager.home.activity.MHomeActivity;

public class MSinglePriceAddActivity extends DHBActivity implements NetworkCallback {
    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(R.id.edt_order_price)
    EditText mEdtOrderPrice;
    @BindView(R.id.edt_mark_price)
    EditText mEdtMarkPrice;
    @BindView(R.id.edt_get_price)
    EditText mEdtGetPrice;
    @BindView(R.id.price_lv)
    RealHeightListView mPriceLv;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.line_bg1)
    TextView line0;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.line3)
    TextView line3;
    @BindView(R.id.price_layout)
    RelativeLayout mCalcuLayout;
    /**
     * True when the caller passes is_multi; the type-price section is then hidden, as in
     * number-price mode.
     */
    private boolean isMulti;
    private String goodsId;
    private MModifyLevelAdapter adapter;
    /**
     * Shared state: it is filled from the intent or the network reply, read by fillPriceData and
     * calculateTypePrices, and written by submitPrice before it is returned to the caller.
     */
    private MSinglePriceResult.MSinglePriceData singlePriceData;
    /**
     * Decimal places for prices, taken from the accuracy setting; 0 means integer-only input.
     */
    private int numberPrecision;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_singleprice_layout);
        ButterKnife.bind(this);
        goodsId = getIntent().getStringExtra("goods_id");
        isMulti = getIntent().getBooleanExtra("is_multi", false);
        singlePriceData = (MSinglePriceResult.MSinglePriceData) getIntent().getSerializableExtra("finish_data");
        initViews();
        // When data is passed in, no request is made; otherwise the fields stay empty until the
        // 2031 reply arrives.
        if (singlePriceData != null) {
            fillPriceData();
        } else {
            loadGoodsPrice(goodsId, null);
        }
    }

    /**
     * One handler serves three ids; the binder routes clicks on back, confirm and auto-calculate
     * here.
     */
    @OnClick({R.id.ibtn_back, R.id.btn_ok, R.id.price_cal_auto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_ok:
                submitPrice();
                break;
            case R.id.price_cal_auto:
                calculateTypePrices();
                break;
        }

    }

    private void initViews() {
        mHomeTitle.setText("商品价格");
        // Either the number-price type or the multi flag hides the divider lines, the type-price
        // list and the calculate row, leaving only the three main price fields.
        if ((MHomeActivity.systemInfo != null
                && MHomeActivity.systemInfo.getGoods_set() != null
                && "number_price".equals(MHomeActivity.systemInfo.getGoods_set().getGoods_price_type())) || isMulti) {
            line0.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            mPriceLv.setVisibility(View.GONE);
            mCalcuLayout.setVisibility(View.GONE);
        }
        numberPrecision = 0;// 默认为0
        if (MHomeActivity.systemInfo != null
                && MHomeActivity.systemInfo.getGoods_set() != null
                && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set()
                .getPrice_accuracy())) {// 保留小数位数
            // For example, an accuracy of "2" gives numberPrecision 2, so the fields get
            // PriceInputFilter(2) instead of the digits-only keyboard.
            numberPrecision = Integer.parseInt(MHomeActivity.systemInfo
                    .getGoods_set().getPrice_accuracy());
        }
        if (numberPrecision == 0) {// 不保留小数
            // With no decimals, each field takes digits only, at most 7 characters.
            mEdtOrderPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEdtOrderPrice.setFilters(new InputFilter[]{new LengthFilter(7)});
            mEdtMarkPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEdtMarkPrice.setFilters(new InputFilter[]{new LengthFilter(7)});
            mEdtGetPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEdtGetPrice.setFilters(new InputFilter[]{new LengthFilter(7)});
        } else {
            // Decimal mode keeps the default input type and leaves it to PriceInputFilter with the
            // precision to limit what can be typed.
            mEdtOrderPrice.setFilters(new InputFilter[]{new PriceInputFilter(
                    numberPrecision)});
            mEdtMarkPrice.setFilters(new InputFilter[]{new PriceInputFilter(
                    numberPrecision)});
            mEdtGetPrice.setFilters(new InputFilter[]{new PriceInputFilter(
                    numberPrecision)});
        }
    }

    private void submitPrice() {
        // Only the order price is required; the marked and purchase prices may be empty strings.
        if (!StringUtils.isNotEmpty(mEdtOrderPrice.getText().toString())) {
            ToastUtil.show(this, "请完善您的商品资料");
        } else {
            String orderPrice = mEdtOrderPrice.getText().toString();
            String markPrice = mEdtMarkPrice.getText().toString();
            String getPrice = mEdtGetPrice.getText().toString();
            // The three fields overwrite singlePriceData in place, so type prices set by
            // auto-calculate travel back with it.
            singlePriceData.setWhole_price(orderPrice);
            singlePriceData.setSelling_price(markPrice);
            singlePriceData.setPurchase_price(getPrice);

            Intent data = new Intent();
            data.putExtra("finish_data", singlePriceData);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * fillPriceData calls this right after setAdapter, so the header row sits above the type rows.
     */
    private void addPriceHeader() {
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.list_m_area_price_header_layout, mPriceLv, false);
        mPriceLv.addHeaderView(headerView);
    }

    private void calculateTypePrices() {
        String orderPrice = mEdtOrderPrice.getText().toString();
        if (!StringUtils.isNotEmpty(orderPrice)) {
            ToastUtil.show(this, "请输入订货价");
        } else {
            // Each type price is the order price times type_percent / 100, rounded to the
            // accuracy setting. For example, order price "50" with percent "80" gives "40.00" at
            // two decimals. Types with an empty percent keep their old value.
            List<MModifyResult.MPriceData> prices = singlePriceData == null ? null : singlePriceData
                    .getType_price();
            // 按比例由订货价计算各类型价格
            for (int i = 0; prices != null && i < prices.size(); i++) {
                MModifyResult.MPriceData p = prices.get(i);
                if (StringUtils.isNotEmpty(p.getType_percent())) {
                    double percent = Double.parseDouble(p.getType_percent()) / 100;
                    singlePriceData.getType_price()
                            .get(i)
                            .setWhole_price(
                                    NumberParser.format(percent
                                            * Double.parseDouble(orderPrice), numberPrecision));

                }
            }
            // adapter exists only after fillPriceData found type prices; without it the values
            // change but no list is shown.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadGoodsPrice(String goodsId, String optionsId) {
        LoadingDialog.show(this, "加载中...");
        // The request carries skey, plus goods_id and options_id when they are non-empty,
        // JSON-encoded into val beside c=GoodsManager and a=getGoodsPrice.
        String url = C.BaseUrl;
        Map<String, String> args = new HashMap<String, String>();
        args.put("skey", AppConfig.skey);
        if (!StringUtils.isEmpty(goodsId)) {
            args.put("goods_id", goodsId);
        }
        if (!StringUtils.isEmpty(optionsId)) {
            args.put("options_id", optionsId);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "GoodsManager");
        params.put("a", "getGoodsPrice");
        params.put("val", JsonUtils.toJson(args));
        // Tag 2031 comes back in networkSuccess and networkFailure to tell this reply apart.
        RequestSender.send(this, this, url, 2031,
                params);
    }

    private void fillPriceData() {
        // Fields take the data's values as they are; a null value shows as empty text.
        mEdtOrderPrice.setText(singlePriceData.getWhole_price());
        mEdtMarkPrice.setText(singlePriceData.getSelling_price());
        mEdtGetPrice.setText(singlePriceData.getPurchase_price());
        // The adapter and header are created only when there are type prices, so adapter may stay
        // null.
        if (mPriceLv != null
                && !ListUtils.isEmpty(singlePriceData.getType_price())) {
            adapter = new MModifyLevelAdapter(singlePriceData.getType_price());
            mPriceLv.setAdapter(adapter);
            addPriceHeader();
        }
    }

    @Override
    public void networkSuccess(int tavNo, Object returnObj) {
        switch (tavNo) {
            case 2031:
                MSinglePriceResult singlePriceResult = (MSinglePriceResult) JsonUtils.fromJson(
                        returnObj.toString(), MSinglePriceResult.class);
                // A reply that parses to nothing still leaves a blank data object for submitPrice
                // to write into, and the fields are left untouched.
                if (singlePriceResult == null
                        || singlePriceResult.getData() == null) {
                    singlePriceData = new MSinglePriceResult.MSinglePriceData();
                } else {
                    singlePriceData = singlePriceResult.getData();
                    fillPriceData();
                }
                break;
        }

    }

    /**
     * On failure the fields are left as they are, with an empty MSinglePriceData to write into.
     */
    @Override
    public void networkFailure(int tavNo, Object returnObjfa) {
        if (tavNo == 2031 && singlePriceData == null) {
            singlePriceData = new MSinglePriceResult.MSinglePriceData();
        }
    }
}
