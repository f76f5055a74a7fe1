/*
 * Connects MPayMethodChoiseFragment's seven annotated view fields to the views with matching ids
 * in the inflated layout, and releases them again in unbind. Each lookup requires the view to
 * exist with the stated type; the field name in the description string identifies the failing
 * field in any error. Construction must happen on the UI thread, and unbind may run only once per
 * binding.
 */
package rs.dhb.manager.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.ClearEditText;

public class MPayMethodChoiseFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, so the binding does not keep the fragment reachable afterwards.
   */
  private MPayMethodChoiseFragment target;

  @UiThread
  public MPayMethodChoiseFragment_ViewBinding(MPayMethodChoiseFragment target, View source) {
    this.target = target;

    target.payMehodLV = Utils.findRequiredViewAsType(source, R.id.addorder_pay_method, "field 'payMehodLV'", ListView.class);
    target.moneyV = Utils.findRequiredViewAsType(source, R.id.edt_client, "field 'moneyV'", ClearEditText.class);
    target.payForTypeV = Utils.findRequiredViewAsType(source, R.id.tv_ready_money, "field 'payForTypeV'", TextView.class);
    target.payOrderLayout = Utils.findRequiredViewAsType(source, R.id.pay_order_id_l, "field 'payOrderLayout'", LinearLayout.class);
    target.orderIdV = Utils.findRequiredViewAsType(source, R.id.pay_order_id, "field 'orderIdV'", TextView.class);
    target.payDescV = Utils.findRequiredViewAsType(source, R.id.pay_choise_desc, "field 'payDescV'", TextView.class);
    target.needPayV = Utils.findRequiredViewAsType(source, R.id.pay_order_sd_pay, "field 'needPayV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MPayMethodChoiseFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment's old views be released once unbound.
    target.payMehodLV = null;
    target.moneyV = null;
    target.payForTypeV = null;
    target.payOrderLayout = null;
    target.orderIdV = null;
    target.payDescV = null;
    target.needPayV = null;
  }
}
