/*
 * Connects MOptionsPriceAddActivity to its layout. The constructor looks up each required view by
 * id, casts it to the field's type and assigns it to the activity. For the five clickable views it
 * also installs a listener that forwards to the activity's onClick. Those five views are kept in
 * fields so unbind can later detach their listeners and drop every reference, after which the
 * binding cannot be unbound again.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class MOptionsPriceAddActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MOptionsPriceAddActivity target;

    /**
     * Held only so unbind can remove the listener set on each clickable view.
     */
    private View backView;
    private View optionsLayout1View;
    private View optionsLayout2View;
    private View okBtnView;
    private View multiSetView;

    /**
     * Uses the window's decor view as the search root, so it works only once the activity's
     * content view has been set.
     */
    @UiThread
    public MOptionsPriceAddActivity_ViewBinding(MOptionsPriceAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MOptionsPriceAddActivity_ViewBinding(final MOptionsPriceAddActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: found, cast, stored in its own field, then given a
        // listener.
        View view;
        // The description string goes into the exception thrown when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'mIbtnBack' and method 'onClick'");
        target.mIbtnBack = Utils.castView(view, R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
        backView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are only looked up and cast.
        target.mHomeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mHomeTitle'", TextView.class);
        target.mOptions1 = Utils.findRequiredViewAsType(source, R.id.options1, "field 'mOptions1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.options_layout1, "field 'mOptionsLayout1' and method 'onClick'");
        target.mOptionsLayout1 = Utils.castView(view, R.id.options_layout1, "field 'mOptionsLayout1'", RelativeLayout.class);
        optionsLayout1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mOptions2 = Utils.findRequiredViewAsType(source, R.id.options2, "field 'mOptions2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.options_layout2, "field 'mOptionsLayout2' and method 'onClick'");
        target.mOptionsLayout2 = Utils.castView(view, R.id.options_layout2, "field 'mOptionsLayout2'", RelativeLayout.class);
        optionsLayout2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mOptionsCount = Utils.findRequiredViewAsType(source, R.id.options_count, "field 'mOptionsCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.multi_set, "field 'mMultiSet' and method 'onClick'");
        target.mMultiSet = Utils.castView(view, R.id.multi_set, "field 'mMultiSet'", TextView.class);
        multiSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mOptionsLv = Utils.findRequiredViewAsType(source, R.id.options_lv, "field 'mOptionsLv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn' and method 'onClick'");
        target.mOkBtn = Utils.castView(view, R.id.ok_btn, "field 'mOkBtn'", Button.class);
        okBtnView = view;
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
        MOptionsPriceAddActivity target = this.target;
        // A second call fails here rather than touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity no longer holds any of the bound views.
        target.mIbtnBack = null;
        target.mHomeTitle = null;
        target.mOptions1 = null;
        target.mOptionsLayout1 = null;
        target.mOptions2 = null;
        target.mOptionsLayout2 = null;
        target.mOptionsCount = null;
        target.mMultiSet = null;
        target.mOptionsLv = null;
        target.mOkBtn = null;

        // Each listener is removed before its reference is dropped, so a later click on that view
        // cannot reach the activity through this binding.
        backView.setOnClickListener(null);
        backView = null;
        optionsLayout1View.setOnClickListener(null);
        optionsLayout1View = null;
        optionsLayout2View.setOnClickListener(null);
        optionsLayout2View = null;
        multiSetView.setOnClickListener(null);
        multiSetView = null;
        okBtnView.setOnClickListener(null);
        okBtnView = null;
    }
}
