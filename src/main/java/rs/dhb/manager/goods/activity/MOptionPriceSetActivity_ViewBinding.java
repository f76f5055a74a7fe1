/*
 * Connects MOptionPriceSetActivity's view fields to views in its layout and routes four buttons'
 * clicks to the activity's single onClick, then reverses all of it in unbind. The constructor
 * looks up each view by id under the given root view. A view that is missing or of the wrong type
 * makes the constructor throw. The four clickable views are kept in fields only so that unbind can
 * remove their listeners. unbind may run once; a null target marks that it has already run.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.rsung.dhbplugin.view.RealHeightListView;

/**
 * Binds the views and click handler of MOptionPriceSetActivity and undoes that binding in unbind.
 */
public class MOptionPriceSetActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses its null value as the sign that the
     * bindings were already cleared.
     */
    private MOptionPriceSetActivity target;

    /**
     * Held only so unbind can clear these listeners; the activity has no field for these buttons.
     */
    private View ibtnBackView;
    private View btnOkView;
    private View priceCalAutoView;
    private View codeBtnView;

    @UiThread
    public MOptionPriceSetActivity_ViewBinding(MOptionPriceSetActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MOptionPriceSetActivity_ViewBinding(final MOptionPriceSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field in its message, if the id is absent or
        // the view is not of the given class, so a layout change shows up here at once.
        target.mHomeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mHomeTitle'", TextView.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
        target.mOptionText = Utils.findRequiredViewAsType(source, R.id.options_text, "field 'mOptionText'", TextView.class);
        target.mNumText = Utils.findRequiredViewAsType(source, R.id.num__text, "field 'mNumText'", TextView.class);
        target.mSingleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'mSingleLayout'", LinearLayout.class);
        target.mPriceTypeLayout = Utils.findRequiredViewAsType(source, R.id.price_type_layout, "field 'mPriceTypeLayout'", LinearLayout.class);
        target.mWholePriceEdt = Utils.findRequiredViewAsType(source, R.id.edt_order_price, "field 'mWholePriceEdt'", EditText.class);
        target.mSellingPriceEdt = Utils.findRequiredViewAsType(source, R.id.edt_mark_price, "field 'mSellingPriceEdt'", EditText.class);
        target.mPurPriceEdt = Utils.findRequiredViewAsType(source, R.id.edt_get_price, "field 'mPurPriceEdt'", EditText.class);
        target.mPriceLv = Utils.findRequiredViewAsType(source, R.id.price_lv, "field 'mPriceLv'", RealHeightListView.class);
        target.mCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mCodeEdt'", EditText.class);
        // The "method 'onClick'" text is used only in the error message when this view is missing.
        view = Utils.findRequiredView(source, R.id.ibtn_back, "method 'onClick'");
        ibtnBackView = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four buttons call the same onClick, which has to tell them apart by the view
                // it is passed.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.price_cal_auto, "method 'onClick'");
        priceCalAutoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.code_btn, "method 'onClick'");
        codeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The instance field is copied to a local so it can be nulled before the activity's fields
        // are cleared through the copy.
        MOptionPriceSetActivity target = this.target;
        // A second unbind throws here instead of going on to call setOnClickListener on views that
        // were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields keeps it from holding views after unbinding.
        target.mHomeTitle = null;
        target.mNameText = null;
        target.mOptionText = null;
        target.mNumText = null;
        target.mSingleLayout = null;
        target.mPriceTypeLayout = null;
        target.mWholePriceEdt = null;
        target.mSellingPriceEdt = null;
        target.mPurPriceEdt = null;
        target.mPriceLv = null;
        target.mCodeEdt = null;

        // Removing each listener drops its reference to the activity.
        ibtnBackView.setOnClickListener(null);
        ibtnBackView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        priceCalAutoView.setOnClickListener(null);
        priceCalAutoView = null;
        codeBtnView.setOnClickListener(null);
        codeBtnView = null;
    }
}
