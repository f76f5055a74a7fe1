/*
 * Binds FeedbackAddActivity's annotated views: constructing it looks each view up by id under the
 * given root and stores it in the matching activity field at once. unbind later sets all those
 * fields back to null and drops the activity reference. It may run only once, because a second
 * call finds no target and throws.
 */
package com.rs.dhb.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class FeedbackAddActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
     * detected.
     */
    private FeedbackAddActivity target;
    
    @UiThread
    public FeedbackAddActivity_ViewBinding(FeedbackAddActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's content layout
        // can be found.
        this(target, target.getWindow()
                .getDecorView());
    }
    
    @UiThread
    public FeedbackAddActivity_ViewBinding(FeedbackAddActivity target, View source) {
        this.target = target;
        
        // Each lookup throws with the quoted field name in its message when the id is missing or
        // the view is not of the given class.
        target.edtSuggestion = Utils.findRequiredViewAsType(source, R.id.edt_suggestion, "field 'edtSuggestion'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
        target.typeChoiseLayout = Utils.findRequiredViewAsType(source, R.id.lay_fdbk_type, "field 'typeChoiseLayout'", RelativeLayout.class);
        target.typeV = Utils.findRequiredViewAsType(source, R.id.fdbk_type_tv, "field 'typeV'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'okBtn'", Button.class);
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.add_extra_remark_l, "field 'inputLayout'", RelativeLayout.class);
        target.mRvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvType'", RecyclerView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        FeedbackAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are, so the binding no longer refers to the activity.
        this.target = null;
        
        target.edtSuggestion = null;
        target.tvCount = null;
        target.ibtnBack = null;
        target.typeChoiseLayout = null;
        target.typeV = null;
        target.okBtn = null;
        target.inputLayout = null;
        target.mRvType = null;
    }
}
