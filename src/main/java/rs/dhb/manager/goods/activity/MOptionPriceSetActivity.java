/*
 * Edits the wholesale, selling and purchase prices, the barcode and the member level prices of a
 * goods option. When options_id is empty, option_ids is sent in its place and the option row is
 * hidden. onCreate requests the current prices under flag 2031 and sets up the labels and input
 * rules. That reply fills priceData, the fields and the level price list. Auto-calculation
 * rewrites the level prices from the wholesale price, saving posts everything under flag 404, and
 * success returns the option id to the caller. A scanned code can be copied into the barcode
 * field.
 */
package rs.dhb.manager.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.sm.CaptureActivity;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.PriceInputFilter;
import com.rsung.dhbplugin.view.RealHeightListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MModifyLevelAdapter;
import rs.dhb.manager.goods.model.MModifyResult.MPriceData;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import rs.dhb.manager.goods.model.MSinglePriceResult.MSinglePriceData;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 子商品信息编辑
 */

public class MOptionPriceSetActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(R.id.name_text)
    TextView mNameText;
    @BindView(R.id.options_text)
    TextView mOptionText;
    @BindView(R.id.num__text)
    TextView mNumText;
    @BindView(R.id.single_layout)
    LinearLayout mSingleLayout;
    @BindView(R.id.price_type_layout)
    LinearLayout mPriceTypeLayout;
    @BindView(R.id.edt_order_price)
    EditText mWholePriceEdt;
    @BindView(R.id.edt_mark_price)
    EditText mSellingPriceEdt;
    @BindView(R.id.edt_get_price)
    EditText mPurPriceEdt;
    @BindView(R.id.price_lv)
    RealHeightListView mPriceLv;
    @BindView(R.id.edt_code)
    EditText mCodeEdt;
    private MModifyLevelAdapter levelAdapter;
    /**
     * optionsId names one option and is returned as finish_data. optionIds is only a fallback,
     * sent as options_id when optionsId is empty.
     */
    private String optionsId;
    private String goodsId;
    private String optionIds;
    /**
     * After the 2031 reply this holds the server data, or an empty object when the reply carries
     * none. autoCalcPrice and saveOptionPrice read its level prices.
     */
    private MSinglePriceData priceData;
    /**
     * Number of decimal places allowed in prices, where 0 means whole numbers only. It drives the
     * input filters and the format of auto-calculated prices.
     */
    private int accuracy;

    @OnClick({R.id.ibtn_back, R.id.btn_ok, R.id.price_cal_auto, R.id.code_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                // Closing here sets no result, unlike back() after a successful save.
                finish();
                break;
            case R.id.btn_ok:
                saveOptionPrice();
                break;
            case R.id.price_cal_auto:
                autoCalcPrice();
                break;
            case R.id.code_btn:
                Intent intent = new Intent(this, CaptureActivity.class);
                // Request code 100 is matched in onActivityResult.
                AppConfig.startScanner(intent, this, 100);
                break;
        }
    }

    private void back() {
        // The result is set only when the wholesale price is filled, which saveOptionPrice
        // requires before sending. finish_data can be null when no options_id was passed in.
        if (StringUtils.isNotEmpty(mWholePriceEdt.getText().toString())) {
            Intent data = new Intent();
            data.putExtra("finish_data", optionsId);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private String getScanResult(Intent data) {
        // Returns null when the reply has no ewm bundle.
        if (data == null || data.getExtras() == null || data.getExtras().getBundle("ewm") == null) {
            return null;
        }
        String scan_tmp = data.getExtras().getBundle("ewm").getString("erweima");
        // Keeps the part after the first ':' when there is one. Otherwise the first 7 characters
        // are dropped.
        String[] parts = scan_tmp.split(":");
        // Only parts[1] is kept, so "x:12:34" gives "12". A string of 7 characters or fewer with
        // no ':' gives null.
        return scan_tmp.contains(":") ? (parts.length > 1 ? parts[1] : null)
                : (scan_tmp.length() > 7 ? scan_tmp.substring(7, scan_tmp.length()) : null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A null or empty scan leaves the barcode field as it was.
        switch (requestCode) {
            case 100:
                String ewm = getScanResult(data);
                if (!StringUtils.isEmpty(ewm)) {
                    mCodeEdt.setText(ewm);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_price_set_layout);
        // Binding must come before showGoodsInfo writes to the views.
        ButterKnife.bind(this);
        goodsId = getIntent().getStringExtra("goods_id");
        optionsId = getIntent().getStringExtra("options_id");
        optionIds = getIntent().getStringExtra("option_ids");
        String goodsName = getIntent().getStringExtra("goods_name");
        String optionName = getIntent().getStringExtra("option_name");
        String optionNum = getIntent().getStringExtra("option_num");
        // Only sends the request. Its reply is handled in networkSuccess under 2031, where
        // fillPriceData writes the loaded values.
        loadPriceData(goodsId, optionsId);
        showGoodsInfo(goodsName, optionName, optionNum);
    }

    private void loadPriceData(String goodsId, String optionId) {
        LoadingDialog.show(this, "加载中...");
        // The server takes the controller in c, the action in a and all parameters as one JSON
        // string in val. Empty ids are left out rather than sent blank.
        Map<String, String> sendMap = new HashMap<>();
        String base_url = C.BaseUrl;
        HashMap<String, String> postMap = new HashMap<String, String>();
        postMap.put("skey", AppConfig.skey);
        if (!StringUtils.isEmpty(goodsId)) {
            postMap.put("goods_id", goodsId);
        }
        if (!StringUtils.isEmpty(optionId))
            postMap.put("options_id", optionId);
        sendMap.put("c", "GoodsManager");
        sendMap.put("a", "getGoodsPrice");
        sendMap.put("val", JsonUtils.toJson(postMap));
        RequestSender.send((Context) this, (NetworkCallback) this, base_url, 2031, sendMap);
    }

    //修改子商品价格和编码
    private void saveOptionPrice() {
        String wholePrice = mWholePriceEdt.getText().toString();
        if (!StringUtils.isNotEmpty(wholePrice)) {
            ToastUtil.show(this, "价格不能为空");
            return;
        }

        LoadingDialog.show(this, "加载中...");
        Map<String, String> sendMap = new HashMap<>();
        String base_url = C.BaseUrl;
        HashMap<String, String> postMap = new HashMap<String, String>();
        postMap.put("skey", AppConfig.skey);
        postMap.put("goods_id", goodsId);
        // The single options_id wins, and the option_ids extra is sent only when it is empty.
        if (!StringUtils.isEmpty(optionsId)) {
            postMap.put("options_id", optionsId);
        } else {
            postMap.put("options_id", optionIds);
        }
        // mNumText is filled only when optionsId is set. Otherwise its row is hidden and its
        // layout text is sent.
        postMap.put("options_goods_num", mNumText.getText().toString());
        postMap.put("options_barcode", mCodeEdt.getText().toString());
        postMap.put("whole_price", wholePrice);
        // Selling and purchase prices are optional and go out as empty strings when blank.
        postMap.put("selling_price", mSellingPriceEdt.getText().toString());
        postMap.put("purchase_price", mPurPriceEdt.getText().toString());
        // priceData is set only after the 2031 response. Saving before that response arrives
        // sends no level prices.
        if (priceData != null && !CollectionUtils.isEmpty(priceData.getType_price())) {
            String levelPrice = new Gson().toJson(priceData.getType_price());
            postMap.put("type_price", levelPrice);
        }

        sendMap.put("c", "GoodsManager");
        sendMap.put("a", "saveGoodsOptions");
        sendMap.put("val", JsonUtils.toJson(postMap));
        RequestSender.send((Context) this, (NetworkCallback) this, base_url, 404, sendMap);
    }

    private void showGoodsInfo(String goodsName, String optionName, String optionNum) {
        mHomeTitle.setText("商品规格");
        // The option name and number rows show only for a single option. Otherwise the whole block
        // is hidden.
        if (!StringUtils.isEmpty(optionsId)) {
            mOptionText.setText(optionName);
            mNumText.setText(optionNum);
        } else {
            mSingleLayout.setVisibility(View.GONE);
        }

        mNameText.setText(goodsName);
        // This line reads systemInfo with the same null checks done a few lines below. The
        // "number_price" price type hides the price type layout.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null
                && "number_price".equals(MHomeActivity.systemInfo.getGoods_set().getGoods_price_type())) {
            mPriceTypeLayout.setVisibility(View.GONE);
        }
        // Resetting to 0 means that a missing setting gives whole-number prices, while a setting
        // of "2", for example, allows two decimals.
        accuracy = 0;
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
            accuracy = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        }
        if (accuracy == 0) {
            // With no decimals the fields take digits only and at most 7 characters, so up to
            // 9999999.
            mWholePriceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter filter = new InputFilter.LengthFilter(7);
            mWholePriceEdt.setFilters(new InputFilter[]{filter});
            mSellingPriceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mSellingPriceEdt.setFilters(new InputFilter[]{filter});
            mPurPriceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPurPriceEdt.setFilters(new InputFilter[]{filter});
        } else {
            // Each field gets its own PriceInputFilter built with the same accuracy.
            InputFilter filter = new PriceInputFilter(accuracy);
            mWholePriceEdt.setFilters(new InputFilter[]{filter});
            mSellingPriceEdt.setFilters(new InputFilter[]{new PriceInputFilter(accuracy)});
            mPurPriceEdt.setFilters(new InputFilter[]{new PriceInputFilter(accuracy)});
        }
    }

    //计算会员阶梯价格
    private void autoCalcPrice() {
        String wholePrice = mWholePriceEdt.getText().toString();
        if (!StringUtils.isNotEmpty(wholePrice)) {
            ToastUtil.show(this, "请输入订货价");
            return;
        }

        // Does nothing, with no message, if prices have not loaded or there are no level prices.
        if (priceData == null || CollectionUtils.isEmpty(priceData.getType_price())) {
            return;
        }
        List<MPriceData> priceDatas = priceData.getType_price();
        for (int i = 0; i < priceDatas.size(); i++) {
            MPriceData data = priceDatas.get(i);
            if (StringUtils.isNotEmpty(data.getType_percent())) {
                // type_percent is a percentage of the wholesale price. For example, 80 with a
                // wholesale price of 50 gives 0.8 × 50, written with the price accuracy as "40.00".
                double tmp = Double.parseDouble(data.getType_percent()) / 100;
                double calcPrice = tmp * Double.parseDouble(wholePrice);
                // Writing into priceData makes saveOptionPrice send the calculated values. Levels
                // without a percentage keep their current price.
                priceData.getType_price().get(i).setWhole_price(NumberParser.format(calcPrice, accuracy));
            }
        }
        // The adapter exists only if fillPriceData found level prices.
        if (levelAdapter != null) {
            levelAdapter.notifyDataSetChanged();
        }
    }

    private void addPriceHeader() {
        // Inflating against mPriceLv without attaching gives the header the list's layout
        // parameters.
        View headerView = LayoutInflater.from(this).inflate(R.layout.list_m_area_price_header_layout, mPriceLv, false);
        mPriceLv.addHeaderView(headerView);
    }

    private void fillPriceData() {
        // The edit fields are filled first, so they show the loaded values even when there are no
        // level prices.
        mWholePriceEdt.setText(priceData.getWhole_price());
        mSellingPriceEdt.setText(priceData.getSelling_price());
        mPurPriceEdt.setText(priceData.getPurchase_price());
        mCodeEdt.setText(priceData.getOptions_barcode());

        if (mPriceLv == null)
            return;
        if (CollectionUtils.isEmpty(priceData.getType_price())) {
            return;
        }
        // The adapter shares the type_price list, so edits made by autoCalcPrice show after
        // notifyDataSetChanged and are sent on save.
        levelAdapter = new MModifyLevelAdapter(priceData.getType_price());
        mPriceLv.setAdapter(levelAdapter);
        addPriceHeader();
    }

    @Override
    public void networkSuccess(int flag, Object response) {
        switch (flag) {
            case 2031:
                MSinglePriceResult resultData = (MSinglePriceResult) JsonUtils.fromJson(response.toString(), MSinglePriceResult.class);
                // An empty reply still leaves priceData non-null. Saving then sends no level
                // prices, auto-calculation finds nothing to compute, and the fields keep whatever
                // the user typed.
                if (resultData == null || resultData.getData() == null) {
                    priceData = new MSinglePriceData();
                } else {
                    priceData = resultData.getData();
                    fillPriceData();
                }
                break;
            case 404:
                // Success closes the screen through back(), which returns the option id. Failure
                // keeps the screen open for another try.
                if (JsonUtils.isSuccess(response.toString())) {
                    ToastUtil.show(this, "保存成功");
                    back();
                } else {
                    ToastUtil.show(this, "子规格价格保存失败");
                }
                break;
        }
    }

    @Override
    public void networkFailure(int flag, Object response) {

    }
}
