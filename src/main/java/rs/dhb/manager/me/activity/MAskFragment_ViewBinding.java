/*
 * Wires the four view fields of an MAskFragment to views found by id in a given root view, and
 * clears them again on unbind. The constructor fills codeImgV, codeV, countV and moreBtn; unbind()
 * nulls them and drops the target, so it can succeed only once.
 */
package rs.dhb.manager.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

public class MAskFragment_ViewBinding implements Unbinder {
  private MAskFragment target;

  @UiThread
  public MAskFragment_ViewBinding(MAskFragment target, View source) {
    this.target = target;

    target.codeImgV = Utils.findRequiredViewAsType(source, R.id.barcode, "field 'codeImgV'", SimpleDraweeView.class);
    target.codeV = Utils.findRequiredViewAsType(source, R.id.code_d, "field 'codeV'", TextView.class);
    target.countV = Utils.findRequiredViewAsType(source, R.id.count, "field 'countV'", TextView.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'moreBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MAskFragment target = this.target;
    // A second unbind() finds the target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeImgV = null;
    target.codeV = null;
    target.countV = null;
    target.moreBtn = null;
  }
}
