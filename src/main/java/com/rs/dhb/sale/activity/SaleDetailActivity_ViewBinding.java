/*
 * Binds the views SaleDetailActivity needs, by id from a root view, and clears them again. The
 * one-argument constructor uses the window's decor view as that root. Binding fails at once if any
 * listed id is missing or has the wrong type. unbind nulls every field it set and may be called
 * only once.
 */
package com.rs.dhb.sale.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rsung.dhbplugin.view.ObservableScrollView;
import com.rs.dhb.R;

/**
 * Binds the views of SaleDetailActivity and releases them in unbind().
 */
public class SaleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private SaleDetailActivity target;

  @UiThread
  public SaleDetailActivity_ViewBinding(SaleDetailActivity target) {
    // Uses the activity's whole window as the search root, so every id below must exist somewhere
    // in its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleDetailActivity_ViewBinding(SaleDetailActivity target, View source) {
    // Kept so unbind can clear the same object's fields later.
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name appears in that error.
    target.imgV = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgV'", SimpleDraweeView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", ImageView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.startTimeV = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'startTimeV'", TextView.class);
    target.endTimeV = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'endTimeV'", TextView.class);
    target.hourV = Utils.findRequiredViewAsType(source, R.id.tv_available_hour, "field 'hourV'", TextView.class);
    target.minuteV = Utils.findRequiredViewAsType(source, R.id.tv_available_minute, "field 'minuteV'", TextView.class);
    target.conditionV = Utils.findRequiredViewAsType(source, R.id.condition, "field 'conditionV'", TextView.class);
    target.descV = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descV'", TextView.class);
    target.descZV = Utils.findRequiredViewAsType(source, R.id.z_desc, "field 'descZV'", TextView.class);
    target.descZVLine = Utils.findRequiredViewAsType(source, R.id.z_desc_line, "field 'descZVLine'", RelativeLayout.class);
    target.deliveryDateV = Utils.findRequiredViewAsType(source, R.id.tv_delivery_date, "field 'deliveryDateV'", TextView.class);
    // Both list views are bound as ListView, so the layout must use ListView or a subclass for
    // buy_list and z_list.
    target.buyListV = Utils.findRequiredViewAsType(source, R.id.buy_list, "field 'buyListV'", ListView.class);
    target.giftListV = Utils.findRequiredViewAsType(source, R.id.z_list, "field 'giftListV'", ListView.class);
    target.joinedNumV = Utils.findRequiredViewAsType(source, R.id.tv_joined_num, "field 'joinedNumV'", TextView.class);
    target.totleV = Utils.findRequiredViewAsType(source, R.id.totle_goods, "field 'totleV'", TextView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceV'", TextView.class);
    // The add button is bound as a TextView, so a Button in the layout still satisfies it.
    target.cartbtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'cartbtn'", TextView.class);
    target.cartIcon = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'cartIcon'", RelativeLayout.class);
    target.cartLayout = Utils.findRequiredViewAsType(source, R.id.cart_layout, "field 'cartLayout'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'rootLayout'", RelativeLayout.class);
    target.llDuring = Utils.findRequiredViewAsType(source, R.id.ll_during, "field 'llDuring'", LinearLayout.class);
    target.statusUnderwayV = Utils.findRequiredViewAsType(source, R.id.tv_status_underway, "field 'statusUnderwayV'", TextView.class);
    target.statusV = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusV'", TextView.class);
    target.cartCountV = Utils.findRequiredViewAsType(source, R.id.number, "field 'cartCountV'", TextView.class);
    target.rlCart = Utils.findRequiredViewAsType(source, R.id.rl_cart, "field 'rlCart'", RelativeLayout.class);
    // The scroll container must be the plugin's ObservableScrollView; a plain ScrollView at this
    // id fails the type check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollv, "field 'scrollView'", ObservableScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleDetailActivity target = this.target;
    // Fails on a second call instead of silently clearing an activity that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a later unbind call takes the exception path above.
    this.target = null;

    // The same 28 fields bound in the constructor are reset to null here, which drops the
    // activity's references to its views.
    target.imgV = null;
    target.category = null;
    target.nameV = null;
    target.ibBack = null;
    target.startTimeV = null;
    target.endTimeV = null;
    target.hourV = null;
    target.minuteV = null;
    target.conditionV = null;
    target.descV = null;
    target.descZV = null;
    target.descZVLine = null;
    target.deliveryDateV = null;
    target.buyListV = null;
    target.giftListV = null;
    target.joinedNumV = null;
    target.totleV = null;
    target.priceV = null;
    target.cartbtn = null;
    target.cartIcon = null;
    target.cartLayout = null;
    target.rootLayout = null;
    target.llDuring = null;
    target.statusUnderwayV = null;
    target.statusV = null;
    target.cartCountV = null;
    target.rlCart = null;
    target.scrollView = null;
  }
}
