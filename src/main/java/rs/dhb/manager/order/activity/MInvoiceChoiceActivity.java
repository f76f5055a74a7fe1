/*
 * Lets a manager pick an invoice type for an order and enter its details, then hands the entered
 * values back to the calling screen. onCreate reads the incoming map and client id. setupView then
 * wires the click handlers, preselects an option from the map's "invoicetype" and hides options
 * the order settings turn off. It also either fills the fields from the map or asks the server for
 * saved values, whose reply reaches fillFields through networkSuccess. Save runs
 * collectInvoiceParams, which checks the fields of the selected option and writes them into the
 * same map that is returned as the result.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

/**
 * 发票信息填写
 */
public class MInvoiceChoiceActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
    @BindView(R.id.invoice_check1)
    TextView check1;
    @BindView(R.id.invoice_check2)
    TextView check2;
    @BindView(R.id.invoice_check3)
    TextView check3;
    @BindView(R.id.invoice_check1_tv)
    TextView check1TV;
    @BindView(R.id.invoice_check2_tv)
    TextView check2TV;
    @BindView(R.id.invoice_check3_tv)
    TextView check3TV;
    @BindView(R.id.invoice_title_layout)
    LinearLayout invoiceLayout;
    @BindView(R.id.invoice_title_layout1)
    LinearLayout invoiceLayout1;

    @BindView(R.id.invoice_title_et1)
    ClearEditText titleET1;
    @BindView(R.id.invoice_content_et1)
    ClearEditText contentET1;
    @BindView(R.id.invoice_title_et)
    ClearEditText titleET2;
    @BindView(R.id.invoice_content_et)
    ClearEditText contentET2;
    @BindView(R.id.invoice_op_bank)
    RelativeLayout bankLayout;
    @BindView(R.id.invoice_bank_et)
    ClearEditText openBankET;
    @BindView(R.id.invoice_bank_account)
    RelativeLayout accountLayout;
    @BindView(R.id.invoice_bank_account_et)
    ClearEditText accountET;
    @BindView(R.id.invoice_tax_layout)
    RelativeLayout taxLayout;
    @BindView(R.id.invoice_tax_et)
    ClearEditText taxET;
    @BindView(R.id.reg_phone_et)
    ClearEditText mRegPhoneEt;
    @BindView(R.id.reg_addr_et)
    ClearEditText mRegAddrEt;

    @BindView(R.id.invoice_check_layout1)
    RelativeLayout check1Layout;
    @BindView(R.id.invoice_check_layout2)
    RelativeLayout check2Layout;
    @BindView(R.id.invoice_check_layout3)
    RelativeLayout check3Layout;

    @BindView(R.id.invoice_bank_tv)
    TextView bankTV;
    @BindView(R.id.invoice_bank_account_tv)
    TextView accountTV;
    @BindView(R.id.invoice_tax_tv)
    TextView taxIDTV;

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_save)
    TextView tvSave;

    public static final int INVOICE_REQUEST_CODE = 900;
    @BindView(R.id.line)
    RelativeLayout line;
    @BindView(R.id.line1)
    RelativeLayout line1;

    private static final String PAGE_NAME = "MInvoiceChoiceActivity";
    /**
     * Working copy of the invoice values, using the same keys that fillFields reads. It starts as
     * the caller's map and collectInvoiceParams writes into it, so keys the caller passed stay in
     * the result unless overwritten.
     */
    private HashMap<String, String> invoiceParams;
    /**
     * Sent as "client_id" in requestInvoice; null if the caller passed none.
     */
    private String clientId;
    /**
     * Order settings taken from MHomeActivity.systemInfo. They stay null when setupView returns
     * early, and collectInvoiceParams then rejects the plain and VAT choices.
     */
    private ManagerSystemInfoResult.OrderSet orderSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        ButterKnife.bind(this);

        // The result in onClick uses the same "invoiceParam" key, so a map returned earlier can be
        // passed back in to restore the form. A missing extra gives an empty map, which setupView
        // treats as too small and answers with a server request.
        invoiceParams = (HashMap<String, String>) getIntent().getSerializableExtra("invoiceParam");
        if (invoiceParams == null) {
            invoiceParams = new HashMap<>();
        }
        clientId = getIntent().getStringExtra("client_id");

        setupView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Started here and ended in onPause under the same name, so analytics time each visible
        // stretch of this page.
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    /**
     * Listeners are set before the early return so back and save still work without system info.
     * In that case no option is selected, all three choices stay visible and no fields are filled.
     */
    private void setupView() {
        check1Layout.setOnClickListener(this);
        check2Layout.setOnClickListener(this);
        check3Layout.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        if (MHomeActivity.systemInfo == null)
            return;
        // Null, empty or "F" selects the first option, "P" the second and "Z" the third; any other
        // value selects none. performClick runs onClick directly, so the matching form section is
        // shown before the options are hidden further down.
        String type = invoiceParams.get("invoicetype");
        if (type == null || type.equals("") || type.equals("F")) {
            check1Layout.performClick();
        } else if (type.equals("P")) {
            check2Layout.performClick();
        } else if (type.equals("Z")) {
            check3Layout.performClick();
        }

        orderSet = MHomeActivity.systemInfo.getOrder_set();

        // An option is hidden when its setting is null, "F" or empty, but further down it is
        // disabled only for null or "F". An empty setting therefore hides the option yet leaves
        // its marker enabled.
        if (orderSet.getPlain_invoice() == null || orderSet.getPlain_invoice().equals("F") || orderSet.getPlain_invoice().equals("")) {
            check2Layout.setVisibility(View.GONE);
            check2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (orderSet.getAdded_tax_invoice() == null || orderSet.getAdded_tax_invoice().equals("F") || orderSet.getAdded_tax_invoice().equals("")) {
            check3Layout.setVisibility(View.GONE);
            check3.setVisibility(View.GONE);
            check3.setEnabled(false);
            line.setVisibility(View.GONE);
        }

        // Labels show the configured tax point: a point of "6" gives "普通发票(6%税点)", and a null
        // point prints as "null".
        check2TV.setText(("普通发票") + ("(" + orderSet.getPlain_invoice_point() + "%税点)"));
        check3TV.setText(("增值税发票") + ("(" + orderSet.getAdded_tax_invoice_point() + "%税点)"));

        if (orderSet.getPlain_invoice() == null || orderSet.getPlain_invoice().equals("F")) {
            check2.setEnabled(false);
        }
        if (orderSet.getAdded_tax_invoice() == null || orderSet.getAdded_tax_invoice().equals("F")) {
            check3.setEnabled(false);
        }
        // Fewer than two entries, such as a map holding only "invoicetype", counts as no saved
        // details, so the server is asked. Otherwise the passed values fill the form without a
        // request.
        if (invoiceParams == null || invoiceParams.size()<2){
            requestInvoice();
        } else {
        fillFields(invoiceParams);
        }
    }

    /**
     * Wraps the client id and session key as JSON under "val", next to the "c" and "a" entries.
     * The request goes out under id 591, which networkSuccess matches to route the reply to
     * fillFields.
     */
    private void requestInvoice() {
        Map<String, String> params = new HashMap<>();
        params.put("client_id",clientId);
        params.put("skey", AppConfig.skey);
        Map<String, String> param = new HashMap<>();
        param.put("c", "OrderManager");
        param.put("a", "getInvoice");
        param.put("val", JsonUtils.toJson(params));
        RequestSender.sendRequest(MInvoiceChoiceActivity.this, C.BaseUrl, 591, param);
    }

    /**
     * Writes the same title into both title fields and the same content into both content fields,
     * so switching between plain and VAT keeps them. Empty content falls back to "商品明细".
     */
    private void fillFields(Map<String, String> data){
        titleET1.setText(data.get("invoice_title"));
        titleET2.setText(data.get("invoice_title"));
        String content = data.get("invoice_content");
        if (StringUtils.isEmpty(content)){
            content = "商品明细";
        }
        contentET1.setText(content);
        contentET2.setText(content);
        openBankET.setText(data.get("bank"));
        accountET.setText(data.get("bank_account"));
        taxET.setText(data.get("taxpayer_number"));
        mRegAddrEt.setText(data.get("register_address"));
        mRegPhoneEt.setText(data.get("register_tel"));
    }

    /**
     * Returns null when a required field of the selected option is empty; otherwise it returns
     * invoiceParams itself, not a copy. Entries are only put, never removed, so a map that arrived
     * with VAT entries still carries them after the first option is chosen, with "invoicetype" set
     * to "F".
     */
    private HashMap<String, String> collectInvoiceParams() {
        if (check1.isSelected()) {
            // The first option needs no fields, so only the type is recorded.
            invoiceParams.put("invoicetype", "F");
        } else if (check2.isSelected()) {
            // A plain invoice needs a title, content and the order setting's tax point. A null
            // return makes the caller show a toast and stay on the page.
            if (orderSet == null || StringUtils.isEmpty(titleET1.getText().toString())
                    || StringUtils.isEmpty(contentET1.getText().toString())) {
                return null;
            }
            invoiceParams.put("invoice_title", titleET1.getText().toString());
            invoiceParams.put("invoice_content", contentET1.getText().toString());
            invoiceParams.put("invoicetype", "P");
            invoiceParams.put("point", orderSet.getPlain_invoice_point());

        } else {
            // Any option other than the first two is treated as VAT. All seven fields and the
            // order setting's tax point are then required.
            if (orderSet == null || StringUtils.isEmpty(titleET2.getText().toString())
                    || StringUtils.isEmpty(contentET2.getText().toString())
                    || StringUtils.isEmpty(openBankET.getText().toString())
                    || StringUtils.isEmpty(accountET.getText().toString())
                    || StringUtils.isEmpty(taxET.getText().toString())
                    || StringUtils.isEmpty(mRegPhoneEt.getText().toString())
                    || StringUtils.isEmpty(mRegAddrEt.getText().toString())
                    ) {
                return null;
            }
            invoiceParams.put("invoice_content", contentET2.getText().toString());
            invoiceParams.put("invoice_title", titleET2.getText().toString());
            invoiceParams.put("bank", openBankET.getText().toString());
            invoiceParams.put("bank_account", accountET.getText().toString());
            invoiceParams.put("taxpayer_number", taxET.getText().toString());
            invoiceParams.put("invoicetype", "Z");
            invoiceParams.put("point", orderSet.getAdded_tax_invoice_point());
            invoiceParams.put("register_tel",mRegPhoneEt.getText().toString());
            invoiceParams.put("register_address",mRegAddrEt.getText().toString());
        }
        return invoiceParams;
    }

    @Override
    public void onClick(View v) {
        // The three option rows act as a single choice: each click selects one marker, clears the
        // other two and switches the form sections to match.
        switch (v.getId()) {
            case R.id.invoice_check_layout1:
                check1.setSelected(true);
                check2.setSelected(false);
                check3.setSelected(false);
                invoiceLayout.setVisibility(View.GONE);
                invoiceLayout1.setVisibility(View.GONE);
                break;
            case R.id.invoice_check_layout2:
                check1.setSelected(false);
                check2.setSelected(true);
                check3.setSelected(false);
                invoiceLayout1.setVisibility(View.VISIBLE);
                invoiceLayout.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                taxLayout.setVisibility(View.GONE);
                break;
            case R.id.invoice_check_layout3:
                check1.setSelected(false);
                check2.setSelected(false);
                check3.setSelected(true);
                invoiceLayout.setVisibility(View.VISIBLE);
                invoiceLayout1.setVisibility(View.GONE);
                bankLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                taxLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ib_back:
              finish();
                break;
            case R.id.tv_save:
                // A null map means a required field is empty; the toast is shown and the page
                // stays open with its input kept.
                HashMap<String, String> result = collectInvoiceParams();
                if (result == null) {
                    ToastUtil.showToast(MInvoiceChoiceActivity.this, "请完善发票信息");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("invoiceParam", result);
                // Result code 5 carries the map under "invoiceParam". Leaving through ib_back
                // finishes without setting a result.
                setResult(5, intent);
                finish();


                break;

            default:
                break;
        }
    }

    @Override
    public void networkSuccess(int reqId, Object resultObj) {
        switch (reqId) {
            case 591: {
                // The reply's "data" object is converted to a string map and passed to fillFields,
                // which reads the same keys that collectInvoiceParams writes.
                Object data = JsonUtils.getValue(resultObj.toString(),"data");
                fillFields(JsonUtils.jsonToMap(data.toString()));
                break;
            }
        }
    }

    @Override
    public void networkFailure(int reqId, Object resultObj) {

    }

}
