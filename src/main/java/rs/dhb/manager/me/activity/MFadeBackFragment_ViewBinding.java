/*
 * Butter Knife binding for MFadeBackFragment: the constructor finds the text box, counter, submit
 * button and photo row layout by ID in the inflated root, checks each one's type and assigns it to
 * the fragment's fields. unbind nulls those fields so the fragment stops holding the views.
 */
package rs.dhb.manager.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MFadeBackFragment_ViewBinding implements Unbinder {
  private MFadeBackFragment target;

  @UiThread
  public MFadeBackFragment_ViewBinding(MFadeBackFragment target, View source) {
    this.target = target;

    target.edtSuggestion = Utils.findRequiredViewAsType(source, R.id.edt_suggestion, "field 'edtSuggestion'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'okBtn'", Button.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.add_extra_remark_l, "field 'inputLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MFadeBackFragment target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSuggestion = null;
    target.tvCount = null;
    target.okBtn = null;
    target.inputLayout = null;
  }
}
