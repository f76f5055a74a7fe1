/*
 * Wires InsteadPaymentActivity to its layout in the way ButterKnife bindings do. The constructor
 * looks up each required view by id and stores it in the activity's fields. It also attaches
 * debouncing click listeners on the guide text, the request button and the back header, and each
 * one forwards to the activity's onClick. unbind undoes this: it nulls the fields, detaches the
 * three listeners and throws if called a second time.
 */
package com.rs.dhb.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rs.dhb.view.magicviewpager.AutoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class InsteadPaymentActivity_ViewBinding implements Unbinder {
    private InsteadPaymentActivity target;

    @UiThread
    public InsteadPaymentActivity_ViewBinding(InsteadPaymentActivity activity) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public InsteadPaymentActivity_ViewBinding(InsteadPaymentActivity target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type raises an exception naming the field, so layout
        // changes fail at bind time.
        target.autoScrollBanner = Utils.findRequiredViewAsType(source, R.id.instead_pay_banner, "field 'autoScrollBanner'", AutoScrollViewPager.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.instead_pay_indicator_banner, "field 'magicIndicator'", MagicIndicator.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
        target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.instead_pay_order_num, "field 'orderNumTv'", TextView.class);
        target.thisTimePayTv = Utils.findRequiredViewAsType(source, R.id.instead_pay_current, "field 'thisTimePayTv'", TextView.class);
        target.payMessageEt = Utils.findRequiredViewAsType(source, R.id.instead_pay_message, "field 'payMessageEt'", EditText.class);
        target.payMessageNumTv = Utils.findRequiredViewAsType(source, R.id.instead_pay_message_num, "field 'payMessageNumTv'", TextView.class);

        View view;

        // Looked up once and used both for the field and for the click listener; kept in
        // useGuideView so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.instead_pay_use_guide, "field 'useGuideTv' and method 'onClick'");
        target.useGuideTv = Utils.castView(view, R.id.instead_pay_use_guide, "field 'useGuideTv'", TextView.class);
        useGuideView = view;
        // The debouncing listener drops extra taps that arrive while a click is still being
        // handled, so onClick is not run twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.instead_pay_call_friends_pay, "field 'callFriendsPayBtn' and method 'onClick'");
        target.callFriendsPayBtn = Utils.castView(view, R.id.instead_pay_call_friends_pay, "field 'callFriendsPayBtn'", Button.class);
        callFriendsPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The back header has no field in the activity, only the click handler.
        view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is cleared before any other step, so a second unbind finds null and throws
        // instead of clearing again.
        InsteadPaymentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.autoScrollBanner = null;
        target.magicIndicator = null;
        target.title = null;
        target.orderNumTv = null;
        target.thisTimePayTv = null;
        target.payMessageEt = null;
        target.payMessageNumTv = null;
        target.useGuideTv = null;
        target.callFriendsPayBtn = null;

        // Removing the listeners stops the views from keeping this binding, and through it the
        // activity, reachable.
        useGuideView.setOnClickListener(null);
        useGuideView = null;
        callFriendsPayView.setOnClickListener(null);
        callFriendsPayView = null;
        backView.setOnClickListener(null);
        backView = null;
    }


    /**
     * Held only so unbind can remove the click listeners it attached.
     */
    private View useGuideView;
    private View callFriendsPayView;
    private View backView;
}
