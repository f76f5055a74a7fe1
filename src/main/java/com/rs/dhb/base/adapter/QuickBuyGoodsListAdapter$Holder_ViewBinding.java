/*
 * Connects each view field of a quick-buy row holder to the view with the matching id inside the
 * row, and later lets go of those views. The constructor must run with the row's root view. unbind
 * may be called only once, and it sets the holder's fields back to null.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.view.InputView;

public class QuickBuyGoodsListAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled here. unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private QuickBuyGoodsListAdapter.Holder target;

  /**
   * Each lookup is required: if the row layout lacks the id, or the view has another type,
   * ButterKnife throws instead of leaving the field null. So every id below must exist in the row
   * layout. The string names the field in that error message.
   */
  @UiThread
  public QuickBuyGoodsListAdapter$Holder_ViewBinding(QuickBuyGoodsListAdapter.Holder target,
      View source) {
    this.target = target;

    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mLlGroupHead = Utils.findRequiredViewAsType(source, R.id.ll_group_head, "field 'mLlGroupHead'", LinearLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'imgV'", SimpleDraweeView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'titleV'", TextView.class);
    target.cvsTextV = Utils.findRequiredViewAsType(source, R.id.tv_cvs, "field 'cvsTextV'", TextView.class);
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsV'", TextView.class);
    target.stockV = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockV'", TextView.class);
    target.wholePriceBV = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'wholePriceBV'", TextView.class);
    target.unitsV = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'unitsV'", TextView.class);
    target.cartBtn = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'cartBtn'", TextView.class);
    target.stopV = Utils.findRequiredViewAsType(source, R.id.stop, "field 'stopV'", TextView.class);
    target.singleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'singleLayout'", RelativeLayout.class);
    target.sgInfoLayout = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'sgInfoLayout'", RelativeLayout.class);
    target.unitsChangeBtn = Utils.findRequiredViewAsType(source, R.id.q_unit, "field 'unitsChangeBtn'", TextView.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputV'", InputView.class);
    target.TvFullPromotion = Utils.findRequiredViewAsType(source, R.id.full_promotion, "field 'TvFullPromotion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickBuyGoodsListAdapter.Holder target = this.target;
    // Clearing target before the fields makes a second call fail with this exception instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the holder from keeping the row's views after release.
    target.mTvGroupName = null;
    target.mLlGroupHead = null;
    target.mTvInfo = null;
    target.imgV = null;
    target.titleV = null;
    target.cvsTextV = null;
    target.tipsV = null;
    target.stockV = null;
    target.wholePriceBV = null;
    target.unitsV = null;
    target.cartBtn = null;
    target.stopV = null;
    target.singleLayout = null;
    target.sgInfoLayout = null;
    target.unitsChangeBtn = null;
    target.inputV = null;
    target.TvFullPromotion = null;
  }
}
