/*
 * Butterknife binder for MOrderDetailActivity. The constructor looks up five views under a root
 * view and stores them in the activity's fields. unbind nulls those same fields and may be called
 * only once.
 */
package rs.dhb.manager.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MOrderDetailActivity_ViewBinding implements Unbinder {
  private MOrderDetailActivity target;

  @UiThread
  public MOrderDetailActivity_ViewBinding(MOrderDetailActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MOrderDetailActivity_ViewBinding(MOrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.navgationBar = Utils.findRequiredViewAsType(source, R.id.home_nav, "field 'navgationBar'", RelativeLayout.class);
    target.backbtn = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'backbtn'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'tvTitle'", TextView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.home_right2, "field 'btn2'", TextView.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.home_right1, "field 'btn1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderDetailActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder's own reference is cleared before the fields, so it is released even if a later
    // line fails.
    this.target = null;

    target.navgationBar = null;
    target.backbtn = null;
    target.tvTitle = null;
    target.btn2 = null;
    target.btn1 = null;
  }
}
