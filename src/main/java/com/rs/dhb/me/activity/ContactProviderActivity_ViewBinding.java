/*
 * Finds the back button, the recycler list, the empty-state layout and its text view, and assigns
 * them to the contact activity's fields; unbind nulls them and rejects a second call. The
 * one-argument constructor searches the window's decor view, so setContentView must run before
 * binding.
 */
package com.rs.dhb.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class ContactProviderActivity_ViewBinding implements Unbinder {
  private ContactProviderActivity target;

  @UiThread
  public ContactProviderActivity_ViewBinding(ContactProviderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactProviderActivity_ViewBinding(ContactProviderActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, and the message names the field.
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.failLoadLayout = Utils.findRequiredViewAsType(source, R.id.contact_p_no_data, "field 'failLoadLayout'", LinearLayout.class);
    target.failureTipsV = Utils.findRequiredViewAsType(source, R.id.load_f_tips, "field 'failureTipsV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactProviderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw.
    this.target = null;

    target.ibtnBack = null;
    target.lv = null;
    target.failLoadLayout = null;
    target.failureTipsV = null;
  }
}
