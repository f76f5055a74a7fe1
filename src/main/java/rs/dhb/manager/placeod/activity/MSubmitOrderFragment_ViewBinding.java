/*
 * Wires MSubmitOrderFragment to its view tree. The constructor finds every required view under
 * source and casts it into the fragment's field. It also gives eight rows and buttons a debouncing
 * click listener that forwards the clicked view to the fragment's onViewClicked. Each clickable
 * view is kept in a field of this binding so that unbind can remove its listener. unbind then
 * nulls every view field of the fragment and every kept view, and it throws on a second call. No
 * constructor here defaults source, so the caller must pass the inflated root.
 */
package rs.dhb.manager.placeod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.ClearEditText;

/**
 * Binds the annotated views of MSubmitOrderFragment and clears them again on unbind; the
 * clicks of its rows and buttons go to onViewClicked.
 */
public class MSubmitOrderFragment_ViewBinding implements Unbinder {
  private MSubmitOrderFragment target;

  /**
   * These fields are kept only so unbind can reach the views whose listeners it must remove; the
   * fragment's own fields are nulled first.
   */
  private View orderListView;
  private View llListView;
  private View orderAddrView;
  private View orderDispatchView;
  private View orderInvoiceView;
  private View orderDeliveryView;
  private View addLocalBtnView;
  private View addBtnView;

