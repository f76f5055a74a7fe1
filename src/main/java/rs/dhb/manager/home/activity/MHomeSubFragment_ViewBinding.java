/*
 * Injects the views of MHomeSubFragment. The constructor looks up each required view by id in the
 * inflated source, checks its type and stores it in the fragment's package-visible field. unbind
 * later sets all of those fields back to null. MHomeSubFragment.onCreateView reaches this class
 * through ButterKnife.bind.
 */
package rs.dhb.manager.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rs.dhb.R;

public class MHomeSubFragment_ViewBinding implements Unbinder {
  private MHomeSubFragment target;

  @UiThread
  public MHomeSubFragment_ViewBinding(MHomeSubFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field description when the id is
    // absent from the layout or the view has another type. The layout must therefore contain all
    // thirteen ids.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollv, "field 'scrollView'", PullToRefreshScrollView.class);
    target.yjTitleV = Utils.findRequiredViewAsType(source, R.id.yj_tv, "field 'yjTitleV'", TextView.class);
    target.xsTitleV = Utils.findRequiredViewAsType(source, R.id.xsyj_tv, "field 'xsTitleV'", TextView.class);
    target.xsValueV = Utils.findRequiredViewAsType(source, R.id.tbss_tv, "field 'xsValueV'", TextView.class);
    target.xsMoneyV = Utils.findRequiredViewAsType(source, R.id.yj_money_tv, "field 'xsMoneyV'", TextView.class);
    target.hkTitleV = Utils.findRequiredViewAsType(source, R.id.hkyj_tv, "field 'hkTitleV'", TextView.class);
    target.hkValueV = Utils.findRequiredViewAsType(source, R.id.tbjd_tv, "field 'hkValueV'", TextView.class);
    target.hkMoneyV = Utils.findRequiredViewAsType(source, R.id.hk_money_tv, "field 'hkMoneyV'", TextView.class);
    target.zr_yjTitleV = Utils.findRequiredViewAsType(source, R.id.zr_yj_tv, "field 'zr_yjTitleV'", TextView.class);
    target.zr_xsTitleV = Utils.findRequiredViewAsType(source, R.id.zr_xsyj_tv, "field 'zr_xsTitleV'", TextView.class);
    target.zr_xsMoneyV = Utils.findRequiredViewAsType(source, R.id.zr_yj_money_tv, "field 'zr_xsMoneyV'", TextView.class);
    target.zr_hkTitleV = Utils.findRequiredViewAsType(source, R.id.zr_hkyj_tv, "field 'zr_hkTitleV'", TextView.class);
    target.zr_hkMoneyV = Utils.findRequiredViewAsType(source, R.id.zr_hk_money_tv, "field 'zr_hkMoneyV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind call finds null and throws
    // instead of clearing twice. After unbind, MHomeSubFragment.bindInfo sees a null xsValueV and
    // skips its updates.
    MHomeSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.yjTitleV = null;
    target.xsTitleV = null;
    target.xsValueV = null;
    target.xsMoneyV = null;
    target.hkTitleV = null;
    target.hkValueV = null;
    target.hkMoneyV = null;
    target.zr_yjTitleV = null;
    target.zr_xsTitleV = null;
    target.zr_xsMoneyV = null;
    target.zr_hkTitleV = null;
    target.zr_hkMoneyV = null;
  }
}
