/*
 * Binds MChangePWDFragment's old, new and confirmation password boxes and its confirm button to
 * views found by id in the given root; findRequiredViewAsType fails if a view is missing or of
 * another type. unbind() clears all four fields and the target.
 */
package rs.dhb.manager.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MChangePWDFragment_ViewBinding implements Unbinder {
  private MChangePWDFragment target;

  @UiThread
  public MChangePWDFragment_ViewBinding(MChangePWDFragment target, View source) {
    this.target = target;

    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.edt_old_password, "field 'oldPassword'", EditText.class);
    target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_new_password, "field 'edtNewPassword'", EditText.class);
    target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edtConfirmPassword'", EditText.class);
    // The confirm button uses the logout_btn id, so the layout must contain a Button under that
    // id.
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'tvConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MChangePWDFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPassword = null;
    target.edtNewPassword = null;
    target.edtConfirmPassword = null;
    target.tvConfirm = null;
  }
}
