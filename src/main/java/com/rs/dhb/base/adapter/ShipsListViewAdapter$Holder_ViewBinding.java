/*
 * Finds the five views of a shipment-list row in the source view and stores them in the holder's
 * fields: the top, circle and line images and the info and time texts. unbind() nulls them again.
 * A missing id or a wrong view type throws during construction, and a second unbind() throws.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class ShipsListViewAdapter$Holder_ViewBinding implements Unbinder {
  private ShipsListViewAdapter.Holder target;

  @UiThread
  public ShipsListViewAdapter$Holder_ViewBinding(ShipsListViewAdapter.Holder target, View source) {
    this.target = target;

    target.clearn_top = Utils.findRequiredViewAsType(source, R.id.ships_lv_top, "field 'clearn_top'", ImageView.class);
    target.circle_img = Utils.findRequiredViewAsType(source, R.id.ships_lv_circle, "field 'circle_img'", ImageView.class);
    target.line_img = Utils.findRequiredViewAsType(source, R.id.ships_lv_line, "field 'line_img'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.ships_lv_info_tv, "field 'title_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.ships_lv_time_tv, "field 'time_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipsListViewAdapter.Holder target = this.target;
    // Reaching this means unbind() already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearn_top = null;
    target.circle_img = null;
    target.line_img = null;
    target.title_tv = null;
    target.time_tv = null;
  }
}
