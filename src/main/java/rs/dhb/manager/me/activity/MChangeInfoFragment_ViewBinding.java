/*
 * Binds MChangeInfoFragment's edit box infoV and OK button okBtn to the views with ids
 * fd_msg_remak and fd_msg_ok inside the given root, failing if either is missing or of another
 * type; unbind() nulls both fields and the target, and throws if called twice.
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

public class MChangeInfoFragment_ViewBinding implements Unbinder {
  private MChangeInfoFragment target;

  @UiThread
  public MChangeInfoFragment_ViewBinding(MChangeInfoFragment target, View source) {
    this.target = target;

    target.infoV = Utils.findRequiredViewAsType(source, R.id.fd_msg_remak, "field 'infoV'", EditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.fd_msg_ok, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MChangeInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoV = null;
    target.okBtn = null;
  }
}
