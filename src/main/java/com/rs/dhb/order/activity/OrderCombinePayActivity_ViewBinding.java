/*
 * Assigns the activity's view fields from the views with matching ids, and clears them again on
 * unbind. Construction looks up every view once, and unbind nulls the same fields and may run only
 * once.
 */
package com.rs.dhb.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rs.dhb.R;

public class OrderCombinePayActivity_ViewBinding implements Unbinder {
  private OrderCombinePayActivity target;

  @UiThread public OrderCombinePayActivity_ViewBinding(OrderCombinePayActivity target) {
    // With no root given, lookups start from the window's decor view, so the content view must be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public OrderCombinePayActivity_ViewBinding(OrderCombinePayActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'backBtn'", ImageButton.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'titleTv'", TextView.class);
    target.selectAll = Utils.findRequiredViewAsType(source, R.id.order_combine_pay_select_all, "field 'selectAll'", ImageButton.class);
    target.selectNumTv = Utils.findRequiredViewAsType(source, R.id.order_combine_pay_select_num, "field 'selectNumTv'", TextView.class);
    target.selectPriceTv = Utils.findRequiredViewAsType(source, R.id.order_combine_pay_select_price, "field 'selectPriceTv'", TextView.class);
    target.selectAllLayout = Utils.findRequiredViewAsType(source, R.id.order_combine_pay_ll1, "field 'selectAllLayout'", LinearLayout.class);
    target.toPayLayout = Utils.findRequiredViewAsType(source, R.id.order_combine_pay_ll2, "field 'toPayLayout'", LinearLayout.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'nodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.order_combine_pay_refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.order_combine_pay_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override public void unbind() {
    OrderCombinePayActivity target = this.target;
    // A second call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.backBtn = null;
    target.titleTv = null;
    target.selectAll = null;
    target.selectNumTv = null;
    target.selectPriceTv = null;
    target.selectAllLayout = null;
    target.toPayLayout = null;
    target.nodata = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
