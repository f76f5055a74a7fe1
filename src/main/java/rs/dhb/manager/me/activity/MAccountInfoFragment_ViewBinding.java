/*
 * Connects the fourteen view fields of MAccountInfoFragment to views in the inflated layout by id,
 * and clears them again. The constructor uses Utils.findRequiredViewAsType, which fails when an id
 * is missing or the view has the wrong type, and puts the quoted description into its error.
 * unbind captures the target, nulls the stored reference and then nulls every field. Because the
 * reference is nulled first, a repeated unbind throws IllegalStateException instead of running
 * twice.
 */
package rs.dhb.manager.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MAccountInfoFragment_ViewBinding implements Unbinder {
  private MAccountInfoFragment target;

  @UiThread
  public MAccountInfoFragment_ViewBinding(MAccountInfoFragment target, View source) {
    this.target = target;

    // Fields are assigned directly on the target, so they must stay non-private in
    // MAccountInfoFragment.
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    target.roleV = Utils.findRequiredViewAsType(source, R.id.tv_account_create, "field 'roleV'", TextView.class);
    target.edtStaffType = Utils.findRequiredViewAsType(source, R.id.edt_staff_type, "field 'edtStaffType'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextView.class);
    target.edtJob = Utils.findRequiredViewAsType(source, R.id.edt_job, "field 'edtJob'", TextView.class);
    target.edtBranch = Utils.findRequiredViewAsType(source, R.id.edt_branch, "field 'edtBranch'", TextView.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", TextView.class);
    // This lookup passes an empty description, so its failure message would carry no field name,
    // unlike the other lookups.
    target.edtQQ = Utils.findRequiredViewAsType(source, R.id.edt_qq, "", TextView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", TextView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", RelativeLayout.class);
    target.jobLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'jobLayout'", RelativeLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", RelativeLayout.class);
    target.qqLayout = Utils.findRequiredViewAsType(source, R.id.qq_layout, "field 'qqLayout'", RelativeLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MAccountInfoFragment target = this.target;
    // Guards against clearing an already released binding; the check relies on this.target being
    // set to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are all null, so code running later must not touch
    // them.
    target.tvAccountName = null;
    target.roleV = null;
    target.edtStaffType = null;
    target.edtName = null;
    target.edtJob = null;
    target.edtBranch = null;
    target.edtMobile = null;
    target.edtQQ = null;
    target.edtEmail = null;
    target.nameLayout = null;
    target.jobLayout = null;
    target.phoneLayout = null;
    target.qqLayout = null;
    target.emailLayout = null;
  }
}
