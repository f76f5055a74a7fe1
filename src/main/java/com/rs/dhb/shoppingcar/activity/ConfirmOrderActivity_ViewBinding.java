/*
 * Binds the order confirmation screen's views to fields of ConfirmOrderActivity with ButterKnife
 * and releases them again. The two-argument constructor finds each view by resource id under a
 * source view and assigns it to the matching activity field. These cover the address, dispatch,
 * invoice, delivery, promotion, discount, tax and freight rows, the price and count texts, the
 * extra-info input and the submit and back buttons. unbind clears the same fields and may be
 * called only once. The one-argument constructor searches the window decor view, so the activity's
 * layout must be set first.
 */
package com.rs.dhb.shoppingcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.ClearEditText;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. It is set to null by unbind, and that null marks the binding as
   * already released.
   */
  private ConfirmOrderActivity target;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Delegates with the window's decor view as root, so all ids below must be present in the
    // content view before the binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target, View source) {
    this.target = target;

    // Every lookup throws an exception naming the field if the id is absent or the found view is
    // not of the given class. A layout change that drops or retypes any of these views fails here,
    // not later.
    target.addr = Utils.findRequiredViewAsType(source, R.id.order_addr, "field 'addr'", RelativeLayout.class);
    target.dipatch = Utils.findRequiredViewAsType(source, R.id.order_dispatch, "field 'dipatch'", RelativeLayout.class);
    target.invoice = Utils.findRequiredViewAsType(source, R.id.order_invoice, "field 'invoice'", RelativeLayout.class);
    target.rlPromotion = Utils.findRequiredViewAsType(source, R.id.rl_promotion, "field 'rlPromotion'", RelativeLayout.class);
    target.rlTaxes = Utils.findRequiredViewAsType(source, R.id.rl_taxes, "field 'rlTaxes'", RelativeLayout.class);
    target.delivery = Utils.findRequiredViewAsType(source, R.id.order_delivery, "field 'delivery'", RelativeLayout.class);
    // The extra_info view is requested as the plugin library's ClearEditText. The layout must use
    // that widget, or a subclass, for this id; another widget fails the type check.
    target.extraInfo = Utils.findRequiredViewAsType(source, R.id.extra_info, "field 'extraInfo'", ClearEditText.class);
    target.wholePrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'wholePrice'", TextView.class);
    target.orderRromotionTip = Utils.findRequiredViewAsType(source, R.id.order_promotion_tip, "field 'orderRromotionTip'", TextView.class);
    target.sdMethod = Utils.findRequiredViewAsType(source, R.id.send_method, "field 'sdMethod'", TextView.class);
    target.timeV = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'timeV'", TextView.class);
    target.billType = Utils.findRequiredViewAsType(source, R.id.addod_gds_tax, "field 'billType'", TextView.class);
    target.realPrice = Utils.findRequiredViewAsType(source, R.id.addod_all_price_price, "field 'realPrice'", TextView.class);
    target.choisePerson = Utils.findRequiredViewAsType(source, R.id.addod_rcv_add, "field 'choisePerson'", TextView.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.addod_rcv_person_name, "field 'personName'", TextView.class);
    target.personPhone = Utils.findRequiredViewAsType(source, R.id.addod_rcv_person_phone, "field 'personPhone'", TextView.class);
    target.tvDiscounts = Utils.findRequiredViewAsType(source, R.id.tv_discounts, "field 'tvDiscounts'", TextView.class);
    target.rlDiscounts = Utils.findRequiredViewAsType(source, R.id.rl_discounts, "field 'rlDiscounts'", RelativeLayout.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.tv_list_number, "field 'totalCount'", TextView.class);
    target.personAddr = Utils.findRequiredViewAsType(source, R.id.addod_gds_rcv_addr, "field 'personAddr'", TextView.class);
    target.orderTaxes = Utils.findRequiredViewAsType(source, R.id.order_taxes, "field 'orderTaxes'", TextView.class);
    target.lineTaxes = Utils.findRequiredViewAsType(source, R.id.line_taxes, "field 'lineTaxes'", TextView.class);
    target.linePromotion = Utils.findRequiredViewAsType(source, R.id.line_promotion, "field 'linePromotion'", TextView.class);
    target.lineDiscounts = Utils.findRequiredViewAsType(source, R.id.line_discounts, "field 'lineDiscounts'", TextView.class);
    target.lineFreight = Utils.findRequiredViewAsType(source, R.id.line_freight, "field 'lineFreight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.order_promotion, "field 'tvPromotion'", TextView.class);
    // The submit button is looked up by the addBtn id, the same id the cart binding uses. The
    // lookup is scoped to this screen's source view, so it finds this layout's button.
    target.subMitBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'subMitBtn'", Button.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.imgContainer = Utils.findRequiredViewAsType(source, R.id.img_container, "field 'imgContainer'", LinearLayout.class);
    target.llShowMore = Utils.findRequiredViewAsType(source, R.id.ll_show_more, "field 'llShowMore'", LinearLayout.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    target.rvOrderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'rvOrderList'", RelativeLayout.class);
    target.mTvFreightTip = Utils.findRequiredViewAsType(source, R.id.tv_freight_tip, "field 'mTvFreightTip'", TextView.class);
    target.mTvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'mTvFreight'", TextView.class);
    target.mRlFreight = Utils.findRequiredViewAsType(source, R.id.rl_freight, "field 'mRlFreight'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // Calling unbind again after it has run throws here, because the target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, and the local copy is used for the field
    // resets below.
    this.target = null;

    // Each view field is reset to null, so the activity stops referencing its views. Any code that
    // runs after unbind and touches these fields sees null.
    target.addr = null;
    target.dipatch = null;
    target.invoice = null;
    target.rlPromotion = null;
    target.rlTaxes = null;
    target.delivery = null;
    target.extraInfo = null;
    target.wholePrice = null;
    target.orderRromotionTip = null;
    target.sdMethod = null;
    target.timeV = null;
    target.billType = null;
    target.realPrice = null;
    target.choisePerson = null;
    target.personName = null;
    target.personPhone = null;
    target.tvDiscounts = null;
    target.rlDiscounts = null;
    target.totalCount = null;
    target.personAddr = null;
    target.orderTaxes = null;
    target.lineTaxes = null;
    target.linePromotion = null;
    target.lineDiscounts = null;
    target.lineFreight = null;
    target.tvTitle = null;
    target.tvPromotion = null;
    target.subMitBtn = null;
    target.ibBack = null;
    target.imgContainer = null;
    target.llShowMore = null;
    target.llList = null;
    target.rvOrderList = null;
    target.mTvFreightTip = null;
    target.mTvFreight = null;
    target.mRlFreight = null;
  }
}
