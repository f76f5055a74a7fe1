/*
 * Android screen for editing the unit settings of one goods item: a base unit, an optional
 * container unit, a barcode for each, weight, conversion number, minimum order, offer price and
 * which unit orders use. On start it fills the form from a bean passed in the "finish_data" extra,
 * or else asks the server for defaults (request 1030) and fills the form from the reply. Tapping a
 * unit row records the target row in unitTarget and requests the unit list (request 2019). The
 * reply opens a side-slip picker, and its callback writes the chosen name into that row. Scan
 * buttons start CaptureActivity with request code 100 or 200, and the result goes into the
 * matching barcode field. OK checks the form, builds a bean and hands it back to the caller as
 * "finish_data" with RESULT_OK.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.sm.CaptureActivity;
import com.rsung.dhbplugin.view.PriceInputFilter;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.MUnitResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.model.SideSlipBean;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.view.CommonSideslipDialog;

/**
 * 单位设置
 */
public class MAddUnitActivity extends DHBActivity implements NetworkCallback {

    /**
     * Request codes telling onActivityResult which barcode field a scan fills: 100 for the base
     * unit, 200 for the container unit.
     */
    private static final int scanBaseRequest = 100, scanContainerRequest = 200;
    @BindView(R.id.ibtn_back)
    ImageButton mBackBtn;
    @BindView(R.id.home_title)
    TextView mTitleV;
    @BindView(R.id.unit_layout)
    RelativeLayout mUnitLayout;
    @BindView(R.id.unit)
    TextView mUnit;
    @BindView(R.id.edt_code)
    EditText mEdtCode;
    @BindView(R.id.code_btn)
    ImageView mCodeBtn;
    @BindView(R.id.small_unit_edt)
    EditText mSmallUnitEdt;
    @BindView(R.id.unit_layout2)
    RelativeLayout mUnitLayout2;
    @BindView(R.id.unit_layout3)
    RelativeLayout mUnitLayout3;
    @BindView(R.id.unit2)
    TextView mUnit2;
    @BindView(R.id.edt_code2)
    EditText mEdtCode2;
    @BindView(R.id.code_btn2)
    ImageView mCodeBtn2;
    @BindView(R.id.unit_layout4)
    RelativeLayout mUnitLayout4;
    @BindView(R.id.unit_p)
    EditText mUnitP;
    @BindView(R.id.change_big)
    TextView mChangeBig;
    @BindView(R.id.change_samll)
    TextView mChangeSamll;
    @BindView(R.id.min_edt)
    EditText mMinEdt;
    @BindView(R.id.arw1)
    ImageView mArw1;
    @BindView(R.id.line_w_b_line2)
    TextView mLineWBLine2;
    @BindView(R.id.unit_btn)
    TextView mUnitBtn;
    @BindView(R.id.big_unit_dlv)
    RelativeLayout mBigUnitDlv;
    @BindView(R.id.info_line1)
    TextView infoLine1;
    @BindView(R.id.sale_edt)
    EditText mSaleEdt;
    @BindView(R.id.info_layout2)
    RelativeLayout mInfoLayout2;
    @BindView(R.id.sale_info)
    TextView saleInfoV;
    @BindView(R.id.unit_layout5)
    RelativeLayout mUnitLayout5;
    @BindView(R.id.line_w_b_line1)
    TextView mLineWBLine1;
    @BindView(R.id.info_layout1)
    RelativeLayout mInfoLayout1;
    @BindView(R.id.arw2)
    ImageView mArw2;
    @BindView(R.id.ok_btn)
    Button mOkBtn;
    @BindView(R.id.event_layout)
    RelativeLayout mEventLayout;

    /**
     * True only when the system goods settings report "T" for double goods units; when false, the
     * second-unit views are hidden.
     */
    private boolean doubleGoodsUnits;
    private int unitTarget; // 0 未定义  1 小单位 2 大单位
    /**
     * Last names shown in the two unit rows. refreshUnitButton reads them for the order-unit
     * button text, and containerUnits also feeds the conversion prefix.
     */
    private String baseUnits, containerUnits;

