/*
 * Binds MUnionActivity's title, arrow, pager, tab layout and three image buttons to its fields by
 * view id, and sends clicks on the logout, filter and more buttons to the activity's
 * onViewClicked. Every lookup is required, so the binding must be made after the activity's
 * content view is set. unbind reverses all of it and may run only once.
 */
package rs.dhb.manager.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MUnionActivity_ViewBinding implements Unbinder {
  private MUnionActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View logoutView;

  private View filterView;

  private View moreView;

  @UiThread
  public MUnionActivity_ViewBinding(MUnionActivity target) {
    // Uses the window's decor view as the search root, so the views may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MUnionActivity_ViewBinding(final MUnionActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at once, with the quoted field name in the message, instead of leaving a
    // null field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTvTitle'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_logout, "field 'mIvLogout' and method 'onViewClicked'");
    target.mIvLogout = Utils.castView(view, R.id.iv_logout, "field 'mIvLogout'", ImageView.class);
    logoutView = view;
    // The debouncing listener drops further clicks until the main thread has run once more, so a
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mVpContainer'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'mIvFilter' and method 'onViewClicked'");
    target.mIvFilter = Utils.castView(view, R.id.iv_filter, "field 'mIvFilter'", ImageView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_right, "field 'mMoreBtn' and method 'onViewClicked'");
    target.mMoreBtn = Utils.castView(view, R.id.home_right, "field 'mMoreBtn'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MUnionActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvArrow = null;
    target.mIvLogout = null;
    target.mVpContainer = null;
    target.mTabLayout = null;
    target.mIvFilter = null;
    target.mMoreBtn = null;

    // Removing the listeners stops the views from holding the activity through them.
    logoutView.setOnClickListener(null);
    logoutView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