  @UiThread
  public MSubmitOrderFragment_ViewBinding(final MSubmitOrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used where a view needs both a field and a
    // listener. The description string names both, so a missing id reports the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.order_list, "field 'mOrderList' and method 'onViewClicked'");
    target.mOrderList = Utils.castView(view, R.id.order_list, "field 'mOrderList'", RelativeLayout.class);
    orderListView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run the
    // re-enable step posted by the previous debounced click, across all such listeners. A fast
    // double tap on a row therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view itself, so onViewClicked must branch on its id.
        // The anonymous class also captures target, which is why unbind removes these listeners.
        target.onViewClicked(p0);
      }
    });
    target.mTvClientName = Utils.findRequiredViewAsType(source, R.id.tv_client_name, "field 'mTvClientName'", TextView.class);
    target.mTvPayMethod = Utils.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'mTvPayMethod'", TextView.class);
    target.mLlBuyInfo = Utils.findRequiredViewAsType(source, R.id.ll_buy_info, "field 'mLlBuyInfo'", LinearLayout.class);
    target.mTvListNumber = Utils.findRequiredViewAsType(source, R.id.tv_list_number, "field 'mTvListNumber'", TextView.class);
    target.mLlShowMore = Utils.findRequiredViewAsType(source, R.id.ll_show_more, "field 'mLlShowMore'", LinearLayout.class);
    target.mLlListNumber = Utils.findRequiredViewAsType(source, R.id.ll_list_number, "field 'mLlListNumber'", LinearLayout.class);
    target.mImgContainer = Utils.findRequiredViewAsType(source, R.id.img_container, "field 'mImgContainer'", LinearLayout.class);
    target.mImgPrice = Utils.findRequiredViewAsType(source, R.id.img_price, "field 'mImgPrice'", TextView.class);
    // mLlList shares its handler with mOrderList. A new clickable view needs its own kept field, a
    // listener here and cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.ll_list, "field 'mLlList' and method 'onViewClicked'");
    target.mLlList = Utils.castView(view, R.id.ll_list, "field 'mLlList'", LinearLayout.class);
    llListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_addr, "field 'mOrderAddr' and method 'onViewClicked'");
    target.mOrderAddr = Utils.castView(view, R.id.order_addr, "field 'mOrderAddr'", RelativeLayout.class);
    orderAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_invoice, "field 'mOrderInvoice' and method 'onViewClicked'");
    target.mOrderInvoice = Utils.castView(view, R.id.order_invoice, "field 'mOrderInvoice'", RelativeLayout.class);
    orderInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_delivery, "field 'mOrderDelivery' and method 'onViewClicked'");
    target.mOrderDelivery = Utils.castView(view, R.id.order_delivery, "field 'mOrderDelivery'", RelativeLayout.class);
    orderDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDeliveryTime = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'mDeliveryTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_dispatch, "field 'mOrderDispatch' and method 'onViewClicked'");
    target.mOrderDispatch = Utils.castView(view, R.id.order_dispatch, "field 'mOrderDispatch'", RelativeLayout.class);
    orderDispatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSendMethod = Utils.findRequiredViewAsType(source, R.id.send_method, "field 'mSendMethod'", TextView.class);
    target.mAddodGdsRcvAddr = Utils.findRequiredViewAsType(source, R.id.addod_gds_rcv_addr, "field 'mAddodGdsRcvAddr'", TextView.class);
    target.mTvAddrTitle = Utils.findRequiredViewAsType(source, R.id.tv_addr_title, "field 'mTvAddrTitle'", TextView.class);
    target.mAddodRcvPersonName = Utils.findRequiredViewAsType(source, R.id.addod_rcv_person_name, "field 'mAddodRcvPersonName'", TextView.class);
    target.mAddodRcvPersonPhone = Utils.findRequiredViewAsType(source, R.id.addod_rcv_person_phone, "field 'mAddodRcvPersonPhone'", TextView.class);
    target.mAddodRcvAdd = Utils.findRequiredViewAsType(source, R.id.addod_rcv_add, "field 'mAddodRcvAdd'", TextView.class);
    target.mOrderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'mOrderTotalPrice'", TextView.class);
    // mExtraInfo and mCommunicationInfo are ClearEditText from the plugin library. The fragment's
    // fields must be declared with that type or a supertype of it for the cast to succeed.
    target.mExtraInfo = Utils.findRequiredViewAsType(source, R.id.extra_info, "field 'mExtraInfo'", ClearEditText.class);
    target.mCommunicationInfo = Utils.findRequiredViewAsType(source, R.id.communication_info, "field 'mCommunicationInfo'", ClearEditText.class);
    target.mCommunicationInfoTitle = Utils.findRequiredViewAsType(source, R.id.communication_info_title, "field 'mCommunicationInfoTitle'", TextView.class);
    target.mExtraInfoTitle = Utils.findRequiredViewAsType(source, R.id.extra_info_title, "field 'mExtraInfoTitle'", TextView.class);
    target.mAddodGdsTax = Utils.findRequiredViewAsType(source, R.id.addod_gds_tax, "field 'mAddodGdsTax'", TextView.class);
    // mEtFreight is a plain EditText bound without a listener, so any watching of its text must be
    // set up by the fragment.
    target.mEtFreight = Utils.findRequiredViewAsType(source, R.id.et_freight, "field 'mEtFreight'", EditText.class);
    target.mLineCommunication = Utils.findRequiredViewAsType(source, R.id.line_communication, "field 'mLineCommunication'", RelativeLayout.class);
    target.mOrderTaxes = Utils.findRequiredViewAsType(source, R.id.order_taxes, "field 'mOrderTaxes'", TextView.class);
    target.mRlTaxes = Utils.findRequiredViewAsType(source, R.id.rl_taxes, "field 'mRlTaxes'", RelativeLayout.class);
    target.mRlFreight = Utils.findRequiredViewAsType(source, R.id.rl_freight, "field 'mRlFreight'", RelativeLayout.class);
    // The field name and the id differ here: mRealTotalPrice reads addod_all_price_price.
    target.mRealTotalPrice = Utils.findRequiredViewAsType(source, R.id.addod_all_price_price, "field 'mRealTotalPrice'", TextView.class);
    // The two buttons are bound after most of the form, but their place in this sequence has no
    // effect, since each lookup is independent.
    view = Utils.findRequiredView(source, R.id.addBtn, "field 'mAddBtn' and method 'onViewClicked'");
    target.mAddBtn = Utils.castView(view, R.id.addBtn, "field 'mAddBtn'", Button.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mShoppingcarFLayout = Utils.findRequiredViewAsType(source, R.id.shoppingcar_f_layout, "field 'mShoppingcarFLayout'", ScrollView.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'mBtnLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addLocalBtn, "field 'mAddLocalBtn' and method 'onViewClicked'");
    target.mAddLocalBtn = Utils.castView(view, R.id.addLocalBtn, "field 'mAddLocalBtn'", Button.class);
    addLocalBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MSubmitOrderFragment target = this.target;
    // The target is copied into a local and the field is cleared before any other work, so a
    // repeated unbind throws rather than touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be collected even while the fragment object lives on.
    // Any fragment code that runs after unbind will find these fields null.
    target.mOrderList = null;
    target.mTvClientName = null;
    target.mTvPayMethod = null;
    target.mLlBuyInfo = null;
    target.mTvListNumber = null;
    target.mLlShowMore = null;
    target.mLlListNumber = null;
    target.mImgContainer = null;
    target.mImgPrice = null;
    target.mLlList = null;
    target.mOrderAddr = null;
    target.mOrderInvoice = null;
    target.mOrderDelivery = null;
    target.mDeliveryTime = null;
    target.mOrderDispatch = null;
    target.mSendMethod = null;
    target.mAddodGdsRcvAddr = null;
    target.mTvAddrTitle = null;
    target.mAddodRcvPersonName = null;
    target.mAddodRcvPersonPhone = null;
    target.mAddodRcvAdd = null;
    target.mOrderTotalPrice = null;
    target.mExtraInfo = null;
    target.mCommunicationInfo = null;
    target.mCommunicationInfoTitle = null;
    target.mExtraInfoTitle = null;
    target.mAddodGdsTax = null;
    target.mEtFreight = null;
    target.mLineCommunication = null;
    target.mOrderTaxes = null;
    target.mRlTaxes = null;
    target.mRlFreight = null;
    target.mRealTotalPrice = null;
    target.mAddBtn = null;
    target.mShoppingcarFLayout = null;
    target.mBtnLayout = null;
    target.mAddLocalBtn = null;

    // Listeners are removed in a different order than they were added, which has no effect. Each
    // of the eight kept views must get a null listener, because their anonymous listeners hold the
    // fragment.
    orderListView.setOnClickListener(null);
    orderListView = null;
    llListView.setOnClickListener(null);
    llListView = null;
    orderAddrView.setOnClickListener(null);
    orderAddrView = null;
    orderDispatchView.setOnClickListener(null);
    orderDispatchView = null;
    orderInvoiceView.setOnClickListener(null);
    orderInvoiceView = null;
    orderDeliveryView.setOnClickListener(null);
    orderDeliveryView = null;
    addLocalBtnView.setOnClickListener(null);
    addLocalBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