    /**
     * Picker callback: action 1 carries a map whose "units" entry is the picked name. unitTarget
     * routes it to the base or the container row, and any other value drops it. changeTag is
     * false, so the current order-unit choice is kept and only the button's enabled state and the
     * prefix are recomputed.
     */
    private ActionCallback unitCallback = new ActionCallback() {
        @Override
        public void callBack(int action, Object obj) {
            if (action == 1) {
                Map<String, Object> map = (Map<String, Object>) obj;

                String unit = (String) map.get("units");
                if (unitTarget == 1) {
                    showBaseUnits(unit);
                    refreshUnitButton("base_units", false);
                } else if (unitTarget == 2) {
                    showContainerUnits(unit);
                    refreshUnitButton("container_units", false);

                }
            }

        }
    };

    /**
     * @return 扫码结果 没有扫到则返回null
     */
    private String parseScanResult(Intent data) {
        String code = null;
        // A missing intent, extras or "ewm" bundle yields null, so a cancelled scan changes no
        // field.
        if (data != null && data.getExtras() != null) {
            Bundle bd = data.getExtras().getBundle("ewm");
            if (bd != null) {
                String temp = bd.getString("erweima");
                // With a colon, the text after the first colon is kept, up to any next colon:
                // "x:123" gives "123" and "a:b:c" gives "b". "abc:" gives null, because split
                // drops the trailing empty piece.
                if (temp.contains(":")) {
                    String[] strArr = temp.split(":");
                    code = strArr.length > 1 ? strArr[1] : null;
                } else {
                    // Without a colon, the first seven characters are dropped: a ten-character
                    // "ABCDEFG123" gives "123". Seven or fewer characters give null.
                    code = temp.length() > 7 ? temp.substring(7, temp.length()) : null;
                }
            }

        }
        return code;
    }

    /**
     * Routes by request code alone. A null or empty parsed code leaves the field's text as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String code = null;
        switch (requestCode) {
            case scanBaseRequest:
                code = parseScanResult(data);
                if (!StringUtils.isEmpty(code)) {
                    mEdtCode.setText(code);
                }
                break;
            case scanContainerRequest:
                code = parseScanResult(data);
                if (!StringUtils.isEmpty(code)) {
                    mEdtCode2.setText(code);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_unit_layout);
        ButterKnife.bind(this);

        // Computed before initViews because applyUnitVisibility reads it.
        doubleGoodsUnits = MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && "T".equals(MHomeActivity.systemInfo.getGoods_set().getDouble_goods_units());

        initViews();

        // A bean from an earlier edit wins over server defaults. goods_id may be absent, and
        // requestDefaultUnits then omits it.
        MUnitSetResult.DataBean bean = (rs.dhb.manager.goods.model.MUnitSetResult.DataBean) getIntent()
                .getSerializableExtra("finish_data");
        String goods_id = getIntent().getStringExtra("goods_id");
        if (bean != null) {
            fillFromBean(bean);
        } else {
            requestDefaultUnits(goods_id);
        }
    }

    /**
     * An empty name is ignored, so the previous unit stays. The non-null tag marks the row as
     * chosen for refreshUnitButton and serves as the preselection in the picker. The same name
     * also fills the unit label of the conversion row.
     */
    private void showBaseUnits(String unit) {
        if (!StringUtils.isEmpty(unit)) {
            Map<String, Object> map = new HashMap<>();
            map.put("units", unit);
            mUnit.setTag(map);
            mUnit.setText(unit);
            baseUnits = unit;

            mChangeSamll.setText(unit);
        }
    }

    /**
     * Same as showBaseUnits for the container row, without touching the conversion label.
     */
    private void showContainerUnits(String unit) {
        if (!StringUtils.isEmpty(unit)) {
            Map<String, Object> map = new HashMap<>();
            map.put("units", unit);
            mUnit2.setTag(map);
            mUnit2.setText(unit);
            containerUnits = unit;
        }
    }

