/*
 * Connects the company-info screen's back button, six text inputs and confirm text to the
 * activity's fields, and clears them again in unbind. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any given root. Each lookup throws if the
 * id is missing or the view has a different class. unbind works once only, because it nulls target
 * before clearing the fields.
 */
package com.rs.dhb.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class CompanyInfoActivity_ViewBinding implements Unbinder {
  private CompanyInfoActivity target;

  @UiThread
  public CompanyInfoActivity_ViewBinding(CompanyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyInfoActivity_ViewBinding(CompanyInfoActivity target, View source) {
    this.target = target;

    // The quoted field description goes into the exception message when the view is absent. A
    // layout change therefore fails at bind time instead of leaving a null field for later code.
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.edtComOpenBank = Utils.findRequiredViewAsType(source, R.id.com_open_bank, "field 'edtComOpenBank'", EditText.class);
    target.edtComBankAccount = Utils.findRequiredViewAsType(source, R.id.com_bank_account, "field 'edtComBankAccount'", EditText.class);
    target.edtComTaxNum = Utils.findRequiredViewAsType(source, R.id.com_tax_num, "field 'edtComTaxNum'", EditText.class);
    target.edtComInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.com_invoice_title, "field 'edtComInvoiceTitle'", EditText.class);
    target.edtComRegAddr = Utils.findRequiredViewAsType(source, R.id.reg_addr, "field 'edtComRegAddr'", EditText.class);
    target.edtComRegPhone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'edtComRegPhone'", EditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled first, a second call to unbind hits the exception above.
    this.target = null;

    target.ibtnBack = null;
    target.edtComOpenBank = null;
    target.edtComBankAccount = null;
    target.edtComTaxNum = null;
    target.edtComInvoiceTitle = null;
    target.edtComRegAddr = null;
    target.edtComRegPhone = null;
    target.tvConfirm = null;
  }
}
