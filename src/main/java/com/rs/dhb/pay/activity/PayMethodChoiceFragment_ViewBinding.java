/*
 * Binds the 25 view fields of PayMethodChoiceFragment in one pass from a root view, and on unbind
 * sets the same fields back to null. Unlike the activity binding, there is no single-argument
 * constructor, so the caller must pass the inflated view. Binding must come after inflation, and
 * unbind can run only once.
 */
package com.rs.dhb.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;

/**
 * Binds the fragment's view fields by id (under the given root view) and clears them on unbind.
 */
public class PayMethodChoiceFragment_ViewBinding implements Unbinder {
    /**
     * unbind clears this field; a null value means the bindings are already cleared.
     */
    private PayMethodChoiceFragment target;

    @UiThread
    public PayMethodChoiceFragment_ViewBinding(PayMethodChoiceFragment target, View source) {
        // Kept so unbind knows which fragment's fields to clear.
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not the named class,
        // for example if pay_confirm were an ImageView. The quoted text names the field in that
        // error.
        target.payConfirmV = Utils.findRequiredViewAsType(source, R.id.pay_confirm, "field 'payConfirmV'", TextView.class);
        target.mPayChoiceBalance = Utils.findRequiredViewAsType(source, R.id.pay_choise_balance, "field 'mPayChoiceBalance'", TextView.class);
        target.payOrderLayout = Utils.findRequiredViewAsType(source, R.id.pay_order_id_l, "field 'payOrderLayout'", LinearLayout.class);
        target.mPayOrderIdL1 = Utils.findRequiredViewAsType(source, R.id.pay_order_id_l1, "field 'mPayOrderIdL1'", LinearLayout.class);
        target.mLlShouldPay = Utils.findRequiredViewAsType(source, R.id.ll_shold_pay, "field 'mLlShouldPay'", LinearLayout.class);
        // Field names and ids differ here and in other bindings, so search by id when changing the
        // layout.
        target.unPayOrderCountTv = Utils.findRequiredViewAsType(source, R.id.pay_order_unPayOrderCount, "field 'unPayOrderCountTv'", TextView.class);
        // The payment method list is a RealHeightListView from the plugin library, so the layout
        // must declare that class for this cast to pass.
        target.mlvPayMethod = Utils.findRequiredViewAsType(source, R.id.addorder_pay_method, "field 'mlvPayMethod'", RealHeightListView.class);
        target.orderIdV = Utils.findRequiredViewAsType(source, R.id.pay_order_id, "field 'orderIdV'", TextView.class);
        target.payDescV = Utils.findRequiredViewAsType(source, R.id.pay_choise_desc, "field 'payDescV'", TextView.class);
        target.needPayV = Utils.findRequiredViewAsType(source, R.id.pay_order_sd_pay, "field 'needPayV'", TextView.class);
        target.moneyTv = Utils.findRequiredViewAsType(source, R.id.tv_client, "field 'moneyTv'", TextView.class);
        // moneyV is the only EditText bound here.
        target.moneyV = Utils.findRequiredViewAsType(source, R.id.edt_client, "field 'moneyV'", EditText.class);
        target.llPayMoney = Utils.findRequiredViewAsType(source, R.id.ll_pay_money, "field 'llPayMoney'", LinearLayout.class);
        // These four ids must be RelativeLayouts in the layout, since the cast is checked.
        target.linePayinfo = Utils.findRequiredViewAsType(source, R.id.line_pay_info, "field 'linePayinfo'", RelativeLayout.class);
        target.rlPayinfo = Utils.findRequiredViewAsType(source, R.id.rl_pay_info, "field 'rlPayinfo'", RelativeLayout.class);
        target.linePayBanlance = Utils.findRequiredViewAsType(source, R.id.line_pay_balance, "field 'linePayBanlance'", RelativeLayout.class);
        target.rlPayBanlance = Utils.findRequiredViewAsType(source, R.id.rl_pay_balance, "field 'rlPayBanlance'", RelativeLayout.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        // ivPayBalance and ivRedPack are the two ImageView fields.
        target.ivPayBalance = Utils.findRequiredViewAsType(source, R.id.iv_pay_balance, "field 'ivPayBalance'", ImageView.class);
        target.ivRedPack = Utils.findRequiredViewAsType(source, R.id.red_pack, "field 'ivRedPack'", ImageView.class);
        target.llRedPack = Utils.findRequiredViewAsType(source, R.id.ll_red_pack, "field 'llRedPack'", LinearLayout.class);
        target.tvPayBalanceMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_balance_money, "field 'tvPayBalanceMoney'", TextView.class);
        target.tvPayMethodMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_method_money, "field 'tvPayMethodMoney'", TextView.class);
        target.tvGroupTip = Utils.findRequiredViewAsType(source, R.id.tv_group_tip, "field 'tvGroupTip'", TextView.class);
        target.rlGroupTip = Utils.findRequiredViewAsType(source, R.id.rl_group_tip, "field 'rlGroupTip'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local and cleared before the views are, so a second call
        // hits the check and throws.
        PayMethodChoiceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here; a field added to one list must be
        // added to the other.
        target.payConfirmV = null;
        target.mPayChoiceBalance = null;
        target.payOrderLayout = null;
        target.mPayOrderIdL1 = null;
        target.mLlShouldPay = null;
        target.unPayOrderCountTv = null;
        target.mlvPayMethod = null;
        target.orderIdV = null;
        target.payDescV = null;
        target.needPayV = null;
        target.moneyTv = null;
        target.moneyV = null;
        target.llPayMoney = null;
        target.linePayinfo = null;
        target.rlPayinfo = null;
        target.linePayBanlance = null;
        target.rlPayBanlance = null;
        target.tvBalance = null;
        target.ivPayBalance = null;
        target.ivRedPack = null;
        target.llRedPack = null;
        target.tvPayBalanceMoney = null;
        target.tvPayMethodMoney = null;
        target.tvGroupTip = null;
        target.rlGroupTip = null;
    }
}
