/*
 * Edits the invoice attached to an order id and posts it to the server. onCreate reads the invoice
 * object and order id from the launching Intent, and initViews selects one of the three invoice
 * types by simulating a click on its row before filling the edit fields. onClick keeps one type
 * marker selected and shows only the rows that type needs. The confirm button calls submitInvoice,
 * which has collectInvoiceInfo validate the visible fields and copy them into the same invoice
 * object before posting them. networkSuccess closes the screen with RESULT_OK; networkFailure
 * leaves it open with a message.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.model.MOrderDetailResult;

@SuppressLint({"NewApi", "ValidFragment"})
public class MInvoiceEditActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
    public static final int INVOICE_REQUEST_CODE = 900;

    @BindView(R.id.ibtn_back)
    ImageButton backbtn;
    @BindView(R.id.home_title)
    TextView tvTitle;
    @BindView(R.id.home_right2)
    TextView btn2;
    // The selected state of these three markers is the only record of the chosen type;
    // collectInvoiceInfo reads it to decide which fields to validate and send.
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
    // Holds the title and content rows; onClick hides it only for type F.
    @BindView(R.id.invoice_title_layout)
    LinearLayout invoiceLayout;
    // Visible only while type Z is selected.
    @BindView(R.id.invoice_hit)
    TextView invoiceHit;
    @BindView(R.id.invoice_title_et)
    ClearEditText titleET;
    @BindView(R.id.invoice_content_et)
    ClearEditText contentET;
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
    @BindView(R.id.invoice_check_layout1)
    RelativeLayout check1Layout;
    @BindView(R.id.invoice_check_layout2)
    RelativeLayout check2Layout;
    @BindView(R.id.invoice_check_layout3)
    RelativeLayout check3Layout;
    @BindView(R.id.reg_phone_layout)
    RelativeLayout regPhoneLayout;
    @BindView(R.id.reg_addr_layout)
    RelativeLayout regAddrLayout;

    // Labels paired with the edit fields below; validateField recolours a label to flag its empty
    // field.
    @BindView(R.id.invoice_title_tv)
    TextView titleTV;
    @BindView(R.id.invoice_content_tv)
    TextView contentTV;
    @BindView(R.id.invoice_bank_tv)
    TextView bankTV;
    @BindView(R.id.invoice_bank_account_tv)
    TextView accountTV;
    @BindView(R.id.invoice_tax_tv)
    TextView taxIDTV;
    @BindView(R.id.reg_addr_tv)
    TextView regAddrTV;
    @BindView(R.id.reg_phone_tv)
    TextView regPhoneTV;

    @BindView(R.id.reg_phone_et)
    ClearEditText mRegPhoneEt;
    @BindView(R.id.reg_addr_et)
    ClearEditText mRegAddrEt;

    private static final String INVOICE_PAGE_NAME = "InvoiceFragment";
    // Comes from the Intent; collectInvoiceInfo writes the edited values into this same instance
    // and returns it rather than building a new one.
    private MOrderDetailResult.MInvoiceInfo invoiceInfo;
    // Sent unchanged as orders_id in the update request.
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgm_edit_invoice);
        ButterKnife.bind(this);
        // The launching code must supply these extras under the keys data and order_id; a missing
        // extra leaves the field null.
        invoiceInfo = (MOrderDetailResult.MInvoiceInfo) getIntent().getSerializableExtra("data");
        orderId = getIntent().getStringExtra("order_id");
        // Must follow ButterKnife.bind, since initViews works on the bound views.
        initViews();
    }

    private void initViews() {
        // Reads the settings held statically by MHomeActivity; they must be loaded before this
        // screen opens, because order_set is used without a null check.
        ManagerSystemInfoResult.OrderSet order_set = MHomeActivity.systemInfo.getOrder_set();
        check1Layout.setOnClickListener(this);
        check2Layout.setOnClickListener(this);
        check3Layout.setOnClickListener(this);

        btn2.setOnClickListener(this);
        backbtn.setOnClickListener(this);

        tvTitle.setText("编辑发票信息");
        btn2.setVisibility(View.VISIBLE);
        btn2.setText("确定");

        // Without invoice data no row is preselected and no field is filled, so nothing is
        // selected until the user taps a type.
        if (invoiceInfo!=null) {
            // A null or empty type counts as F, and an unknown code selects nothing. performClick
            // runs onClick, so selection and visibility are set exactly as a tap would set them;
            // for example, type P selects check2 and hides the bank, account, tax and registration
            // rows.
            if(invoiceInfo.getInvoice_type()==null||invoiceInfo.getInvoice_type().equals("")||invoiceInfo.getInvoice_type().equals("F")){
                check1Layout.performClick();
            }else if(invoiceInfo.getInvoice_type().equals("P")){
                check2Layout.performClick();
            }else if(invoiceInfo.getInvoice_type().equals("Z")){
                check3Layout.performClick();
            }
            // A null, empty or F setting hides that type's row. Hiding happens after the click
            // above, so a saved type whose row is hidden here stays selected.
            if (order_set.getPlain_invoice()==null||order_set.getPlain_invoice().equals("F")||order_set.getPlain_invoice().equals("")) {
                check2Layout.setVisibility(View.GONE);
            }
            if (order_set.getAdded_tax_invoice()==null||order_set.getAdded_tax_invoice().equals("F")||order_set.getAdded_tax_invoice().equals("")) {
                check3Layout.setVisibility(View.GONE);
            }

            if (invoiceInfo==null) {
                check2.setEnabled(false);
                check3.setEnabled(false);
            } else {
                // Each label shows the configured tax point; a point of 6 gives a label ending in
                // (6%税点).
                check2TV.setText("普通发票" + "(" + order_set.getPlain_invoice_point() + "%税点)");
                check3TV.setText("增值税发票" + "(" + order_set.getAdded_tax_invoice_point() + "%税点)");

                // Unlike the hiding above, an empty setting does not disable the marker here; only
                // null or F does.
                if (order_set.getPlain_invoice()==null||order_set.getPlain_invoice().equals("F")) {
                    check2.setEnabled(false);
                }
                if (order_set.getAdded_tax_invoice()==null||order_set.getAdded_tax_invoice().equals("F")) {
                    check3.setEnabled(false);
                }

                titleET.setText(invoiceInfo.getInvoice_title());
                String content = invoiceInfo.getInvoice_content();
                // An empty stored content is replaced by a default text, so the required content
                // field starts out filled.
                if (StringUtils.isEmpty(content)) {
                    content = "商品明细";
                }
                contentET.setText(content);
                openBankET.setText(invoiceInfo.getBank());
                accountET.setText(invoiceInfo.getBank_account());
                taxET.setText(invoiceInfo.getTaxpayer_number());
                mRegAddrEt.setText(invoiceInfo.getRegister_address());
                mRegPhoneEt.setText(invoiceInfo.getRegister_tel());
            }
        }
    }

    // Checks the fields of the selected type one at a time and returns null at the first empty
    // one; values copied before that point stay written to the object. F copies nothing but the
    // code. When neither check1 nor check2 is selected the method takes the Z branch, which needs
    // all seven fields. Fields that the chosen type does not use are never cleared.
    private MOrderDetailResult.MInvoiceInfo collectInvoiceInfo() {
        if (check1.isSelected()) {
            invoiceInfo.setInvoice_type("F");
        } else if (check2.isSelected()) {
            if (!validateField(titleTV, titleET))
                return null;
            invoiceInfo.setInvoice_title(titleET.getText().toString());
            if (!validateField(contentTV, contentET))
                return null;
            invoiceInfo.setInvoice_content(contentET.getText().toString());
            invoiceInfo.setInvoice_type("P");
        } else {
            if (!validateField(titleTV, titleET))
                return null;
            invoiceInfo.setInvoice_title(titleET.getText().toString());
            if (!validateField(contentTV, contentET))
                return null;
            invoiceInfo.setInvoice_content(contentET.getText().toString());
            if (!validateField(bankTV, openBankET))
                return null;
            invoiceInfo.setBank(openBankET.getText().toString());
            if (!validateField(accountTV, accountET))
                return null;
            invoiceInfo.setBank_account(accountET.getText().toString());
            if (!validateField(taxIDTV, taxET))
                return null;
            invoiceInfo.setTaxpayer_number(taxET.getText().toString());
            if (!validateField(regAddrTV, mRegAddrEt))
                return null;
            invoiceInfo.setRegister_address(mRegAddrEt.getText().toString());
            if (!validateField(regPhoneTV, mRegPhoneEt))
                return null;
            invoiceInfo.setRegister_tel(mRegPhoneEt.getText().toString());
            invoiceInfo.setInvoice_type("Z");
        }
        return invoiceInfo;
    }

    private void submitInvoice() {
        MOrderDetailResult.MInvoiceInfo info = collectInvoiceInfo();
        // null means a required field was empty; validateField has already marked it, so only a
        // toast is added here.
        if (info==null){
            ToastUtil.show(getApplicationContext(), "请输入有效数据");
            return;
        }
        // The dialog is shown with the application context. RequestSender dismisses it before the reply.
        LoadingDialog.show(getApplicationContext(), "");
        // Every field is sent whatever the type, so an F or P request carries whatever values the
        // object already holds for the bank and registration fields.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("skey", AppConfig.skey);
        dataMap.put("orders_id", orderId);
        dataMap.put("invoice_type", info.getInvoice_type());
        dataMap.put("invoice_title", info.getInvoice_title());
        dataMap.put("invoice_content", info.getInvoice_content());
        dataMap.put("bank", info.getBank());
        dataMap.put("bank_account", info.getBank_account());
        dataMap.put("taxpayer_number", info.getTaxpayer_number());
        dataMap.put("register_address", info.getRegister_address());
        dataMap.put("register_tel", info.getRegister_tel());
        // The server routes the call by controller c and action a, and the data map travels
        // serialised as JSON under val.
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "updateOrderInvoice");
        params.put("val", JsonUtils.toJson(dataMap));
        // 591 identifies the invoice update request in networkSuccess
        RequestSender.sendRequest(this, C.BaseUrl, 591, params);
    }

    // An empty field returns false and marks both the label (#fe4600) and the field's background.
    // A filled field resets both to #333333 and the gray background, so a later valid submit
    // clears earlier marks. Text made only of spaces counts as filled.
    private boolean validateField(TextView textView, ClearEditText editText) {
        if (editText.getText() == null || editText.getText().toString().equals("")) {
            textView.setTextColor(Color.parseColor("#fe4600"));
            editText.setBackgroundResource(R.drawable.btn_rect_logo);
            return false;
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            editText.setBackgroundResource(R.drawable.btn_rect_gray);
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the analytics page time covers the period the
        // screen is in the foreground.
        MobclickAgent.onPageEnd(INVOICE_PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(INVOICE_PAGE_NAME);
    }

    @Override
    public void onClick(View view) {
        // Each type row sets all three markers so exactly one stays selected. It then shows or
        // hides rows: F hides the whole title block, P shows only title and content, and Z shows
        // every row and the hint.
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.invoice_check_layout1:
                check1.setSelected(true);
                check2.setSelected(false);
                check3.setSelected(false);
                // F hides only the outer container and the hint. The inner bank and registration
                // rows keep their last visibility, and both P and Z set those rows again
                // explicitly.
                invoiceLayout.setVisibility(View.GONE);
                invoiceHit.setVisibility(View.GONE);
                break;
            case R.id.invoice_check_layout2:
                check1.setSelected(false);
                check2.setSelected(true);
                check3.setSelected(false);
                invoiceLayout.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                taxLayout.setVisibility(View.GONE);
                invoiceHit.setVisibility(View.GONE);
                regPhoneLayout.setVisibility(View.GONE);
                regAddrLayout.setVisibility(View.GONE);
                break;
            case R.id.invoice_check_layout3:
                check1.setSelected(false);
                check2.setSelected(false);
                check3.setSelected(true);
                invoiceLayout.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                taxLayout.setVisibility(View.VISIBLE);
                invoiceHit.setVisibility(View.VISIBLE);
                regPhoneLayout.setVisibility(View.VISIBLE);
                regAddrLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.home_right2:
                // The confirm button in the title bar.
                submitInvoice();
                break;
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {
        // Only the invoice update request is handled. The soft keyboard is hidden from this window
        // before the activity finishes.
        if (requestCode == 591) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            // RESULT_OK tells the caller the update succeeded; no data Intent is attached, so the
            // caller gets no edited values back.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object data) {
        if (requestCode == 591) {
            // The screen stays open with the entered values, so the user can submit again.
            ToastUtil.show(getApplicationContext(), "提交失败，请重试");
        }
    }
}
