/*
 * Connects MModifyPictureActivity's annotated fields to its layout: each view is looked up by id
 * in the given root, or in the window's decor view by default, cast to the field's type and
 * assigned. The five clickable views are also kept here, each with a debouncing listener that
 * forwards to the activity's onClick. unbind() clears the fields and listeners once; calling it
 * again throws.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MModifyPictureActivity_ViewBinding implements Unbinder {
  private MModifyPictureActivity target;

  /**
   * These references exist only so unbind() can detach the click listeners; the title and the list
   * get no listener and are not kept.
   */
  private View viewIbtnBack;

  private View viewHomeRight1;

  private View viewBtnCamera;

  private View viewBtnPicBook;

  private View viewBtnOk;

  @UiThread
  public MModifyPictureActivity_ViewBinding(MModifyPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MModifyPictureActivity_ViewBinding(final MModifyPictureActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and the handler method, so it can name them in the
    // exception thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'mIbtnBack' and method 'onClick'");
    target.mIbtnBack = Utils.castView(view, R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    viewIbtnBack = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on ok does not call
    // submit() twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHomeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mHomeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_right1, "field 'mHomeRight1' and method 'onClick'");
    target.mHomeRight1 = Utils.castView(view, R.id.home_right1, "field 'mHomeRight1'", TextView.class);
    viewHomeRight1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'mBtnCamera' and method 'onClick'");
    target.mBtnCamera = Utils.castView(view, R.id.btn_camera, "field 'mBtnCamera'", Button.class);
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pic_book, "field 'mBtnPicBook' and method 'onClick'");
    target.mBtnPicBook = Utils.castView(view, R.id.btn_pic_book, "field 'mBtnPicBook'", Button.class);
    viewBtnPicBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    viewBtnOk = view;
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
    MModifyPictureActivity target = this.target;
    // The target is nulled first, so a second unbind() call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mHomeTitle = null;
    target.mHomeRight1 = null;
    target.mRv = null;
    target.mBtnCamera = null;
    target.mBtnPicBook = null;
    target.mBtnOk = null;

    // The listener objects capture the activity, so detaching them from the views releases the
    // activity along with the nulled field references.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewHomeRight1.setOnClickListener(null);
    viewHomeRight1 = null;
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewBtnPicBook.setOnClickListener(null);
    viewBtnPicBook = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
