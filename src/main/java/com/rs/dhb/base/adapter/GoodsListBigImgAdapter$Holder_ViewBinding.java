/*
 * Connects each view field of a GoodsListBigImgAdapter.Holder to the view with the matching
 * resource id inside a given root view, and later releases those references. The constructor fills
 * all thirteen fields at once, and unbind clears them; unbind can succeed only once per binding.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

public class GoodsListBigImgAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private GoodsListBigImgAdapter.Holder target;

  @UiThread
  public GoodsListBigImgAdapter$Holder_ViewBinding(GoodsListBigImgAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes Utils throw with
    // the quoted field name in the message. The source layout must therefore contain every one of
    // these ids.
    target.imgV = Utils.findRequiredViewAsType(source, R.id.my_image_view, "field 'imgV'", SimpleDraweeView.class);
    target.tagV = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tagV'", TextView.class);
    target.inCartV = Utils.findRequiredViewAsType(source, R.id.in_cart, "field 'inCartV'", TextView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.name, "field 'titleV'", TextView.class);
    target.wholePriceV = Utils.findRequiredViewAsType(source, R.id.new_price, "field 'wholePriceV'", TextView.class);
    target.unitsV = Utils.findRequiredViewAsType(source, R.id.units, "field 'unitsV'", TextView.class);
    target.cartBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'cartBtn'", ImageButton.class);
    target.singleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'singleLayout'", RelativeLayout.class);
    target.unitsChangeBtn = Utils.findRequiredViewAsType(source, R.id.q_unit, "field 'unitsChangeBtn'", TextView.class);
    target.singleAddBtn = Utils.findRequiredViewAsType(source, R.id.add, "field 'singleAddBtn'", ImageButton.class);
    target.singleMinusBtn = Utils.findRequiredViewAsType(source, R.id.minus, "field 'singleMinusBtn'", ImageButton.class);
    target.stopV = Utils.findRequiredViewAsType(source, R.id.noseal, "field 'stopV'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListBigImgAdapter.Holder target = this.target;
    // Reading target into a local first lets the field be cleared before the views are nulled. A
    // second call finds null and fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgV = null;
    target.tagV = null;
    target.inCartV = null;
    target.titleV = null;
    target.wholePriceV = null;
    target.unitsV = null;
    target.cartBtn = null;
    target.singleLayout = null;
    target.unitsChangeBtn = null;
    target.singleAddBtn = null;
    target.singleMinusBtn = null;
    target.stopV = null;
    target.rootLayout = null;
  }
}
