/*
 * Binds the views of an MGoodsDetailActivity by looking up each required view by id under the
 * source view, casting it to the field's type and assigning it to the target. unbind nulls the
 * same fields and may run only once. No listeners are set here, so back, shareBtn, tvPublish and
 * modifyBtn get no click handling from this class.
 */
package rs.dhb.manager.goods.activity;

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
import com.custom.vg.list.CustomListView;
import com.rs.dhb.view.replay.ImageIndicatorView;
import com.rsung.dhbplugin.view.RealHeightListView;

/**
 * Binds the views of MGoodsDetailActivity and undoes that binding in unbind.
 */
public class MGoodsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were already cleared.
     */
    private MGoodsDetailActivity target;

    @UiThread
    public MGoodsDetailActivity_ViewBinding(MGoodsDetailActivity target) {
        // Looks ids up under the window's decor view, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MGoodsDetailActivity_ViewBinding(final MGoodsDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is missing, and
        // throws when the view's class does not match; for example, gds_detail_name must be a
        // TextView.
        target.imgV = Utils.findRequiredViewAsType(source, R.id.goods_detail_indicate_view, "field 'imgV'", ImageIndicatorView.class);
        target.goodsName = Utils.findRequiredViewAsType(source, R.id.gds_detail_name, "field 'goodsName'", TextView.class);
        target.markModelV = Utils.findRequiredViewAsType(source, R.id.gds_detail_model, "field 'markModelV'", TextView.class);
        target.markPriceV = Utils.findRequiredViewAsType(source, R.id.gds_detail_price, "field 'markPriceV'", TextView.class);
        target.godosNumV = Utils.findRequiredViewAsType(source, R.id.gds_detail_num, "field 'godosNumV'", TextView.class);
        target.wholeViewLayout = Utils.findRequiredViewAsType(source, R.id.goodsdetail_whole_view, "field 'wholeViewLayout'", RelativeLayout.class);
        target.gg1Layout = Utils.findRequiredViewAsType(source, R.id.gds_dtl_layout5, "field 'gg1Layout'", LinearLayout.class);
        // Custom view classes such as CustomListView, RealHeightListView and ImageIndicatorView
        // are checked by class as well, so a layout that uses a different class for these ids
        // fails here.
        target.gg1_cv = Utils.findRequiredViewAsType(source, R.id.gds_detail_a_sx1_cv, "field 'gg1_cv'", CustomListView.class);
        target.GG1Tv = Utils.findRequiredViewAsType(source, R.id.gds_detail_a_sx1_tv, "field 'GG1Tv'", TextView.class);
        target.gg2Layout = Utils.findRequiredViewAsType(source, R.id.gds_dtl_layout6, "field 'gg2Layout'", LinearLayout.class);
        target.gg2_cv = Utils.findRequiredViewAsType(source, R.id.gds_detail_a_sx2_cv, "field 'gg2_cv'", CustomListView.class);
        target.GG2Tv = Utils.findRequiredViewAsType(source, R.id.gds_detail_a_sx2_tv, "field 'GG2Tv'", TextView.class);
        target.singlePriceV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_price, "field 'singlePriceV'", TextView.class);
        target.singleUnitV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_unit, "field 'singleUnitV'", TextView.class);
        target.stageListV = Utils.findRequiredViewAsType(source, R.id.gds_detail_cx_lv, "field 'stageListV'", RealHeightListView.class);
        target.stageName1V = Utils.findRequiredViewAsType(source, R.id.stage_price_tv1, "field 'stageName1V'", TextView.class);
        target.stageName2V = Utils.findRequiredViewAsType(source, R.id.stage_price_tv2, "field 'stageName2V'", TextView.class);
        target.stagePriceV = Utils.findRequiredViewAsType(source, R.id.goods_stage_price, "field 'stagePriceV'", TextView.class);
        target.goodsCount = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_nums, "field 'goodsCount'", TextView.class);
        target.goodsInfoL = Utils.findRequiredViewAsType(source, R.id.gds_dtl_layout8, "field 'goodsInfoL'", LinearLayout.class);
        target.extraListV = Utils.findRequiredViewAsType(source, R.id.gds_dtl_layout8_options, "field 'extraListV'", RealHeightListView.class);
        // webv is bound like any other view, and unbind only drops the reference without calling
        // any WebView method.
        target.webv = Utils.findRequiredViewAsType(source, R.id.gds_dtl_layout8_wv, "field 'webv'", WebView.class);
        target.minOrderDesc = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_nums_desc, "field 'minOrderDesc'", TextView.class);
        target.line1V = Utils.findRequiredViewAsType(source, R.id.gds_dtl_line1, "field 'line1V'", TextView.class);
        target.kcLayout = Utils.findRequiredViewAsType(source, R.id.gds_dtl_a_nums_layout, "field 'kcLayout'", LinearLayout.class);
        target.stagePriceLayout = Utils.findRequiredViewAsType(source, R.id.goods_detail_stage1_layout, "field 'stagePriceLayout'", LinearLayout.class);
        target.noRelationGoodsD = Utils.findRequiredViewAsType(source, R.id.gds_dtl_no__gds_details, "field 'noRelationGoodsD'", TextView.class);
        target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
        target.navLayout = Utils.findRequiredViewAsType(source, R.id.goodsdetail_nav, "field 'navLayout'", RelativeLayout.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.goodsdetail_back, "field 'back'", ImageView.class);
        target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", TextView.class);
        target.tvPublish = Utils.findRequiredViewAsType(source, R.id.goodsdetail_publish, "field 'tvPublish'", TextView.class);
        target.modifyBtn = Utils.findRequiredViewAsType(source, R.id.goodsdetail_mdf, "field 'modifyBtn'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException, because target is cleared before the fields are.
     */
    @Override
    @CallSuper
    public void unbind() {
        MGoodsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every view field of the activity is null, so code that runs after unbind must
        // not touch them.
        target.imgV = null;
        target.goodsName = null;
        target.markModelV = null;
        target.markPriceV = null;
        target.godosNumV = null;
        target.wholeViewLayout = null;
        target.gg1Layout = null;
        target.gg1_cv = null;
        target.GG1Tv = null;
        target.gg2Layout = null;
        target.gg2_cv = null;
        target.GG2Tv = null;
        target.singlePriceV = null;
        target.singleUnitV = null;
        target.stageListV = null;
        target.stageName1V = null;
        target.stageName2V = null;
        target.stagePriceV = null;
        target.goodsCount = null;
        target.goodsInfoL = null;
        target.extraListV = null;
        target.webv = null;
        target.minOrderDesc = null;
        target.line1V = null;
        target.kcLayout = null;
        target.stagePriceLayout = null;
        target.noRelationGoodsD = null;
        target.sv = null;
        target.navLayout = null;
        target.back = null;
        target.shareBtn = null;
        target.tvPublish = null;
        target.modifyBtn = null;
    }
}