    /**
     * With changeTag the button shows the chosen unit's name and stores "base_units" or
     * "container_units" as its tag. The button is enabled only once both rows have tags. Example:
     * base "pc" and container "box" turn the prefix into "1box=". If either row is unset, the
     * prefix falls back to "1=".
     */
    private void refreshUnitButton(String tagUnit, boolean changeTag) {
        if (changeTag) {
            mUnitBtn.setText("base_units".equals(tagUnit) ? baseUnits : containerUnits);
            mUnitBtn.setTag(tagUnit);
        }
        if (mUnit.getTag() != null && mUnit2.getTag() != null) {
            mUnitBtn.setBackgroundResource(R.drawable.n_qie);
            mUnitBtn.setEnabled(true);
            showConversionPrefix(containerUnits);
        } else {
            mUnitBtn.setBackgroundResource(R.color.transparent);
            mUnitBtn.setEnabled(false);
            showConversionPrefix("");
        }

    }

    /**
     * Builds the left side of the conversion line: null or empty gives "1=", and "box" gives
     * "1box=".
     */
    private void showConversionPrefix(String unit) {
        if (StringUtils.isEmpty(unit)) {
            mChangeBig.setText("1=");
        } else {
            mChangeBig.setText("1" + unit + "=");
        }
    }

    /**
     * Both names are stored before refreshUnitButton, because it reads baseUnits and
     * containerUnits for the button text. An empty order unit falls back to "base_units". The
     * later showConversionPrefix call sets the prefix from the bean's container unit, whether or
     * not the button ended up enabled.
     */
    private void fillFromBean(MUnitSetResult.DataBean bean) {
        showBaseUnits(bean.getBase_units());
        showContainerUnits(bean.getContainer_units());
        refreshUnitButton(
                StringUtils.isEmpty(bean.getOrder_units()) ? "base_units" : bean.getOrder_units(),
                true);
        showConversionPrefix(bean.getContainer_units());
        mEdtCode.setText(bean.getBase_barcode());
        mSmallUnitEdt.setText(bean.getGoods_weight());
        mEdtCode2.setText(bean.getConversion_barcode());
        mUnitP.setText(bean.getConversion_number());
        mMinEdt.setText(bean.getMin_order());
        mSaleEdt.setText(bean.getOffer_price());
    }

    private void initViews() {

        mTitleV.setText("单位设置");
        applyInputFilters();
        applyUnitVisibility();
    }

    /**
     * In single-unit mode this hides the views for a second unit, including the row whose click
     * picks the container unit, and clears the sale info text.
     */
    private void applyUnitVisibility() {
        if (!doubleGoodsUnits) {
            mUnitLayout3.setVisibility(View.GONE);
            mUnitLayout4.setVisibility(View.GONE);
            mBigUnitDlv.setVisibility(View.GONE);
            mInfoLayout1.setVisibility(View.GONE);
            infoLine1.setVisibility(View.GONE);
            mEventLayout.setVisibility(View.GONE);
            saleInfoV.setText("");
        }
    }

    /**
     * Price accuracy governs the offer price field, and quantitative accuracy governs the
     * conversion number and minimum order. A setting that is absent or zero gives a numbers-only
     * keyboard capped at 7 characters. Any other value goes to PriceInputFilter, and a non-numeric
     * setting makes Integer.parseInt throw.
     */
    private void applyInputFilters() {
        int sale_price = 0;
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
            sale_price = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        }

