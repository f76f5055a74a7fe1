/*
 * Connects PayFinishActivity's view fields to views in its layout and later detaches them. The
 * one-argument constructor uses the activity window's decor view as the search root and delegates
 * to the two-argument form. That form looks up each view by id and assigns it, checked against the
 * expected type, to the matching field. unbind() clears the target reference and then nulls all 19
 * fields. The binding must happen after setContentView, and unbind() may run only once.
 */
package com.rs.dhb.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

/**
 * Holds the activity being bound until unbind() is called.
 */
public class PayFinishActivity_ViewBinding implements Unbinder {
    private PayFinishActivity target;

    /**
     * Searches the whole window, so every id must exist in the content view set on the activity
     * before this constructor runs.
     */
    @UiThread
    public PayFinishActivity_ViewBinding(PayFinishActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any id that is missing from source, or a view of another class, fails immediately with the
     * quoted field name in the error message.
     */
    @UiThread
    public PayFinishActivity_ViewBinding(PayFinishActivity target, View source) {
        this.target = target;

        target.buttonLeft = Utils.findRequiredViewAsType(source, R.id.pay_finish_left, "field 'buttonLeft'", TextView.class);
        target.buttonRight = Utils.findRequiredViewAsType(source, R.id.pay_finish_right, "field 'buttonRight'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.pay_finish_title, "field 'title'", TextView.class);
        target.descV = Utils.findRequiredViewAsType(source, R.id.pay_finish_desc, "field 'descV'", TextView.class);
        target.priceV = Utils.findRequiredViewAsType(source, R.id.pay_finish_czje, "field 'priceV'", TextView.class);
        target.priceV1 = Utils.findRequiredViewAsType(source, R.id.pay_finish_czje1, "field 'priceV1'", TextView.class);
        target.tipsV = Utils.findRequiredViewAsType(source, R.id.pay_finish_tips, "field 'tipsV'", TextView.class);
        target.failTipsV = Utils.findRequiredViewAsType(source, R.id.pay_finish_czje_fail, "field 'failTipsV'", TextView.class);
        target.tipsV1 = Utils.findRequiredViewAsType(source, R.id.pay_finish_tips1, "field 'tipsV1'", TextView.class);
        target.methoddLayout = Utils.findRequiredViewAsType(source, R.id.pay_finish_yck_layout, "field 'methoddLayout'", LinearLayout.class);
        target.llPayDepositTip = Utils.findRequiredViewAsType(source, R.id.ll_pay_deposit_tip, "field 'llPayDepositTip'", LinearLayout.class);
        target.methodV = Utils.findRequiredViewAsType(source, R.id.pay_finish_yck, "field 'methodV'", TextView.class);
        target.mTvAccountBank = Utils.findRequiredViewAsType(source, R.id.tv_account_bank, "field 'mTvAccountBank'", TextView.class);
        target.mTvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'mTvAccountName'", TextView.class);
        target.mTvAccountBankNum = Utils.findRequiredViewAsType(source, R.id.tv_account_bank_num, "field 'mTvAccountBankNum'", TextView.class);
        // The red pack image that the activity shows, hides or makes clickable after its network
        // check.
        target.redPack = Utils.findRequiredViewAsType(source, R.id.red_pack, "field 'redPack'", ImageView.class);
        target.payFinishImg = Utils.findRequiredViewAsType(source, R.id.pay_finish_img, "field 'payFinishImg'", ImageView.class);
        // Bound as a TextView, so the view with this id in the layout must be a TextView.
        target.tvLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'tvLine'", TextView.class);
        target.mLlOfflineInfo = Utils.findRequiredViewAsType(source, R.id.ll_offline_pay_info, "field 'mLlOfflineInfo'", LinearLayout.class);
    }

    /**
     * Detaches every field bound by the constructor from the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        PayFinishActivity target = this.target;
        // Repeated calls throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the cleared state is visible even to a re-entrant call.
        this.target = null;

        // After this, any handler or callback in the activity that touches these fields gets a
        // NullPointerException.
        target.buttonLeft = null;
        target.buttonRight = null;
        target.title = null;
        target.descV = null;
        target.priceV = null;
        target.priceV1 = null;
        target.tipsV = null;
        target.failTipsV = null;
        target.tipsV1 = null;
        target.methoddLayout = null;
        target.llPayDepositTip = null;
        target.methodV = null;
        target.mTvAccountBank = null;
        target.mTvAccountName = null;
        target.mTvAccountBankNum = null;
        target.redPack = null;
        target.payFinishImg = null;
        target.tvLine = null;
        target.mLlOfflineInfo = null;
    }
}
