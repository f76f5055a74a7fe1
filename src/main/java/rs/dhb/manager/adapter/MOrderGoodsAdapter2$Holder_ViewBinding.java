/*
 * Binds the seven view fields of a MOrderGoodsAdapter2.Holder to the children of a row view by id,
 * and clears them on unbind. The constructor fills the fields from source, and unbind is allowed
 * once only.
 */
package rs.dhb.manager.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

public class MOrderGoodsAdapter2$Holder_ViewBinding implements Unbinder {
  /**
   * Bound holder, kept until unbind sets it to null.
   */
  private MOrderGoodsAdapter2.Holder target;

  @UiThread
  public MOrderGoodsAdapter2$Holder_ViewBinding(MOrderGoodsAdapter2.Holder target, View source) {
    this.target = target;

    // Any of these ids missing from source, or holding another view type, makes binding fail at
    // construction.
    target.imgV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_img, "field 'imgV'", SimpleDraweeView.class);
    target.textV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_name, "field 'textV'", TextView.class);
    target.optionsV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_dgg, "field 'optionsV'", TextView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_price, "field 'priceV'", TextView.class);
    target.unitV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_unit1, "field 'unitV'", TextView.class);
    target.holdV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_hold, "field 'holdV'", TextView.class);
    target.layLine = Utils.findRequiredViewAsType(source, R.id.od_gds_deliver, "field 'layLine'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderGoodsAdapter2.Holder target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder no longer references the row's views.
    target.imgV = null;
    target.textV = null;
    target.optionsV = null;
    target.priceV = null;
    target.unitV = null;
    target.holdV = null;
    target.layLine = null;
  }
}
