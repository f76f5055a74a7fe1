/*
 * Binds the nine views PrintSettingActivity uses by id into its fields and clears them on unbind.
 * The one-argument constructor searches the window decor view and passes it to the two-argument
 * constructor, which does every lookup.
 */
package rs.dhb.manager.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class PrintSettingActivity_ViewBinding implements Unbinder {
  private PrintSettingActivity target;

  @UiThread
  public PrintSettingActivity_ViewBinding(PrintSettingActivity target) {
    // Using the decor view lets the lookups find views anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintSettingActivity_ViewBinding(PrintSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view has another class, so a
    // layout that lacks any of these nine views fails here instead of later in onCreate.
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIbtnRight = Utils.findRequiredViewAsType(source, R.id.ibtn_right, "field 'mIbtnRight'", ImageButton.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mTvRtName = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRtName'", TextView.class);
    target.mTv50mm = Utils.findRequiredViewAsType(source, R.id.tv_50mm, "field 'mTv50mm'", TextView.class);
    target.mTv80mm = Utils.findRequiredViewAsType(source, R.id.tv_80mm, "field 'mTv80mm'", TextView.class);
    target.mRvPrintDevices = Utils.findRequiredViewAsType(source, R.id.rv_print_devices, "field 'mRvPrintDevices'", RecyclerView.class);
    target.mTvDefaultDevices = Utils.findRequiredViewAsType(source, R.id.tv_default_devices, "field 'mTvDefaultDevices'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintSettingActivity target = this.target;
    // target is nulled right after this check, so the binding can be unbound only once; a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity's view fields are null, so code that runs later and touches
    // them would meet null views.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mIbtnRight = null;
    target.mRlTitle = null;
    target.mTvRtName = null;
    target.mTv50mm = null;
    target.mTv80mm = null;
    target.mRvPrintDevices = null;
    target.mTvDefaultDevices = null;
  }
}
