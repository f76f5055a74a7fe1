/*
 * Binds every view field of MNewAdd2SPCAdapter.Holder to its child in one inflated list row, and
 * later releases them. The constructor does every lookup at once. A row layout that lacks any
 * listed id, or holds the wrong view class under it, therefore fails when the holder is built
 * rather than when a field is first used. unbind nulls the same fields and forgets the holder. It
 * may run only once per binding object, and after it the holder's views can no longer be used.
 */
package rs.dhb.manager.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rs.dhb.view.InputView;

/**
 * Keeps the holder only so that unbind can find and clear the same fields later.
 */
public class MNewAdd2SPCAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, then null; the null value is how a
     * repeated unbind is detected.
     */
    private MNewAdd2SPCAdapter.Holder holder;

    /**
     * view must be the row root. Each lookup searches that row by id and checks that the view is
     * of the requested class. If the id is absent or the class differs, it throws
     * IllegalStateException whose message names the field in the quoted text, so one bad id aborts
     * the whole binding.
     */
    @UiThread
    public MNewAdd2SPCAdapter$Holder_ViewBinding(MNewAdd2SPCAdapter.Holder holder, View view) {
        this.holder = holder;
        holder.tagV = Utils.findRequiredViewAsType(view, R.id.tag, "field 'tagV'", TextView.class);
        holder.optionsNameV = Utils.findRequiredViewAsType(view, R.id.name_v, "field 'optionsNameV'", TextView.class);
        holder.tipsV = Utils.findRequiredViewAsType(view, R.id.tips_v, "field 'tipsV'", TextView.class);
        holder.storeNumV = Utils.findRequiredViewAsType(view, R.id.storeNumV, "field 'storeNumV'", TextView.class);
        holder.stagePriceLayout = Utils.findRequiredViewAsType(view, R.id.m_price_layout, "field 'stagePriceLayout'", LinearLayout.class);
        holder.stageLayout1 = Utils.findRequiredViewAsType(view, R.id.m1_price_layout, "field 'stageLayout1'", LinearLayout.class);
        holder.stage1V = Utils.findRequiredViewAsType(view, R.id.m1_num, "field 'stage1V'", TextView.class);
        holder.stage1PriceV = Utils.findRequiredViewAsType(view, R.id.m1_priceV, "field 'stage1PriceV'", TextView.class);
        holder.stage1UnitsV = Utils.findRequiredViewAsType(view, R.id.m1_unitV, "field 'stage1UnitsV'", TextView.class);
        holder.stage1OldPriceV = Utils.findRequiredViewAsType(view, R.id.m1_oldPrice, "field 'stage1OldPriceV'", TextView.class);
        holder.stageLayout2 = Utils.findRequiredViewAsType(view, R.id.m2_price_layout, "field 'stageLayout2'", LinearLayout.class);
        holder.stage2V = Utils.findRequiredViewAsType(view, R.id.m2_num, "field 'stage2V'", TextView.class);
        holder.stage2PriceV = Utils.findRequiredViewAsType(view, R.id.m2_priceV, "field 'stage2PriceV'", TextView.class);
        holder.stage2UnitsV = Utils.findRequiredViewAsType(view, R.id.m2_unitV, "field 'stage2UnitsV'", TextView.class);
        holder.stage2OldPriceV = Utils.findRequiredViewAsType(view, R.id.m2_oldPrice, "field 'stage2OldPriceV'", TextView.class);
        holder.stageLayout3 = Utils.findRequiredViewAsType(view, R.id.m3_price_layout, "field 'stageLayout3'", LinearLayout.class);
        holder.stage3V = Utils.findRequiredViewAsType(view, R.id.m3_num, "field 'stage3V'", TextView.class);
        holder.stage3PriceV = Utils.findRequiredViewAsType(view, R.id.m3_priceV, "field 'stage3PriceV'", TextView.class);
        holder.stage3UnitsV = Utils.findRequiredViewAsType(view, R.id.m3_unitV, "field 'stage3UnitsV'", TextView.class);
        holder.stage3OldPriceV = Utils.findRequiredViewAsType(view, R.id.m3_oldPrice, "field 'stage3OldPriceV'", TextView.class);
        holder.priceLayout = Utils.findRequiredViewAsType(view, R.id.s_price_layout, "field 'priceLayout'", LinearLayout.class);
        holder.priceV = Utils.findRequiredViewAsType(view, R.id.priceV, "field 'priceV'", TextView.class);
        holder.unitV = Utils.findRequiredViewAsType(view, R.id.unitV, "field 'unitV'", TextView.class);
        holder.oldPriceV = Utils.findRequiredViewAsType(view, R.id.oldPrice, "field 'oldPriceV'", TextView.class);
        holder.orderUnitV = Utils.findRequiredViewAsType(view, R.id.goods_num_unit, "field 'orderUnitV'", TextView.class);
        // The quantity editor is the custom InputView, so the row layout must declare that class
        // under this id or the type check fails.
        holder.inputV = Utils.findRequiredViewAsType(view, R.id.n_goods_l_num_unit_l_et, "field 'inputV'", InputView.class);
        holder.noGoodsV = Utils.findRequiredViewAsType(view, R.id.goods_no, "field 'noGoodsV'", TextView.class);
        holder.inputLayout = Utils.findRequiredViewAsType(view, R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
    }

    /**
     * After this call every bound field of the holder is null, so any code that still touches
     * these views throws NullPointerException.
     */
    @Override
    @CallSuper
    public void unbind() {
        MNewAdd2SPCAdapter.Holder holder = this.holder;
        if (holder == null) {
            // A second unbind on the same binding lands here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so the guard above trips on any
        // later call.
        this.holder = null;
        holder.tagV = null;
        holder.optionsNameV = null;
        holder.tipsV = null;
        holder.storeNumV = null;
        holder.stagePriceLayout = null;
        holder.stageLayout1 = null;
        holder.stage1V = null;
        holder.stage1PriceV = null;
        holder.stage1UnitsV = null;
        holder.stage1OldPriceV = null;
        holder.stageLayout2 = null;
        holder.stage2V = null;
        holder.stage2PriceV = null;
        holder.stage2UnitsV = null;
        holder.stage2OldPriceV = null;
        holder.stageLayout3 = null;
        holder.stage3V = null;
        holder.stage3PriceV = null;
        holder.stage3UnitsV = null;
        holder.stage3OldPriceV = null;
        holder.priceLayout = null;
        holder.priceV = null;
        holder.unitV = null;
        holder.oldPriceV = null;
        holder.orderUnitV = null;
        holder.inputV = null;
        holder.noGoodsV = null;
        holder.inputLayout = null;
    }
}
