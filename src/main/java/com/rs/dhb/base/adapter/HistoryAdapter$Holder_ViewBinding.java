/*
 * Binds the single text view of a search-history row holder by resource id. unbind nulls that
 * field and the stored target, so a second unbind throws.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class HistoryAdapter$Holder_ViewBinding implements Unbinder {
  private HistoryAdapter.Holder target;

  @UiThread
  public HistoryAdapter$Holder_ViewBinding(HistoryAdapter.Holder target, View source) {
    this.target = target;

    // Throws if source has no view with this id or the view is not a TextView.
    target.history_tv = Utils.findRequiredViewAsType(source, R.id.search_his_lv_tv, "field 'history_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.history_tv = null;
  }
}
