/*
 * Binds the discount screen's views to the activity and sends taps on the back button and the
 * right-hand title text to its onViewClicked method. Both click listeners are debouncing ones, so
 * rapid repeat taps collapse into one. The two clickable views are also kept in this class so
 * unbind can remove their listeners after nulling the activity fields. A second unbind throws.
 */
package com.rs.dhb.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class DiscountActivity_ViewBinding implements Unbinder {
  private DiscountActivity target;

  /**
   * Held only so unbind can detach the click listener, because the matching activity field is
   * nulled before that happens.
   */
  private View ibBackView;

  private View tvRightView;

  @UiThread
  public DiscountActivity_ViewBinding(DiscountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscountActivity_ViewBinding(final DiscountActivity target, View source) {
    this.target = target;

    target.mLine1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'mLine1'", ImageView.class);
    target.mLine2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'mLine2'", ImageView.class);
    target.mLine3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'mLine3'", ImageView.class);
    View view;
    // The view is fetched as a plain View so the same reference can be cast into the field and
    // also given the listener. The message names both the field and the method, so a missing id
    // shows which binding failed.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIbBack' and method 'onViewClicked'");
    target.mIbBack = Utils.castView(view, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call this same method with the tapped view, so onViewClicked must
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNoDiscounts = Utils.findRequiredViewAsType(source, R.id.tv_no_discounts, "field 'mTvNoDiscounts'", TextView.class);
    target.mLlNoDiscounts = Utils.findRequiredViewAsType(source, R.id.ll_no_discounts, "field 'mLlNoDiscounts'", LinearLayout.class);
    target.mRvDiscounts = Utils.findRequiredViewAsType(source, R.id.rv_discounts, "field 'mRvDiscounts'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mRvDiscounts1 = Utils.findRequiredViewAsType(source, R.id.rv_discounts1, "field 'mRvDiscounts1'", RecyclerView.class);
    target.mRvDiscounts2 = Utils.findRequiredViewAsType(source, R.id.rv_discounts2, "field 'mRvDiscounts2'", RecyclerView.class);
    target.mLlLine = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'mLlLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine1 = null;
    target.mLine2 = null;
    target.mLine3 = null;
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mTvNoDiscounts = null;
    target.mLlNoDiscounts = null;
    target.mRvDiscounts = null;
    target.mTabLayout = null;
    target.mRvDiscounts1 = null;
    target.mRvDiscounts2 = null;
    target.mLlLine = null;

    // Removing the listeners drops their reference to the activity, which the views would
    // otherwise keep.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
