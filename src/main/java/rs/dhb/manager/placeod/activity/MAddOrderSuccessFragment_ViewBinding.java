/*
 * Connects MAddOrderSuccessFragment's twelve annotated fields (buttons, labels and layout rows) to
 * the views with matching ids in the inflated success layout. It clears them all again in unbind.
 * Every lookup is required: a missing id or a wrong view type fails during binding, and the quoted
 * field name identifies which field failed. Binding must happen on the UI thread before
 * onCreateView uses the fields. Unbinding can happen only once, because the stored fragment
 * reference is dropped on the first call and checked on any later one.
 */
package rs.dhb.manager.placeod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MAddOrderSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind and then nulled, so this object stops referencing the fragment.
   */
  private MAddOrderSuccessFragment target;

  @UiThread
  public MAddOrderSuccessFragment_ViewBinding(MAddOrderSuccessFragment target, View source) {
    this.target = target;

    // The two buttons and the confirm button are all bound here; which of them is visible is
    // decided later in onCreateView.
    target.orderBtn = Utils.findRequiredViewAsType(source, R.id.look_order, "field 'orderBtn'", Button.class);
    target.customBtn = Utils.findRequiredViewAsType(source, R.id.custom_std, "field 'customBtn'", Button.class);
    target.orderNumV = Utils.findRequiredViewAsType(source, R.id.od_num_v, "field 'orderNumV'", TextView.class);
    target.clientNameV = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'clientNameV'", TextView.class);
    target.orderMoneyV = Utils.findRequiredViewAsType(source, R.id.od_money_v, "field 'orderMoneyV'", TextView.class);
    target.mOrderNumLayout = Utils.findRequiredViewAsType(source, R.id.order_num_layout, "field 'mOrderNumLayout'", LinearLayout.class);
    target.mOrderNameLayout = Utils.findRequiredViewAsType(source, R.id.client_name_layout, "field 'mOrderNameLayout'", LinearLayout.class);
    target.mTvOrderNumTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_num_title, "field 'mTvOrderNumTitle'", TextView.class);
    target.mPayFinishDesc = Utils.findRequiredViewAsType(source, R.id.pay_finish_desc, "field 'mPayFinishDesc'", TextView.class);
    target.mBtConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mBtConfirm'", Button.class);
    target.mAddorderPayCancleLayout = Utils.findRequiredViewAsType(source, R.id.addorder_pay_cancle_layout, "field 'mAddorderPayCancleLayout'", LinearLayout.class);
    target.mOkIcon = Utils.findRequiredViewAsType(source, R.id.ok_icon, "field 'mOkIcon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MAddOrderSuccessFragment target = this.target;
    // A repeated unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the destroyed view tree is not held through the fragment.
    target.orderBtn = null;
    target.customBtn = null;
    target.orderNumV = null;
    target.clientNameV = null;
    target.orderMoneyV = null;
    target.mOrderNumLayout = null;
    target.mOrderNameLayout = null;
    target.mTvOrderNumTitle = null;
    target.mPayFinishDesc = null;
    target.mBtConfirm = null;
    target.mAddorderPayCancleLayout = null;
    target.mOkIcon = null;
  }
}