        int unit_price = 0;
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())) {
            unit_price = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
        }

        if (sale_price == 0) {
            mSaleEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mSaleEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else {
            mSaleEdt.setFilters(new InputFilter[]{new PriceInputFilter(sale_price)});
        }

        if (unit_price == 0) {
            mUnitP.setInputType(InputType.TYPE_CLASS_NUMBER);
            mUnitP.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            mMinEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mMinEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else {
            mUnitP.setFilters(new InputFilter[]{new PriceInputFilter(unit_price)});
            mMinEdt.setFilters(new InputFilter[]{new PriceInputFilter(unit_price)});
        }
    }

    /**
     * Request 2019 carries the session skey in the JSON "val" parameter. Its reply opens the
     * picker in networkSuccess, so unitTarget must already be set.
     */
    private void requestUnitList() {
        LoadingDialog.show(this, "加载中...");

        String url = C.BaseUrl;
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppConfig.skey);

        Map<String, String> params = new HashMap<>();
        params.put("c", "GoodsManager");
        params.put("a", "getGoodsUnits");

        String val = JsonUtils.toJson(valMap);
        params.put("val", val);
        RequestSender.send(this, this, url, 2019, params);
    }

    /**
     * Request 1030 adds goods_id only when it is non-empty. The reply is applied through
     * fillFromBean.
     */
    private void requestDefaultUnits(String goods_id) {
        LoadingDialog.show(this, "加载中...");

        String url = C.BaseUrl;
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppConfig.skey);
        if (!StringUtils.isEmpty(goods_id)) {
            valMap.put("goods_id", goods_id);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "GoodsManager");
        params.put("a", "getGoodsUnitsDefault");

        String val = JsonUtils.toJson(valMap);
        params.put("val", val);
        RequestSender.send(this, this, url, 1030, params);
    }

    /**
     * Reads the form back into a fresh bean. A unit row that is empty or still shows the "未设置"
     * placeholder becomes "". Text fields are copied as typed.
     */
    private MUnitSetResult.DataBean buildResultBean() {
        MUnitSetResult.DataBean bean = new MUnitSetResult.DataBean();
        String big_unit = "";
        if (!StringUtils.isEmpty(mUnit.getText().toString())
                && !mUnit.getText().toString().equals("未设置")) {
            big_unit = mUnit.getText().toString();
        }
        bean.setBase_units(big_unit);
        bean.setBase_barcode(mEdtCode.getText().toString());

        bean.setGoods_weight(mSmallUnitEdt.getText().toString());
        String small_unit = "";
        if (!StringUtils.isEmpty(mUnit2.getText().toString())
                && !mUnit2.getText().toString().equals("未设置")) {
            small_unit = mUnit2.getText().toString();
        }
        bean.setContainer_units(small_unit);
        bean.setConversion_barcode(mEdtCode2.getText().toString());
        bean.setConversion_number(mUnitP.getText().toString());
        // An empty minimum order is sent as "1".
        String min = "1";
        if (StringUtils.isNotEmpty(mMinEdt.getText().toString())) {
            min = mMinEdt.getText().toString();
        }
        bean.setMin_order(min);
        // The order unit is decided by reading the button tag. Any tag other than
        // "container_units", including null, resolves to "base_units".
        bean.setOrder_units("container_units".equals(mUnitBtn.getTag()) ? "container_units" : "base_units");
        bean.setOffer_price(mSaleEdt.getText().toString());
        return bean;
    }

    /**
     * ButterKnife routes taps on each listed view id to this method.
     */
    @OnClick({R.id.ibtn_back, R.id.unit_layout, R.id.unit_layout3, R.id.unit_btn, R.id.code_btn,
            R.id.code_btn2, R.id.ok_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;

            case R.id.ok_btn:
                String post_msg = "";
                // A base unit is required. The check reads the row text, so the "未设置" placeholder
                // counts as unset.
                if (StringUtils.isEmpty(mUnit.getText().toString())
                        || "未设置".equals(mUnit.getText().toString())) {
                    post_msg = "请选择小单位";

                    ToastUtil.show(this, post_msg);
                    return;
                }

                // The container unit is optional, but once chosen the conversion number must be
                // filled. For example, "box" with an empty conversion field stops here with a
                // toast.
                if (!StringUtils.isEmpty(mUnit2.getText().toString()) && !"未设置".equals(mUnit2.getText().toString())
                        && !StringUtils.isNotEmpty(mUnitP.getText().toString())) {
                    ToastUtil.show(this, "大小单位单位关系不能为空");
                    return;
                }
                Intent intent = new Intent();
                // The bean is returned to the caller under the same "finish_data" key that
                // onCreate reads, so it can be passed back in later.
                MUnitSetResult.DataBean bean = buildResultBean();
                intent.putExtra("finish_data", bean);
                setResult(RESULT_OK, intent);
                finish();
                break;

            // Both unit rows share one list request. unitTarget records which row asked and is
            // read again when the list arrives and when a unit is picked.
            case R.id.unit_layout:
                // 小单位
                unitTarget = 1;
                requestUnitList();
                break;

            case R.id.unit_layout3:
                // 大单位
                unitTarget = 2;
                requestUnitList();
                break;

            // Flips the order unit between base and container. A null tag counts as "not
            // base_units", so the first tap on an untagged button selects "container_units". The
            // button only receives taps while refreshUnitButton keeps it enabled, which needs both
            // units.
            case R.id.unit_btn:
                String unit_tag = (String) mUnitBtn.getTag();
                unit_tag = "base_units".equals(unit_tag) ? "container_units" : "base_units";

                refreshUnitButton(unit_tag, true);
                break;
            // The scan result returns through onActivityResult under scanBaseRequest. code_btn2
            // uses scanContainerRequest in the same way.
            case R.id.code_btn:
                // 小单位编码
                Intent openCameraIntent = new Intent(MAddUnitActivity.this, CaptureActivity.class);
                AppConfig.startForResult(openCameraIntent, MAddUnitActivity.this, scanBaseRequest);
                break;

            case R.id.code_btn2:
                // 大单位编码
                Intent openCameraIntent2 = new Intent(MAddUnitActivity.this, CaptureActivity.class);
                AppConfig.startForResult(openCameraIntent2, MAddUnitActivity.this, scanContainerRequest);
                break;
            default:
                break;
        }
    }

    /**
     * Replies are told apart by the request number passed to RequestSender.send. A reply that
     * parses to null or has no data changes nothing.
     */
    @Override
    public void networkSuccess(int method, Object obj) {
        switch (method) {
            case 1030:
                // 自动获取单位设置列表, 获取到结果
                MUnitSetResult baseresult = (MUnitSetResult) JsonUtils.fromJson(obj.toString(), MUnitSetResult.class);
                if (baseresult != null && baseresult.getData() != null) {
                    fillFromBean(baseresult.getData());
                }
                break;

            case 2019:
                // Each server unit becomes a picker item holding its id, name and selected flag,
                // in server order.
                List<SideSlipBean> rateBeans = new ArrayList<>();

                MUnitResult result = (MUnitResult) JsonUtils.fromJson(obj.toString(), MUnitResult.class);
                if (result != null && result.getData() != null) {
                    int len = result.getData().getUnits_list().size();
                    for (int i = 0; i < len; i++) {
                        MUnitResult.MUnitItem item = result.getData().getUnits_list().get(i);
                        SideSlipBean slipBean = new SideSlipBean(item.getUnits_id(), item.getUnits_name(),
                                item.isSelected());
                        rateBeans.add(slipBean);
                    }

                    // The picker preselects the unit already shown in the target row. It uses the
                    // base row's tag unless unitTarget is 2.
                    Map<String, Object> singleFilter = (Map<String, Object>) mUnit.getTag();
                    if (unitTarget == 2) {
                        singleFilter = (Map<String, Object>) mUnit2.getTag();
                    }

                    new CommonSideslipDialog.Builder(this).setTitle("选择新增单位").setCallback(unitCallback)
                            .setSelected(singleFilter).setItems(rateBeans)
                            .setType(CommonSideslipDialog.SideslipDialogType.ADD_NEW_UNIT).build().show();


                }
                break;
            default:
                break;
        }
    }

    /**
     * A failure of either request leaves the form as it was.
     */
    @Override
    public void networkFailure(int method, Object obj) {

    }

}
