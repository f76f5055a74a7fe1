/*
 * Binds MShareActivity's title TextView by id and clears it on unbind. The one-argument
 * constructor looks it up in the window decor view.
 */
package rs.dhb.manager.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MShareActivity_ViewBinding implements Unbinder {
  private MShareActivity target;

  @UiThread
  public MShareActivity_ViewBinding(MShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MShareActivity_ViewBinding(MShareActivity target, View source) {
    this.target = target;

    // Throws at bind time if company_info_title is absent or not a TextView.
    target.titleV = Utils.findRequiredViewAsType(source, R.id.company_info_title, "field 'titleV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MShareActivity target = this.target;
    // A second unbind on the same instance throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleV = null;
  }
}
