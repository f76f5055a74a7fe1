/*
 * Binds the fragment's recyclerView and okBtn fields to the R.id.rv and R.id.btn_ok views of its
 * layout, and clears both fields again in unbind.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MModifyPictureFragment_ViewBinding implements Unbinder {
  private MModifyPictureFragment target;

  @UiThread
  public MModifyPictureFragment_ViewBinding(MModifyPictureFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an error naming the field when the view is missing or has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'okBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MModifyPictureFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.okBtn = null;
  }
}
