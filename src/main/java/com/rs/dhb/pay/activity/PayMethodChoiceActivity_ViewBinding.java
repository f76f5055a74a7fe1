/*
 * Constructing this fills the back, title and right TextView fields at once. unbind can run only
 * once, after which those fields are null and the activity is no longer referenced.
 */
package com.rs.dhb.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

/**
 * Binds the activity's view fields by id (under the given root view) and clears them on unbind.
 */
public class PayMethodChoiceActivity_ViewBinding implements Unbinder {
    private PayMethodChoiceActivity target;

    @UiThread
    public PayMethodChoiceActivity_ViewBinding(PayMethodChoiceActivity target) {
        // With no root given, lookups start from the window's decor view, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayMethodChoiceActivity_ViewBinding(PayMethodChoiceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.pay_choise_back, "field 'backBtn'", TextView.class);
        target.titleV = Utils.findRequiredViewAsType(source, R.id.pay_choise_title, "field 'titleV'", TextView.class);
        target.rightV = Utils.findRequiredViewAsType(source, R.id.pay_choise_right, "field 'rightV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayMethodChoiceActivity target = this.target;
        // A second unbind throws here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.titleV = null;
        target.rightV = null;
    }
}
