/*
 * Connects the fields of MODGoodsDetailActivity to views found by id, under ButterKnife's Unbinder
 * contract. The one-argument constructor uses the activity window's decor view as the search root.
 * The two-argument constructor looks up each id under that root and assigns the view, cast to the
 * declared type, to the matching field. unbind drops the stored activity and then nulls each field
 * it set. Binding must happen after the activity's content view is set, and unbind may run only
 * once per binding.
 */
package rs.dhb.manager.placeod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rs.dhb.view.BadgeButton;
import com.rs.dhb.view.MinusPlusEditView;
import com.rs.dhb.view.replay.ImageIndicatorView;
import com.rsung.dhbplugin.view.RealHeightListView;

/**
 * Binds the annotated views of MODGoodsDetailActivity and clears them again on unbind.
 */
public class MODGoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the mark that bindings
   * were already cleared.
   */
  private MODGoodsDetailActivity target;

  @UiThread
  public MODGoodsDetailActivity_ViewBinding(MODGoodsDetailActivity target) {
    // The decor view contains the activity's whole layout, so every id looked up below must exist
    // in the content view set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MODGoodsDetailActivity_ViewBinding(final MODGoodsDetailActivity target, View source) {
    // Stored first so that unbind can reach the activity again later.
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws an exception naming the field, from
    // the string argument, when the id is missing under source or the view has another class. A
    // layout change that drops or retypes one of these views therefore fails at bind time.
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.goodsdetail_nav, "field 'navLayout'", RelativeLayout.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.goods_detail_indicate_view, "field 'imgV'", ImageIndicatorView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.gds_detail_name, "field 'goodsName'", TextView.class);
    target.markPriceV = Utils.findRequiredViewAsType(source, R.id.gds_detail_price, "field 'markPriceV'", TextView.class);
    target.godosNumV = Utils.findRequiredViewAsType(source, R.id.gds_detail_num, "field 'godosNumV'", TextView.class);
    target.markModelV = Utils.findRequiredViewAsType(source, R.id.gds_detail_model, "field 'markModelV'", TextView.class);
    target.webv = Utils.findRequiredViewAsType(source, R.id.gds_dtl_layout8_wv, "field 'webv'", WebView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.gds_dtl_sc, "field 'sv'", ScrollView.class);
    target.stageListV = Utils.findRequiredViewAsType(source, R.id.gds_detail_cx_lv, "field 'stageListV'", RealHeightListView.class);
    target.goodsInfoL = Utils.findRequiredViewAsType(source, R.id.gds_dtl_layout8, "field 'goodsInfoL'", LinearLayout.class);
    target.extraListV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_layout8_options, "field 'extraListV'", RealHeightListView.class);
    target.noRelationGoodsD = Utils.findRequiredViewAsType(source, R.id.gds_dtl_no__gds_details, "field 'noRelationGoodsD'", TextView.class);
    target.singlePriceV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_price, "field 'singlePriceV'", TextView.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_num_et, "field 'inputV'", MinusPlusEditView.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.gds_detail_a_dw, "field 'inputLayout'", LinearLayout.class);
    target.kcLayout = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_nums_layout, "field 'kcLayout'", LinearLayout.class);
    target.singleUnitV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_unit, "field 'singleUnitV'", TextView.class);
    target.unitV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_u, "field 'unitV'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_nums, "field 'goodsCount'", TextView.class);
    target.bigOptionsLayout = Utils.findRequiredViewAsType(source, R.id.layout99, "field 'bigOptionsLayout'", LinearLayout.class);
    target.optionsLayout = Utils.findRequiredViewAsType(source, R.id.options_layout, "field 'optionsLayout'", LinearLayout.class);
    target.stagePriceV = Utils.findRequiredViewAsType(source, R.id.goods_stage_price, "field 'stagePriceV'", TextView.class);
    target.stageName1V = Utils.findRequiredViewAsType(source, R.id.stage_price_tv1, "field 'stageName1V'", TextView.class);
    target.stageName2V = Utils.findRequiredViewAsType(source, R.id.stage_price_tv2, "field 'stageName2V'", TextView.class);
    target.cartonImg = Utils.findRequiredViewAsType(source, R.id.gds_dtl_cart_anim_icon, "field 'cartonImg'", ImageView.class);
    target.stageLayout = Utils.findRequiredViewAsType(source, R.id.goods_detail_stage1_layout, "field 'stageLayout'", LinearLayout.class);
    target.optionsStrV = Utils.findRequiredViewAsType(source, R.id.options_v, "field 'optionsStrV'", TextView.class);
    // Bound from the shared header id home_right, so in this layout that id must be a BadgeButton.
    target.carNumV = Utils.findRequiredViewAsType(source, R.id.home_right, "field 'carNumV'", BadgeButton.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.goodsdetail_back, "field 'back'", ImageView.class);
    target.minOrderDesc = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_nums_desc, "field 'minOrderDesc'", TextView.class);
    target.wholeViewLayout = Utils.findRequiredViewAsType(source, R.id.goodsdetail_whole_view, "field 'wholeViewLayout'", RelativeLayout.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.goods_detail_buy, "field 'addBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the stored reference is reset, so the fields can still be nulled
    // afterwards.
    MODGoodsDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls, one for one, each field bound in the constructor; a field added to binding must also
    // be cleared here, or the activity keeps that view after unbind.
    target.navLayout = null;
    target.imgV = null;
    target.goodsName = null;
    target.markPriceV = null;
    target.godosNumV = null;
    target.markModelV = null;
    target.webv = null;
    target.sv = null;
    target.stageListV = null;
    target.goodsInfoL = null;
    target.extraListV = null;
    target.noRelationGoodsD = null;
    target.singlePriceV = null;
    target.inputV = null;
    target.inputLayout = null;
    target.kcLayout = null;
    target.singleUnitV = null;
    target.unitV = null;
    target.goodsCount = null;
    target.bigOptionsLayout = null;
    target.optionsLayout = null;
    target.stagePriceV = null;
    target.stageName1V = null;
    target.stageName2V = null;
    target.cartonImg = null;
    target.stageLayout = null;
    target.optionsStrV = null;
    target.carNumV = null;
    target.back = null;
    target.minOrderDesc = null;
    target.wholeViewLayout = null;
    target.addBtn = null;
  }
}
