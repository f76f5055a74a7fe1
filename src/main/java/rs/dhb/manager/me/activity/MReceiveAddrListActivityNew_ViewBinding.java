/*
 * Binds the four views of MReceiveAddrListActivityNew by id into its fields and clears them on
 * unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one does the lookups.
 */
package rs.dhb.manager.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MReceiveAddrListActivityNew_ViewBinding implements Unbinder {
  private MReceiveAddrListActivityNew target;

  @UiThread
  public MReceiveAddrListActivityNew_ViewBinding(MReceiveAddrListActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MReceiveAddrListActivityNew_ViewBinding(MReceiveAddrListActivityNew target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, so a layout without
    // any of these ids fails here at bind time.
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'mBtnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MReceiveAddrListActivityNew target = this.target;
    // Because target is nulled just below, a second unbind on the same instance throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.lv = null;
    target.llEmpty = null;
    target.mBtnAdd = null;
  }
}
