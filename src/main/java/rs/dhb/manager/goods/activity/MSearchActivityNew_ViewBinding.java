/*
 * Wires six view fields of MSearchActivityNew to views found by id under a root view, and clears
 * them again on unbind. One binding object serves one activity instance and holds it only until
 * unbind. Calling unbind a second time throws.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.ClearEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MSearchActivityNew_ViewBinding implements Unbinder {
  private MSearchActivityNew target;

  @UiThread
  public MSearchActivityNew_ViewBinding(MSearchActivityNew target) {
    // With no root given, lookups run against the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MSearchActivityNew_ViewBinding(MSearchActivityNew target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // string names the field in that error.
    target.mNoHistory = Utils.findRequiredViewAsType(source, R.id.search_no_info, "field 'mNoHistory'", TextView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.search_goods_right, "field 'mTvSearch'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.search_goods_sch, "field 'et'", ClearEditText.class);
    target.mHisFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout_his, "field 'mHisFlowLayout'", TagFlowLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mSearchGoodsHisTv = Utils.findRequiredViewAsType(source, R.id.search_goods_his_tv, "field 'mSearchGoodsHisTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MSearchActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoHistory = null;
    target.mTvSearch = null;
    target.et = null;
    target.mHisFlowLayout = null;
    target.mIvBack = null;
    target.mSearchGoodsHisTv = null;
  }
}
