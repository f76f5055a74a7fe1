/*
 * Connects a view holder to its row layout: the constructor looks up four views by id in the
 * source view and stores them in the holder's fields, and unbind clears those fields.
 * findRequiredViewAsType fails when an id is absent or has the wrong type, and unbind works once
 * only, since it nulls the target and a second call throws IllegalStateException.
 */
package rs.dhb.manager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MMutilChoiseAdapter$Holder_ViewBinding implements Unbinder{
  private MMutilChoiseAdapter.Holder target;

  @UiThread
  public MMutilChoiseAdapter$Holder_ViewBinding(MMutilChoiseAdapter.Holder target, View source) {
    this.target = target;

    target.sign = Utils.findRequiredViewAsType(source, R.id.category1_lv_sign, "field 'sign'", TextView.class);
    target.line_rt = Utils.findRequiredViewAsType(source, R.id.category1_lv_line_rt, "field 'line_rt'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.category1_lv_title, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.category1_lv_arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MMutilChoiseAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sign = null;
    target.line_rt = null;
    target.title = null;
    target.arrow = null;
  }
}
