/*
 * Binds the seven view fields of a MOrderListAdapter.Holder to the children of an order row by id,
 * and clears them on unbind. The constructor fills the fields, and unbind may run only once before
 * it throws.
 */
package rs.dhb.manager.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MOrderListAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Bound holder; null once unbind has run.
   */
  private MOrderListAdapter.Holder target;

  @UiThread
  public MOrderListAdapter$Holder_ViewBinding(MOrderListAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup fails if source lacks the id or the view has another type.
    target.tagImgV = Utils.findRequiredViewAsType(source, R.id.order_lv_tag, "field 'tagImgV'", ImageView.class);
    target.orderNumV = Utils.findRequiredViewAsType(source, R.id.order_lv_order, "field 'orderNumV'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.order_lv_status, "field 'status'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.order_lv_count, "field 'count'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.order_lv_time, "field 'time'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.order_lv_name, "field 'name'", TextView.class);
    target.bugAgainBtn = Utils.findRequiredViewAsType(source, R.id.buy_again, "field 'bugAgainBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderListAdapter.Holder target = this.target;
    // Clearing target first turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder releases the row's views.
    target.tagImgV = null;
    target.orderNumV = null;
    target.status = null;
    target.count = null;
    target.time = null;
    target.name = null;
    target.bugAgainBtn = null;
  }
}
