/*
 * Binds the views of an MOrderValetActivity layout to the activity's fields and sends clicks on
 * ten of them to the activity's single onViewClicked handler. The constructor looks up each view
 * by id under a source view and type-checks it before storing it in the target field. It also
 * keeps a private reference to each view that gets a click listener. unbind reverses this once: it
 * clears the sixteen target fields and then detaches the ten listeners.
 */
package rs.dhb.manager.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

/**
 * Implements ButterKnife's Unbinder so the owning activity can release the bindings; one instance
 * serves one target and cannot be used again after unbind.
 */
public class MOrderValetActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value afterwards marks the binding as cleared, which is how a
   * second unbind call is detected.
   */
  private MOrderValetActivity target;

  /**
   * Each view that received a click listener is kept here so unbind can remove the listener after
   * the target's own fields have been cleared.
   */
  private View btnBackView;
  private View ibtnRightView;
  private View tvRightView;
  private View orderChooseView;
  private View returnChooseView;
  private View usernameView;
  private View companyChooseView;
  private View addView;
  private View scanView;
  private View buyPdaView;

  @UiThread
  public MOrderValetActivity_ViewBinding(MOrderValetActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content, and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MOrderValetActivity_ViewBinding(final MOrderValetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source. The message string names both the
    // field and the method, so the failure identifies which binding could not be made.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageButton before assigning it, so a layout with
    // another widget type under this id fails here rather than at a later cast.
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a further click that arrives before its debounce resets, so
    // a rapid double tap dispatches onViewClicked once. The same handler serves all ten clickable
    // views, and the activity tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view without a click handler is fetched and type-checked in one call and needs no private
    // reference, because unbind only has to clear the target field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_right, "field 'mIbtnRight' and method 'onViewClicked'");
    target.mIbtnRight = Utils.castView(view, R.id.ibtn_right, "field 'mIbtnRight'", ImageButton.class);
    ibtnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_chose, "field 'mTvOrderChoose' and method 'onViewClicked'");
    target.mTvOrderChoose = Utils.castView(view, R.id.tv_order_chose, "field 'mTvOrderChoose'", TextView.class);
    orderChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_chose, "field 'mTvReturnChoose' and method 'onViewClicked'");
    target.mTvReturnChoose = Utils.castView(view, R.id.tv_return_chose, "field 'mTvReturnChoose'", TextView.class);
    returnChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'onViewClicked'");
    target.tvUsername = Utils.castView(view, R.id.tv_username, "field 'tvUsername'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_company_chose, "field 'mIvCompanyChose' and method 'onViewClicked'");
    target.mIvCompanyChose = Utils.castView(view, R.id.iv_company_chose, "field 'mIvCompanyChose'", ImageView.class);
    companyChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLineWBLine1 = Utils.findRequiredViewAsType(source, R.id.line_w_b_line1, "field 'mLineWBLine1'", TextView.class);
    target.mLineWBLine2 = Utils.findRequiredViewAsType(source, R.id.line_w_b_line2, "field 'mLineWBLine2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mIvScan' and method 'onViewClicked'");
    target.mIvScan = Utils.castView(view, R.id.iv_scan, "field 'mIvScan'", TextView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_PDA, "field 'mTvBuyPDA' and method 'onViewClicked'");
    target.mTvBuyPDA = Utils.castView(view, R.id.tv_buy_PDA, "field 'mTvBuyPDA'", TextView.class);
    buyPdaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwitchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'mSwitchLayout'", RelativeLayout.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.stock_switch, "field 'mSwitch'", TextView.class);
    target.mCheckLine = Utils.findRequiredViewAsType(source, R.id.check_line, "field 'mCheckLine'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MOrderValetActivity target = this.target;
    // Calling unbind twice throws. The target reference is cleared before the field work, so the
    // binding counts as released from this point on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mIbtnRight = null;
    target.mTvRight = null;
    target.mTvOrderChoose = null;
    target.mTvReturnChoose = null;
    target.tvUsername = null;
    target.mIvCompanyChose = null;
    target.mLineWBLine1 = null;
    target.mLineWBLine2 = null;
    target.mIvAdd = null;
    target.mIvScan = null;
    target.mTvBuyPDA = null;
    target.mSwitchLayout = null;
    target.mSwitch = null;
    target.mCheckLine = null;

    // Removing each listener drops the anonymous listener's captured reference to the target, so a
    // view that outlives the activity no longer reaches it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ibtnRightView.setOnClickListener(null);
    ibtnRightView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    orderChooseView.setOnClickListener(null);
    orderChooseView = null;
    returnChooseView.setOnClickListener(null);
    returnChooseView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    companyChooseView.setOnClickListener(null);
    companyChooseView = null;
    addView.setOnClickListener(null);
    addView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    buyPdaView.setOnClickListener(null);
    buyPdaView = null;
  }
}
