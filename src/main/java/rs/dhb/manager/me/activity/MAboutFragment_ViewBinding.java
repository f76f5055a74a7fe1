/*
 * Connects each of the eight view fields of MAboutFragment to its view in the inflated layout and
 * clears them again. The constructor looks up each view by id with Utils.findRequiredViewAsType,
 * whose quoted field description names the field when a view is missing or of the wrong type.
 * unbind nulls the stored target first, so it works only once per binding.
 */
package rs.dhb.manager.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

public class MAboutFragment_ViewBinding implements Unbinder {
  private MAboutFragment target;

  @UiThread
  public MAboutFragment_ViewBinding(MAboutFragment target, View source) {
    this.target = target;

    // Each field is assigned straight on the target, which is why these fields are package-private
    // rather than private.
    target.layCheck = Utils.findRequiredViewAsType(source, R.id.lay_check, "field 'layCheck'", RelativeLayout.class);
    target.layShare = Utils.findRequiredViewAsType(source, R.id.lay_share, "field 'layShare'", RelativeLayout.class);
    target.layShowOfficial = Utils.findRequiredViewAsType(source, R.id.lay_show_official, "field 'layShowOfficial'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.lay_pb_progressbar, "field 'progressBar'", ProgressBar.class);
    target.updateHitV = Utils.findRequiredViewAsType(source, R.id.lay_level, "field 'updateHitV'", TextView.class);
    target.qrCodeV = Utils.findRequiredViewAsType(source, R.id.about_qr_code, "field 'qrCodeV'", SimpleDraweeView.class);
    target.copyRightV = Utils.findRequiredViewAsType(source, R.id.about_copy_right, "field 'copyRightV'", TextView.class);
    target.companyV = Utils.findRequiredViewAsType(source, R.id.about_copy_right2, "field 'companyV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MAboutFragment target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layCheck = null;
    target.layShare = null;
    target.layShowOfficial = null;
    target.progressBar = null;
    target.updateHitV = null;
    target.qrCodeV = null;
    target.copyRightV = null;
    target.companyV = null;
  }
}
