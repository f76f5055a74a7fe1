/*
 * Lets the user choose among three invoice options and fill in the details each needs, then
 * returns the edited CheckResult.CheckItem to the caller. onCreate reads the item from the "type"
 * extra, and initViews preselects an option from the client's invoice type. initViews also hides
 * options the common settings turn off and prefills the inputs from the client. Each option click
 * selects that option alone and shows its field group. On save, collectCheckItem validates the
 * fields and writes them into the same item's client, which goes back under the "checkItem" extra
 * with result code 5. Page start and end are reported to Umeng analytics in onResume and onPause.
 */
package com.rs.dhb.shoppingcar.activity;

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
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

public class InvoiceChoiceActivity extends DHBActivity implements View.OnClickListener {

    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so each start is paired with
     * an end under the same name.
     */
    private static final String PAGE_NAME = "InvoiceFragment";

    public static final int REQUEST_CODE = 900;
    /**
     * The bound fields are non-private because ButterKnife.bind assigns them directly after
     * activity_invoice1 is inflated.
     */
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.invoice_check1)
    TextView check1;
    @BindView(R.id.invoice_check1_tv)
    TextView check1TV;
    @BindView(R.id.invoice_check_layout1)
    RelativeLayout check1Layout;
    @BindView(R.id.invoice_check2)
    TextView check2;
    @BindView(R.id.invoice_check2_tv)
    TextView check2TV;
    @BindView(R.id.invoice_check_layout2)
    RelativeLayout check2Layout;
    @BindView(R.id.invoice_check3)
    TextView check3;
    @BindView(R.id.invoice_check3_tv)
    TextView check3TV;
    @BindView(R.id.invoice_check_layout3)
    RelativeLayout check3Layout;
    @BindView(R.id.invoice_title_layout)
    LinearLayout invoiceLayout;
    @BindView(R.id.invoice_title_layout1)
    LinearLayout invoiceLayout1;
    @BindView(R.id.invoice_title_et)
    ClearEditText titleET2;
    @BindView(R.id.invoice_content_et)
    ClearEditText contentET2;
    @BindView(R.id.invoice_bank_et)
    ClearEditText openBankET;
    @BindView(R.id.invoice_op_bank)
    RelativeLayout bankLayout;
    @BindView(R.id.invoice_bank_tv)
    TextView bankTV;
    @BindView(R.id.invoice_bank_account_et)
    ClearEditText accountET;
    @BindView(R.id.invoice_bank_account)
    RelativeLayout accountLayout;
    @BindView(R.id.invoice_bank_account_tv)
    TextView accountTV;
    @BindView(R.id.invoice_tax_et)
    ClearEditText taxET;
    @BindView(R.id.invoice_tax_layout)
    RelativeLayout taxLayout;
    @BindView(R.id.invoice_tax_tv)
    TextView taxIDTV;
    @BindView(R.id.invoice_title_et1)
    ClearEditText titleET1;
    @BindView(R.id.invoice_content_et1)
    ClearEditText contentET1;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.line)
    RelativeLayout line;
    @BindView(R.id.line1)
    RelativeLayout line1;
    @BindView(R.id.reg_addr_et)
    ClearEditText mRegAddrEt;
    @BindView(R.id.reg_phone_et)
    ClearEditText mRegPhoneEt;


    /**
     * Item received through the "type" extra, possibly null. collectCheckItem edits its client in
     * place, and that same object is sent back on save.
     */
    private CheckResult.CheckItem checkItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice1);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that was just set.
        ButterKnife.bind(this);
        checkItem = (CheckResult.CheckItem) getIntent().getSerializableExtra("type");
        initViews();
    }

    private void initViews() {
        check1Layout.setOnClickListener(this);
        check2Layout.setOnClickListener(this);
        check3Layout.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // Listeners are registered before this return, so the options, back and save buttons still
        // respond when no item was passed.
        if (checkItem == null) return;
        // A null client, or a null, empty or "F" invoice type, selects the first option.
        if (checkItem.getClient() == null
                || checkItem.getClient().getInvoiceType() == null || checkItem.getClient().getInvoiceType().equals("")
                || checkItem.getClient().getInvoiceType().equals("F")) {
            // performClick goes through onClick, so preselection also sets the selected states and
            // visible field groups. A type other than null, "", "F", "P" or "Z" leaves no option
            // selected.
            check1Layout.performClick();
        } else if (checkItem.getClient().getInvoiceType().equals("P")) {
            check2Layout.performClick();
        } else if (checkItem.getClient().getInvoiceType().equals("Z")) {
            check3Layout.performClick();
        }
        // Plain invoices are offered only when plain_invoice is neither null, "" nor "F".
        // Otherwise its row, its check view and the divider are hidden.
        if (checkItem.getCommon_set().getPlain_invoice() == null
                || checkItem.getCommon_set().getPlain_invoice().equals("F")
                || checkItem.getCommon_set().getPlain_invoice().equals("")) {
            check2Layout.setVisibility(View.GONE);
            check2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // Same test for VAT invoices. The shared divider is hidden when either of the two options
        // is turned off.
        if (checkItem.getCommon_set().getAdded_tax_invoice() == null
                || checkItem.getCommon_set().getAdded_tax_invoice().equals("F")
                || checkItem.getCommon_set().getAdded_tax_invoice().equals("")) {
            check3Layout.setVisibility(View.GONE);
            check3.setVisibility(View.GONE);
            check3.setEnabled(false);
            line.setVisibility(View.GONE);
        }
        CheckResult.CheckClient client = checkItem.getClient();
        CheckResult.CommonSet common_set = checkItem.getCommon_set();
        // Without a client, both invoice options two and three are disabled, both dividers are
        // hidden and no input is prefilled.
        if (client == null) {
            check2.setEnabled(false);
            check3.setEnabled(false);
            line.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            // Labels show the configured tax points. For example, a plain point of 6 gives
            // "普通发票(6%税点)".
            check2TV.setText("普通发票(" + common_set.getPlain_invoice_point() + "%税点)");
            check3TV.setText("增值税发票(" + common_set.getAdded_tax_invoice_point() + "%税点)");
            // Only null or "F" disables the check view here. An empty value already hid the row
            // above but leaves this view enabled.
            if (common_set.getPlain_invoice() == null || common_set.getPlain_invoice().equals("F")) {
                check2.setEnabled(false);
            }
            if (common_set.getAdded_tax_invoice() == null || common_set.getAdded_tax_invoice().equals("F")) {
                check3.setEnabled(false);
            }
            titleET1.setText(client.getInvoice_title());
            titleET2.setText(client.getInvoice_title());
            String invoiceContent = client.getInvoiceContent();
            // An empty stored content falls back to the default "商品明细", which is written into both
            // content inputs.
            if (StringUtils.isEmpty(invoiceContent)) {
                invoiceContent = "商品明细";
            }
            contentET1.setText(invoiceContent);
            contentET2.setText(invoiceContent);
            openBankET.setText(client.getBank());
            accountET.setText(client.getBank_account());
            taxET.setText(client.getTaxpayer_number());
            mRegAddrEt.setText(client.getRegister_address());
            mRegPhoneEt.setText(client.getRegister_tel());
        }
    }

    /**
     * Returns the same checkItem with its client updated for the selected option, or null when a
     * required input is empty. All checks run before any setter, so a rejected save leaves the
     * client unchanged. It dereferences checkItem and its client, so both must be non-null when
     * save is tapped.
     */
    private CheckResult.CheckItem collectCheckItem() {
        CheckResult.CheckItem result = null;
        CheckResult.CheckItem item = checkItem;
        CheckResult.CheckClient client = item.getClient();
        if (check1.isSelected()) {
            // Option one stores only the type "F" and keeps any title, content or bank data
            // already on the client.
            client.setInvoiceType("F");
        } else if (check2.isSelected()) {
            // A plain invoice requires only the title, and the content is copied even when empty.
            if (StringUtils.isEmpty(titleET1.getText().toString())
                    || StringUtils.isEmpty(titleET1.getText().toString())) {
                return result;
            }
            client.setInvoice_title(titleET1.getText().toString());
            client.setInvoiceContent(contentET1.getText().toString());
            client.setInvoiceType("P");
        } else {
            // Reached for option three and also when no option is selected. It requires a
            // non-blank title and non-empty content, bank, account, taxpayer number, phone and
            // address before anything is written.
            if (StringUtils.isBlank(titleET2.getText().toString())
                    || StringUtils.isEmpty(titleET2.getText().toString())
                    || StringUtils.isEmpty(contentET2.getText().toString())
                    || StringUtils.isEmpty(openBankET.getText().toString())
                    || StringUtils.isEmpty(accountET.getText().toString())
                    || StringUtils.isEmpty(taxET.getText().toString())
                    || StringUtils.isEmpty(mRegPhoneEt.getText().toString())
                    || StringUtils.isEmpty(mRegAddrEt.getText().toString())) {
                return result;
            }
            client.setInvoice_title(titleET2.getText().toString());
            client.setInvoiceContent(contentET2.getText().toString());
            client.setBank(openBankET.getText().toString());
            client.setBank_account(accountET.getText().toString());
            client.setTaxpayer_number(taxET.getText().toString());
            client.setRegister_tel(mRegPhoneEt.getText().toString());
            client.setRegister_address(mRegAddrEt.getText().toString());
            client.setInvoiceType("Z");
        }
        result = item;
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onClick(View view) {
        // Each option click sets the selected state of all three check views, leaving exactly one
        // selected. collectCheckItem reads that state on save.
        switch (view.getId()) {
            case R.id.invoice_check_layout1: {
                check1.setSelected(true);
                check2.setSelected(false);
                check3.setSelected(false);
                // Option one needs no inputs, so both field groups are hidden.
                invoiceLayout.setVisibility(View.GONE);
                invoiceLayout1.setVisibility(View.GONE);
                break;
            }
            case R.id.invoice_check_layout2: {
                check1.setSelected(false);
                check2.setSelected(true);
                check3.setSelected(false);
                // Shows the plain-invoice group and explicitly hides the VAT group and its bank,
                // account and tax rows.
                invoiceLayout1.setVisibility(View.VISIBLE);
                invoiceLayout.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                taxLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.invoice_check_layout3: {
                check1.setSelected(false);
                check2.setSelected(false);
                check3.setSelected(true);
                // Shows the VAT group and restores the bank, account and tax rows that option two
                // hid.
                invoiceLayout.setVisibility(View.VISIBLE);
                invoiceLayout1.setVisibility(View.GONE);
                bankLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                taxLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ib_back: {
                // Finishing without setResult reports RESULT_CANCELED to the caller, and no item
                // is returned.
                finish();
                break;
            }
            case R.id.tv_save: {
                CheckResult.CheckItem item = collectCheckItem();
                if (item == null) {
                    // The screen stays open with its inputs intact, so the user can fill the
                    // missing fields and tap save again.
                    ToastUtil.showToast(this, "请完善发票信息");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("checkItem", item);
                    // The caller must check result code 5 and read the "checkItem" extra. It
                    // carries the edited item as a Serializable.
                    setResult(5, intent);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }
}
