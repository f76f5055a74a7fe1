/*
 * Looks up 21 views under the given root and assigns each to a fragment field by id and expected
 * type; unbind nulls the same fields and marks the binding spent. The constructor must run before
 * the fragment uses those fields, and unbind may run only once.
 */
package com.rs.dhb.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;

/**
 * Binds the fragment's view fields by id (under the given root view) and clears them on unbind.
 */
public class ReOkReturnGoodsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private ReOkReturnGoodsFragment target;

    /**
     * Must run on the UI thread, since it reads the view hierarchy.
     */
    @UiThread
    public ReOkReturnGoodsFragment_ViewBinding(ReOkReturnGoodsFragment target, View source) {
        this.target = target;

        // The quoted field description appears in the error raised when a required view is missing
        // or has the wrong type.
        target.img1 = Utils.findRequiredViewAsType(source, R.id.add_extra_img1, "field 'img1'", RelativeLayout.class);
        target.img2 = Utils.findRequiredViewAsType(source, R.id.add_extra_img2, "field 'img2'", RelativeLayout.class);
        target.img3 = Utils.findRequiredViewAsType(source, R.id.add_extra_img3, "field 'img3'", RelativeLayout.class);
        target.img4 = Utils.findRequiredViewAsType(source, R.id.add_extra_img4, "field 'img4'", RelativeLayout.class);
        target.img5 = Utils.findRequiredViewAsType(source, R.id.add_extra_img5, "field 'img5'", RelativeLayout.class);
        target.img2_l = Utils.findRequiredViewAsType(source, R.id.add_extra_img2_l, "field 'img2_l'", RelativeLayout.class);
        target.img3_l = Utils.findRequiredViewAsType(source, R.id.add_extra_img3_l, "field 'img3_l'", RelativeLayout.class);
        target.img4_l = Utils.findRequiredViewAsType(source, R.id.add_extra_img4_l, "field 'img4_l'", RelativeLayout.class);
        target.img5_l = Utils.findRequiredViewAsType(source, R.id.add_extra_img5_l, "field 'img5_l'", RelativeLayout.class);
        target.editTextV = Utils.findRequiredViewAsType(source, R.id.add_extra_remak, "field 'editTextV'", EditText.class);
        target.img1_l = Utils.findRequiredViewAsType(source, R.id.add_extra_img1_l, "field 'img1_l'", RelativeLayout.class);
        target.imgV = Utils.findRequiredViewAsType(source, R.id.add_extra_img1_del, "field 'imgV'", ImageView.class);
        target.maxV = Utils.findRequiredViewAsType(source, R.id.add_extra_remak_count, "field 'maxV'", TextView.class);
        target.priceV = Utils.findRequiredViewAsType(source, R.id.return_goods_price, "field 'priceV'", TextView.class);
        target.whole_priceV = Utils.findRequiredViewAsType(source, R.id.add_extra_price, "field 'whole_priceV'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.return_goods_ok, "field 'okBtn'", Button.class);
        // Bound as a RealHeightListView, so the layout must hold that type at return_goods_item.
        target.pullLV = Utils.findRequiredViewAsType(source, R.id.return_goods_item, "field 'pullLV'", RealHeightListView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.add_extra_consignee_address, "field 'mAddressTv'", TextView.class);
        target.mContactTv = Utils.findRequiredViewAsType(source, R.id.add_extra_consignee_contact, "field 'mContactTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.add_extra_consignee_phone, "field 'mPhoneTv'", TextView.class);
        target.goodsCountV = Utils.findRequiredViewAsType(source, R.id.return_goods_count, "field 'goodsCountV'", TextView.class);
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReOkReturnGoodsFragment target = this.target;
        // A second call fails at once instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding is marked spent before the fields are released.
        this.target = null;

        // Nulling the fields lets the fragment drop its references to the destroyed view
        // hierarchy.
        target.img1 = null;
        target.img2 = null;
        target.img3 = null;
        target.img4 = null;
        target.img5 = null;
        target.img2_l = null;
        target.img3_l = null;
        target.img4_l = null;
        target.img5_l = null;
        target.editTextV = null;
        target.img1_l = null;
        target.imgV = null;
        target.maxV = null;
        target.priceV = null;
        target.whole_priceV = null;
        target.okBtn = null;
        target.pullLV = null;
        target.mAddressTv = null;
        target.mContactTv = null;
        target.mPhoneTv = null;
        target.goodsCountV = null;
    }
}
