/*
 * Ties NewGoodsDetailActivity's view fields to the views in its layout, and later releases them.
 * The constructor looks up each id under a root view, checks its class and stores it in the
 * matching field of the target activity. tips_v alone also gets a click listener, which forwards
 * to target.onViewClicked(). unbind() nulls every field, removes that listener and drops the
 * target, so it works only once and a second call throws. The one-argument form searches the decor
 * view, so it must run after the activity's content view is set, or the first lookup throws.
 */
package com.rs.dhb.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;
import com.rs.dhb.R;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.RecyclerScrollView;
import com.rsung.dhbplugin.view.RealHeightListView;

/**
 * Binds the activity's fields to views found by id in the layout.
 */
public class NewGoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as proof that the bindings were
   * already cleared.
   */
  private NewGoodsDetailActivity target;

  /**
   * Kept apart from target.tipsV so unbind can still reach the view to remove its listener after
   * that field has been nulled.
   */
  private View viewtipsv;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's current layout.
   */
  @UiThread
  public NewGoodsDetailActivity_ViewBinding(NewGoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails fast: a missing id or a view of another class throws IllegalStateException
   * with the quoted field description. A layout change and the field type must therefore be kept
   * in step.
   */
  @UiThread
  public NewGoodsDetailActivity_ViewBinding(final NewGoodsDetailActivity target, View source) {
    this.target = target;

    // Holds the one view that needs more than a field assignment, here tips_v.
    View view;
    target.unitChangeBtn = Utils.findRequiredViewAsType(source, R.id.change_unit, "field 'unitChangeBtn'", TextView.class);
    target.goodsNameV = Utils.findRequiredViewAsType(source, R.id.gds_detail_name, "field 'goodsNameV'", TextView.class);
    target.goodsNumberV = Utils.findRequiredViewAsType(source, R.id.gds_detail_num, "field 'goodsNumberV'", TextView.class);
    target.orderNumV = Utils.findRequiredViewAsType(source, R.id.min_num, "field 'orderNumV'", TextView.class);
    target.conversionNumV = Utils.findRequiredViewAsType(source, R.id.cvt, "field 'conversionNumV'", TextView.class);
    target.markPriceV = Utils.findRequiredViewAsType(source, R.id.gds_detail_price, "field 'markPriceV'", TextView.class);
    target.wholePriceV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_price, "field 'wholePriceV'", TextView.class);
    target.multiPriceV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_price2, "field 'multiPriceV'", TextView.class);
    target.sgOldPriceV = Utils.findRequiredViewAsType(source, R.id.oldPrice, "field 'sgOldPriceV'", TextView.class);
    target.TvFullPromotion1 = Utils.findRequiredViewAsType(source, R.id.full_promotion1, "field 'TvFullPromotion1'", TextView.class);
    target.TvFullPromotion2 = Utils.findRequiredViewAsType(source, R.id.full_promotion2, "field 'TvFullPromotion2'", TextView.class);
    target.stockV = Utils.findRequiredViewAsType(source, R.id.storeNumV, "field 'stockV'", TextView.class);
    target.lysNameV = Utils.findRequiredViewAsType(source, R.id.lys_name, "field 'lysNameV'", TextView.class);
    target.goodsPictrue = Utils.findRequiredViewAsType(source, R.id.fgm_goods_act, "field 'goodsPictrue'", RollPagerView.class);
    // The description names both the field and the method, so the error message covers both uses
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.tips_v, "field 'tipsV' and method 'onViewClicked'");
    // castView checks the already found view against TextView, separately from the lookup.
    target.tipsV = Utils.castView(view, R.id.tips_v, "field 'tipsV'", TextView.class);
    viewtipsv = view;
    // The debouncing listener drops clicks that come while an earlier one is still pending, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Captures target, so the view keeps a reference to the activity until this listener is
        // removed in unbind.
        target.onViewClicked();
      }
    });
    target.rltvGoodsRV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_rl_lv, "field 'rltvGoodsRV'", RecyclerView.class);
    target.jp2cartBtn = Utils.findRequiredViewAsType(source, R.id.cart, "field 'jp2cartBtn'", RelativeLayout.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.n_goods_l_num_unit_l_et, "field 'inputV'", InputView.class);
    target.promotionLV = Utils.findRequiredViewAsType(source, R.id.prom_list, "field 'promotionLV'", RealHeightListView.class);
    target.mTcTitleLayout = Utils.findRequiredViewAsType(source, R.id.tc_sub_layout, "field 'mTcTitleLayout'", RelativeLayout.class);
    target.mTcPromotionLayout = Utils.findRequiredViewAsType(source, R.id.tc_promotion, "field 'mTcPromotionLayout'", LinearLayout.class);
    target.mTcCountV = Utils.findRequiredViewAsType(source, R.id.tc_count_tv, "field 'mTcCountV'", TextView.class);
    target.mTcMoneyV = Utils.findRequiredViewAsType(source, R.id.tc_money_tv, "field 'mTcMoneyV'", TextView.class);
    // Despite its name, mScrollView is a LinearLayout at tc_sv. The scrolling container is the
    // scrollView field bound further down.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.tc_sv, "field 'mScrollView'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.contentV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_content_wv, "field 'contentV'", WebView.class);
    target.cartBtn1 = Utils.findRequiredViewAsType(source, R.id.selecte_btn, "field 'cartBtn1'", Button.class);
    target.cartBtn2 = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'cartBtn2'", Button.class);
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chatBtn'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.btn_l5, "field 'chatLayout'", RelativeLayout.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.loveBtn = Utils.findRequiredViewAsType(source, R.id.love, "field 'loveBtn'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share, "field 'shareBtn'", TextView.class);
    // Must be a RecyclerScrollView in the layout, or the type check throws.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", RecyclerScrollView.class);
    target.cartNumV = Utils.findRequiredViewAsType(source, R.id.number, "field 'cartNumV'", TextView.class);
    target.back2UpBtn = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'back2UpBtn'", ImageView.class);
    target.mCxLvLayoutL = Utils.findRequiredViewAsType(source, R.id.cx_lv_layout_l, "field 'mCxLvLayoutL'", RelativeLayout.class);
    target.mCxLvLayoutTv = Utils.findRequiredViewAsType(source, R.id.cx_lv_layout_tv, "field 'mCxLvLayoutTv'", TextView.class);
    // Bound as a TextView even though its name ends in Img.
    target.mCxLvLayoutImg = Utils.findRequiredViewAsType(source, R.id.cx_lv_layout_img, "field 'mCxLvLayoutImg'", TextView.class);
    target.lysLayout = Utils.findRequiredViewAsType(source, R.id.lys_layout, "field 'lysLayout'", RelativeLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.btn_l2, "field 'shareLayout'", RelativeLayout.class);
    target.multiLayout = Utils.findRequiredViewAsType(source, R.id.multi_opts_layout, "field 'multiLayout'", RelativeLayout.class);
    target.singleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'singleLayout'", LinearLayout.class);
    target.singlePriceLayout = Utils.findRequiredViewAsType(source, R.id.single_price_layout, "field 'singlePriceLayout'", LinearLayout.class);
    target.stagePriceLayout = Utils.findRequiredViewAsType(source, R.id.m_price_layout, "field 'stagePriceLayout'", LinearLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.goodsdetail_back, "field 'backBtn'", RelativeLayout.class);
    target.opsNumV = Utils.findRequiredViewAsType(source, R.id.opts_num, "field 'opsNumV'", TextView.class);
    target.choiseNumV = Utils.findRequiredViewAsType(source, R.id.choise_num, "field 'choiseNumV'", TextView.class);
    target.extraLV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_extra_lv, "field 'extraLV'", RealHeightListView.class);
    target.rltV = Utils.findRequiredViewAsType(source, R.id.text_rl, "field 'rltV'", TextView.class);
    // Three stage rows follow the same pattern: price, old price, count and unit views, plus one
    // layout per stage.
    target.stage1PriceV = Utils.findRequiredViewAsType(source, R.id.m1_priceV, "field 'stage1PriceV'", TextView.class);
    target.stage1OldV = Utils.findRequiredViewAsType(source, R.id.m1_oldPrice, "field 'stage1OldV'", TextView.class);
    target.stage1NumV = Utils.findRequiredViewAsType(source, R.id.m1_num, "field 'stage1NumV'", TextView.class);
    target.stage1UnitV = Utils.findRequiredViewAsType(source, R.id.m1_unitV, "field 'stage1UnitV'", TextView.class);
    target.stage1PriceLayout = Utils.findRequiredViewAsType(source, R.id.m1_price_layout, "field 'stage1PriceLayout'", LinearLayout.class);
    target.stage2PriceLayout = Utils.findRequiredViewAsType(source, R.id.m2_price_layout, "field 'stage2PriceLayout'", LinearLayout.class);
    target.stage3PriceLayout = Utils.findRequiredViewAsType(source, R.id.m3_price_layout, "field 'stage3PriceLayout'", LinearLayout.class);
    target.stage2PriceV = Utils.findRequiredViewAsType(source, R.id.m2_priceV, "field 'stage2PriceV'", TextView.class);
    target.stage2OldV = Utils.findRequiredViewAsType(source, R.id.m2_oldPrice, "field 'stage2OldV'", TextView.class);
    target.stage2NumV = Utils.findRequiredViewAsType(source, R.id.m2_num, "field 'stage2NumV'", TextView.class);
    target.stage2UnitV = Utils.findRequiredViewAsType(source, R.id.m2_unitV, "field 'stage2UnitV'", TextView.class);
    target.stage3PriceV = Utils.findRequiredViewAsType(source, R.id.m3_priceV, "field 'stage3PriceV'", TextView.class);
    target.stage3OldV = Utils.findRequiredViewAsType(source, R.id.m3_oldPrice, "field 'stage3OldV'", TextView.class);
    target.stage3NumV = Utils.findRequiredViewAsType(source, R.id.m3_num, "field 'stage3NumV'", TextView.class);
    target.stage3UnitV = Utils.findRequiredViewAsType(source, R.id.m3_unitV, "field 'stage3UnitV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is set to null.
    NewGoodsDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that may
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call on this binding hits the exception above.
    this.target = null;

    // From here on, the target's view fields read null, so no code in the activity may touch these
    // views after unbind.
    target.unitChangeBtn = null;
    target.goodsNameV = null;
    target.goodsNumberV = null;
    target.orderNumV = null;
    target.conversionNumV = null;
    target.markPriceV = null;
    target.wholePriceV = null;
    target.multiPriceV = null;
    target.sgOldPriceV = null;
    target.TvFullPromotion1 = null;
    target.TvFullPromotion2 = null;
    target.stockV = null;
    target.lysNameV = null;
    target.goodsPictrue = null;
    target.tipsV = null;
    target.rltvGoodsRV = null;
    target.jp2cartBtn = null;
    target.inputV = null;
    target.promotionLV = null;
    target.mTcTitleLayout = null;
    target.mTcPromotionLayout = null;
    target.mTcCountV = null;
    target.mTcMoneyV = null;
    target.mScrollView = null;
    target.rootLayout = null;
    target.contentV = null;
    target.cartBtn1 = null;
    target.cartBtn2 = null;
    target.chatBtn = null;
    target.chatLayout = null;
    target.mIbBack = null;
    target.loveBtn = null;
    target.shareBtn = null;
    target.scrollView = null;
    target.cartNumV = null;
    target.back2UpBtn = null;
    target.mCxLvLayoutL = null;
    target.mCxLvLayoutTv = null;
    target.mCxLvLayoutImg = null;
    target.lysLayout = null;
    target.shareLayout = null;
    target.multiLayout = null;
    target.singleLayout = null;
    target.singlePriceLayout = null;
    target.stagePriceLayout = null;
    target.backBtn = null;
    target.opsNumV = null;
    target.choiseNumV = null;
    target.extraLV = null;
    target.rltV = null;
    target.stage1PriceV = null;
    target.stage1OldV = null;
    target.stage1NumV = null;
    target.stage1UnitV = null;
    target.stage1PriceLayout = null;
    target.stage2PriceLayout = null;
    target.stage3PriceLayout = null;
    target.stage2PriceV = null;
    target.stage2OldV = null;
    target.stage2NumV = null;
    target.stage2UnitV = null;
    target.stage3PriceV = null;
    target.stage3OldV = null;
    target.stage3NumV = null;
    target.stage3UnitV = null;

    // Removing the listener breaks the link from the view back to the activity that the captured
    // target forms. It must use viewtipsv because target.tipsV is already null.
    viewtipsv.setOnClickListener(null);
    viewtipsv = null;
  }
}
