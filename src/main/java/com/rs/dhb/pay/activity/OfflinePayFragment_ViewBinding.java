/*
 * Connects OfflinePayFragment's view fields to views in an inflated layout and later detaches
 * them. The two-argument constructor looks up each view by id in the given source view and assigns
 * it, checked against the expected type, to the matching field of the target. unbind() reverses
 * this once: it drops its own reference to the target and then sets every bound field back to
 * null. The constructor must run after the layout holding these ids has been inflated, and
 * unbind() may be called only once per binding.
 */
package com.rs.dhb.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;

/**
 * Holds the fragment being bound. A non-null value means the bindings are live.
 */
public class OfflinePayFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first thing in unbind(), so a null here is what marks the
     * bindings as cleared.
     */
    private OfflinePayFragment target;

    /**
     * Each lookup fails at once if the id is absent from source or the view is not of the
     * requested class. The quoted field text names the field in that error, so a layout mismatch
     * shows up here and not later as a null field.
     */
    @UiThread
    public OfflinePayFragment_ViewBinding(OfflinePayFragment target, View source) {
        this.target = target;

        target.rcvAccountV = Utils.findRequiredViewAsType(source, R.id.offline_pay_rec_account, "field 'rcvAccountV'", RealHeightListView.class);
        target.remarkV = Utils.findRequiredViewAsType(source, R.id.edt_suggestion, "field 'remarkV'", EditText.class);
        target.remarkAccountV = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'remarkAccountV'", TextView.class);
        // Container the fragment uses as its add-image control.
        target.addImgV = Utils.findRequiredViewAsType(source, R.id.add_extra_img1_l, "field 'addImgV'", LinearLayout.class);
        target.priceV = Utils.findRequiredViewAsType(source, R.id.return_goods_price, "field 'priceV'", TextView.class);
        target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
        target.timeV = Utils.findRequiredViewAsType(source, R.id.offline_pay_paydate, "field 'timeV'", TextView.class);
        target.rlSubmit = Utils.findRequiredViewAsType(source, R.id.return_goods_bar, "field 'rlSubmit'", RelativeLayout.class);
        // Five numbered image slots follow, and each slot index ties together one frame, one image
        // and one delete icon (for example fl_img2, img2 and delete2).
        target.flImg1 = Utils.findRequiredViewAsType(source, R.id.fl_img1, "field 'flImg1'", FrameLayout.class);
        target.flImg2 = Utils.findRequiredViewAsType(source, R.id.fl_img2, "field 'flImg2'", FrameLayout.class);
        target.flImg3 = Utils.findRequiredViewAsType(source, R.id.fl_img3, "field 'flImg3'", FrameLayout.class);
        target.flImg4 = Utils.findRequiredViewAsType(source, R.id.fl_img4, "field 'flImg4'", FrameLayout.class);
        target.flImg5 = Utils.findRequiredViewAsType(source, R.id.fl_img5, "field 'flImg5'", FrameLayout.class);
        target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
        target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
        target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
        target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
        target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", ImageView.class);
        target.delete1 = Utils.findRequiredViewAsType(source, R.id.delete1, "field 'delete1'", ImageView.class);
        target.delete2 = Utils.findRequiredViewAsType(source, R.id.delete2, "field 'delete2'", ImageView.class);
        target.delete3 = Utils.findRequiredViewAsType(source, R.id.delete3, "field 'delete3'", ImageView.class);
        target.delete4 = Utils.findRequiredViewAsType(source, R.id.delete4, "field 'delete4'", ImageView.class);
        target.delete5 = Utils.findRequiredViewAsType(source, R.id.delete5, "field 'delete5'", ImageView.class);
    }

    /**
     * Detaches all 23 view fields bound in the constructor from the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        OfflinePayFragment target = this.target;
        // A second call, or a call after target was otherwise cleared, throws here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a re-entrant or repeated unbind sees the cleared
        // state.
        this.target = null;

        // After this, any use of these fields by the fragment fails with a NullPointerException,
        // and the binding no longer keeps the views reachable through the fragment.
        target.rcvAccountV = null;
        target.remarkV = null;
        target.remarkAccountV = null;
        target.addImgV = null;
        target.priceV = null;
        target.llSubmit = null;
        target.timeV = null;
        target.rlSubmit = null;
        target.flImg1 = null;
        target.flImg2 = null;
        target.flImg3 = null;
        target.flImg4 = null;
        target.flImg5 = null;
        target.img1 = null;
        target.img2 = null;
        target.img3 = null;
        target.img4 = null;
        target.img5 = null;
        target.delete1 = null;
        target.delete2 = null;
        target.delete3 = null;
        target.delete4 = null;
        target.delete5 = null;
    }
}
