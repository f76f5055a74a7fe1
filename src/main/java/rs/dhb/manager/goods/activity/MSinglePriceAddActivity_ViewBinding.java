/*
 * Binds the title, three price fields, type-price list, four divider lines and calculate row of
 * MSinglePriceAddActivity by id. It routes clicks on confirm, back and auto-calculate to the
 * activity's onClick. The three clickable views are kept in fields so unbind can detach their
 * listeners. unbind nulls every bound field and throws if called twice.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;

public class MSinglePriceAddActivity_ViewBinding implements Unbinder {
  private MSinglePriceAddActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners.
   */
  private View priceCalAutoView;

  private View backView;

  private View btnOkView;

  @UiThread
  public MSinglePriceAddActivity_ViewBinding(MSinglePriceAddActivity target) {
    // The decor view is the lookup root, so the layout must be set before binding, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MSinglePriceAddActivity_ViewBinding(final MSinglePriceAddActivity target, View source) {
    this.target = target;

    View view;
    target.mHomeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mHomeTitle'", TextView.class);
    target.mEdtOrderPrice = Utils.findRequiredViewAsType(source, R.id.edt_order_price, "field 'mEdtOrderPrice'", EditText.class);
    target.mEdtMarkPrice = Utils.findRequiredViewAsType(source, R.id.edt_mark_price, "field 'mEdtMarkPrice'", EditText.class);
    target.mEdtGetPrice = Utils.findRequiredViewAsType(source, R.id.edt_get_price, "field 'mEdtGetPrice'", EditText.class);
    target.mPriceLv = Utils.findRequiredViewAsType(source, R.id.price_lv, "field 'mPriceLv'", RealHeightListView.class);
    // The confirm button is both a field and a click source, so it is found once and then cast;
    // the description names both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    btnOkView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.line0 = Utils.findRequiredViewAsType(source, R.id.line_bg1, "field 'line0'", TextView.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
    target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", TextView.class);
    target.mCalcuLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'mCalcuLayout'", RelativeLayout.class);
    // Back and auto-calculate are bound by id for clicks only; the activity holds no field for
    // them.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_cal_auto, "method 'onClick'");
    priceCalAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MSinglePriceAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeTitle = null;
    target.mEdtOrderPrice = null;
    target.mEdtMarkPrice = null;
    target.mEdtGetPrice = null;
    target.mPriceLv = null;
    target.mBtnOk = null;
    target.line0 = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.mCalcuLayout = null;

    // Listeners are removed before the references go, so these views no longer call into the
    // activity after unbind.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    backView.setOnClickListener(null);
    backView = null;
    priceCalAutoView.setOnClickListener(null);
    priceCalAutoView = null;
  }
}
