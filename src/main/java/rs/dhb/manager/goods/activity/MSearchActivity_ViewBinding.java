/*
 * Connects the back button, history list, empty-history text, search text and input box of
 * MSearchActivity to views located by id, and releases them in unbind.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.ClearEditText;

public class MSearchActivity_ViewBinding implements Unbinder {
  private MSearchActivity target;

  @UiThread
  public MSearchActivity_ViewBinding(MSearchActivity target) {
    // Defaults the lookup root to the decor view, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MSearchActivity_ViewBinding(MSearchActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.search_goods_back, "field 'backBtn'", ImageButton.class);
    target.history_lv = Utils.findRequiredViewAsType(source, R.id.search_lv, "field 'history_lv'", ListView.class);
    target.no_history = Utils.findRequiredViewAsType(source, R.id.search_no_info, "field 'no_history'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search_goods_right, "field 'search'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.search_goods_sch, "field 'et'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MSearchActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail fast instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.backBtn = null;
    target.history_lv = null;
    target.no_history = null;
    target.search = null;
    target.et = null;
  }
}
