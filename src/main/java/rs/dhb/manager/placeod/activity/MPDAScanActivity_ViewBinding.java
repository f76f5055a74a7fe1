/*
 * Connects MPDAScanActivity to its layout. The constructor looks up six views by id and stores
 * each one in a field of the activity. unbind sets those fields back to null and drops the
 * activity, and it can run only once.
 */
package rs.dhb.manager.placeod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MPDAScanActivity_ViewBinding implements Unbinder {
  private MPDAScanActivity target;

  @UiThread
  public MPDAScanActivity_ViewBinding(MPDAScanActivity target) {
    // With no source view given, the window's decor view is searched. This constructor therefore
    // works only after the activity's content view is set; before that the ids are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPDAScanActivity_ViewBinding(MPDAScanActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all six views.
    target.mLvGoods = Utils.findRequiredViewAsType(source, R.id.list, "field 'mLvGoods'", ListView.class);
    target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mTvBtn'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.sc_back, "field 'mIvBack'", ImageView.class);
    target.mIbCheckBtn = Utils.findRequiredViewAsType(source, R.id.home_right, "field 'mIbCheckBtn'", ImageButton.class);
    target.mEtbarcode = Utils.findRequiredViewAsType(source, R.id.barcode, "field 'mEtbarcode'", EditText.class);
    target.mIbSearchBtn = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'mIbSearchBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MPDAScanActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvGoods = null;
    target.mTvBtn = null;
    target.mIvBack = null;
    target.mIbCheckBtn = null;
    target.mEtbarcode = null;
    target.mIbSearchBtn = null;
  }
}
