/*
 * Looks up the views of a NewAdd2SPCDialog2 by resource id, stores them in its fields, and clears
 * those fields again on unbind. Each lookup uses the ButterKnife required variant. It throws,
 * naming the field in the message, if the id is absent under the source view or the view there has
 * another type. Binding has to happen after the dialog's content is set, and unbind can run only
 * once.
 */
package com.rs.dhb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

public class NewAdd2SPCDialog2_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private NewAdd2SPCDialog2 target;

  @UiThread
  public NewAdd2SPCDialog2_ViewBinding(NewAdd2SPCDialog2 target) {
    // Uses the dialog window's decor view as the search root, so the dialog content must already
    // be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAdd2SPCDialog2_ViewBinding(final NewAdd2SPCDialog2 target, View source) {
    this.target = target;

    // The string argument names the field only for the error message.
    target.goodsImgV = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImgV'", SimpleDraweeView.class);
    target.goodsNameV = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsNameV'", TextView.class);
    target.goodsStartNumUnitV = Utils.findRequiredViewAsType(source, R.id.order_num_unit, "field 'goodsStartNumUnitV'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.dialog_new_goods_add_confirm_btn, "field 'confirmBtn'", Button.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceV'", TextView.class);
    target.selectNumV = Utils.findRequiredViewAsType(source, R.id.totle_goods, "field 'selectNumV'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeBtn'", ImageButton.class);
    target.loveBtn = Utils.findRequiredViewAsType(source, R.id.love, "field 'loveBtn'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share, "field 'shareBtn'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_sub_v, "field 'listView'", ListView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", HorizontalScrollView.class);
    // line2 is bound as a TextView, so the view with this id in the layout must be one.
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'addBtn'", Button.class);
    // The fields layout and content_layout come from the ids order_filter_layout and
    // order_filter_layout2 respectively.
    target.layout = Utils.findRequiredViewAsType(source, R.id.order_filter_layout, "field 'layout'", RelativeLayout.class);
    target.promLayout = Utils.findRequiredViewAsType(source, R.id.prom_layout, "field 'promLayout'", LinearLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.order_filter_layout2, "field 'content_layout'", RelativeLayout.class);
    target.mTvAnim = Utils.findRequiredViewAsType(source, R.id.tv_anim, "field 'mTvAnim'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAdd2SPCDialog2 target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to its views.
    target.goodsImgV = null;
    target.goodsNameV = null;
    target.goodsStartNumUnitV = null;
    target.confirmBtn = null;
    target.priceV = null;
    target.selectNumV = null;
    target.closeBtn = null;
    target.loveBtn = null;
    target.shareBtn = null;
    target.listView = null;
    target.scrollview = null;
    target.line2 = null;
    target.addBtn = null;
    target.layout = null;
    target.promLayout = null;
    target.content_layout = null;
    target.mTvAnim = null;
  }
}
