/*
 * Binds the back button, text field and confirm button of MShareTitleSetActivity by id, and nulls
 * them on unbind. Click handling is set up in the activity itself, so no listeners are attached or
 * removed here.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MShareTitleSetActivity_ViewBinding implements Unbinder {
  private MShareTitleSetActivity target;

  @UiThread
  public MShareTitleSetActivity_ViewBinding(MShareTitleSetActivity target) {
    // Uses the window's decor view as the lookup root, which requires the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MShareTitleSetActivity_ViewBinding(MShareTitleSetActivity target, View source) {
    this.target = target;

    target.backbtn = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'backbtn'", ImageButton.class);
    target.contentE = Utils.findRequiredViewAsType(source, R.id.fd_msg_remak, "field 'contentE'", EditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.fd_msg_ok, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MShareTitleSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backbtn = null;
    target.contentE = null;
    target.okBtn = null;
  }
}
