/*
 * Binds the recycler view and back button of MUnionCategoryChooseActivity by id and sends
 * back-button clicks to onViewClicked. unbind nulls both fields, detaches the click listener and
 * throws if repeated.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MUnionCategoryChooseActivity_ViewBinding implements Unbinder {
  private MUnionCategoryChooseActivity target;

  private View backView;

  @UiThread
  public MUnionCategoryChooseActivity_ViewBinding(MUnionCategoryChooseActivity target) {
    // Falls back to the window's decor view as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MUnionCategoryChooseActivity_ViewBinding(final MUnionCategoryChooseActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The view is found once as a plain view and then cast, since the same view serves the field
    // and the click handler.
    view = Utils.findRequiredView(source, R.id.goodsdetail_back, "field 'mGoodsdetailBack' and method 'onViewClicked'");
    target.mGoodsdetailBack = Utils.castView(view, R.id.goodsdetail_back, "field 'mGoodsdetailBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MUnionCategoryChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mGoodsdetailBack = null;

    // Removing the listener stops a late tap from calling onViewClicked on an unbound activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
