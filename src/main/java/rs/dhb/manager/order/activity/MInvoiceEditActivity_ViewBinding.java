/*
 * Connects each annotated view field of MInvoiceEditActivity to its view by id and releases them
 * again on unbind. ButterKnife.bind(this) in the activity creates this class through the
 * one-argument constructor, which searches the window's decor view. The two-argument constructor
 * searches any given root instead. Each lookup fails if the id is missing or the view has the
 * wrong type, and the error names the field. unbind may run once; it sets every bound field to
 * null.
 */
package rs.dhb.manager.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.ClearEditText;

public class MInvoiceEditActivity_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding; null means unbind has already run.
   */
  private MInvoiceEditActivity target;

  /**
   * Uses the whole window as the search root, so it only finds the views once setContentView has
   * run, as onCreate does before binding.
   */
  @UiThread
  public MInvoiceEditActivity_ViewBinding(MInvoiceEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every listed id must exist under source; views elsewhere in the window are not searched.
   */
  @UiThread
  public MInvoiceEditActivity_ViewBinding(MInvoiceEditActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when a lookup fails, to show which
    // field could not be bound.
    target.check1 = Utils.findRequiredViewAsType(source, R.id.invoice_check1, "field 'check1'", TextView.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.invoice_check2, "field 'check2'", TextView.class);
    target.check3 = Utils.findRequiredViewAsType(source, R.id.invoice_check3, "field 'check3'", TextView.class);
    target.check1TV = Utils.findRequiredViewAsType(source, R.id.invoice_check1_tv, "field 'check1TV'", TextView.class);
    target.check2TV = Utils.findRequiredViewAsType(source, R.id.invoice_check2_tv, "field 'check2TV'", TextView.class);
    target.check3TV = Utils.findRequiredViewAsType(source, R.id.invoice_check3_tv, "field 'check3TV'", TextView.class);
    target.invoiceLayout = Utils.findRequiredViewAsType(source, R.id.invoice_title_layout, "field 'invoiceLayout'", LinearLayout.class);
    target.invoiceHit = Utils.findRequiredViewAsType(source, R.id.invoice_hit, "field 'invoiceHit'", TextView.class);
    target.titleET = Utils.findRequiredViewAsType(source, R.id.invoice_title_et, "field 'titleET'", ClearEditText.class);
    target.contentET = Utils.findRequiredViewAsType(source, R.id.invoice_content_et, "field 'contentET'", ClearEditText.class);
    target.bankLayout = Utils.findRequiredViewAsType(source, R.id.invoice_op_bank, "field 'bankLayout'", RelativeLayout.class);
    target.openBankET = Utils.findRequiredViewAsType(source, R.id.invoice_bank_et, "field 'openBankET'", ClearEditText.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.invoice_bank_account, "field 'accountLayout'", RelativeLayout.class);
    target.accountET = Utils.findRequiredViewAsType(source, R.id.invoice_bank_account_et, "field 'accountET'", ClearEditText.class);
    target.taxLayout = Utils.findRequiredViewAsType(source, R.id.invoice_tax_layout, "field 'taxLayout'", RelativeLayout.class);
    target.taxET = Utils.findRequiredViewAsType(source, R.id.invoice_tax_et, "field 'taxET'", ClearEditText.class);
    target.check1Layout = Utils.findRequiredViewAsType(source, R.id.invoice_check_layout1, "field 'check1Layout'", RelativeLayout.class);
    target.check2Layout = Utils.findRequiredViewAsType(source, R.id.invoice_check_layout2, "field 'check2Layout'", RelativeLayout.class);
    target.check3Layout = Utils.findRequiredViewAsType(source, R.id.invoice_check_layout3, "field 'check3Layout'", RelativeLayout.class);
    target.regPhoneLayout = Utils.findRequiredViewAsType(source, R.id.reg_phone_layout, "field 'regPhoneLayout'", RelativeLayout.class);
    target.regAddrLayout = Utils.findRequiredViewAsType(source, R.id.reg_addr_layout, "field 'regAddrLayout'", RelativeLayout.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.invoice_title_tv, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.invoice_content_tv, "field 'contentTV'", TextView.class);
    target.bankTV = Utils.findRequiredViewAsType(source, R.id.invoice_bank_tv, "field 'bankTV'", TextView.class);
    target.accountTV = Utils.findRequiredViewAsType(source, R.id.invoice_bank_account_tv, "field 'accountTV'", TextView.class);
    target.taxIDTV = Utils.findRequiredViewAsType(source, R.id.invoice_tax_tv, "field 'taxIDTV'", TextView.class);
    target.regAddrTV = Utils.findRequiredViewAsType(source, R.id.reg_addr_tv, "field 'regAddrTV'", TextView.class);
    target.regPhoneTV = Utils.findRequiredViewAsType(source, R.id.reg_phone_tv, "field 'regPhoneTV'", TextView.class);
    target.mRegPhoneEt = Utils.findRequiredViewAsType(source, R.id.reg_phone_et, "field 'mRegPhoneEt'", ClearEditText.class);
    target.mRegAddrEt = Utils.findRequiredViewAsType(source, R.id.reg_addr_et, "field 'mRegAddrEt'", ClearEditText.class);
    // The title bar views come from the same layout root as the form fields. Each lookup is
    // independent, so their order here has no effect.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'tvTitle'", TextView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.home_right2, "field 'btn2'", TextView.class);
    target.backbtn = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'backbtn'", ImageButton.class);
  }

  /**
   * CallSuper obliges any subclass that overrides unbind to call this version, so the fields are
   * still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MInvoiceEditActivity target = this.target;
    // A second call throws instead of doing nothing, which exposes double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call reaches the check above.
    this.target = null;

    // After this the activity's view fields are null, and code in the activity that still touches
    // them would throw NullPointerException.
    target.check1 = null;
    target.check2 = null;
    target.check3 = null;
    target.check1TV = null;
    target.check2TV = null;
    target.check3TV = null;
    target.invoiceLayout = null;
    target.invoiceHit = null;
    target.titleET = null;
    target.contentET = null;
    target.bankLayout = null;
    target.openBankET = null;
    target.accountLayout = null;
    target.accountET = null;
    target.taxLayout = null;
    target.taxET = null;
    target.check1Layout = null;
    target.check2Layout = null;
    target.check3Layout = null;
    target.regPhoneLayout = null;
    target.regAddrLayout = null;
    target.titleTV = null;
    target.contentTV = null;
    target.bankTV = null;
    target.accountTV = null;
    target.taxIDTV = null;
    target.regAddrTV = null;
    target.regPhoneTV = null;
    target.mRegPhoneEt = null;
    target.mRegAddrEt = null;
    target.tvTitle = null;
    target.btn2 = null;
    target.backbtn = null;
  }
}
