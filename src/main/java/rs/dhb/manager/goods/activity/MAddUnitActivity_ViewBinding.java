/*
 * Binds the views of an MAddUnitActivity. The constructor finds each required view by id under the
 * source view, casts it to the field's type and assigns it to the target, and it wires seven
 * clickable views to target.onClick through debouncing listeners. The one-argument constructor
 * searches the window's decor view, so the layout must already be set. unbind clears every field
 * and listener, and it may run only once per binding.
 */
package rs.dhb.manager.goods.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

/**
 * Binds the views and click handler of MAddUnitActivity and undoes that binding in unbind.
 */
public class MAddUnitActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value means the bindings were already
     * cleared.
     */
    private MAddUnitActivity target;

    /**
     * The seven clickable views are kept only so unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View ibtnBackView;
    private View unitLayoutView;
    private View unitLayout3View;
    private View unitBtnView;
    private View codeBtnView;
    private View codeBtn2View;
    private View okBtnView;

    @UiThread
    public MAddUnitActivity_ViewBinding(MAddUnitActivity target) {
        // Requires the activity's content view to be inflated already, because every id is looked
        // up under the decor view and a missing one throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MAddUnitActivity_ViewBinding(final MAddUnitActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the field and method if the id is
        // absent, and castView throws if the view is not an ImageButton.
        view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'mBackBtn' and method 'onClick'");
        target.mBackBtn = Utils.castView(view, R.id.ibtn_back, "field 'mBackBtn'", ImageButton.class);
        ibtnBackView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread clears a flag set
        // by the first one, so a rapid double tap reaches onClick once. Every bound view calls the
        // same onClick, which must switch on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a listener use findRequiredViewAsType, which finds and casts in one step
        // and is not kept in a View field.
        target.mTitleV = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitleV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.unit_layout, "field 'mUnitLayout' and method 'onClick'");
        target.mUnitLayout = Utils.castView(view, R.id.unit_layout, "field 'mUnitLayout'", RelativeLayout.class);
        unitLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
        target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'onClick'");
        target.mCodeBtn = Utils.castView(view, R.id.code_btn, "field 'mCodeBtn'", ImageView.class);
        codeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSmallUnitEdt = Utils.findRequiredViewAsType(source, R.id.small_unit_edt, "field 'mSmallUnitEdt'", EditText.class);
        target.mUnitLayout2 = Utils.findRequiredViewAsType(source, R.id.unit_layout2, "field 'mUnitLayout2'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.unit_layout3, "field 'mUnitLayout3' and method 'onClick'");
        target.mUnitLayout3 = Utils.castView(view, R.id.unit_layout3, "field 'mUnitLayout3'", RelativeLayout.class);
        unitLayout3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mUnit2 = Utils.findRequiredViewAsType(source, R.id.unit2, "field 'mUnit2'", TextView.class);
        target.mEdtCode2 = Utils.findRequiredViewAsType(source, R.id.edt_code2, "field 'mEdtCode2'", EditText.class);
        // The second unit row mirrors the first: unit_layout3, unit2, edt_code2 and code_btn2
        // match unit_layout, unit, edt_code and code_btn, and code_btn2 likewise calls onClick.
        view = Utils.findRequiredView(source, R.id.code_btn2, "field 'mCodeBtn2' and method 'onClick'");
        target.mCodeBtn2 = Utils.castView(view, R.id.code_btn2, "field 'mCodeBtn2'", ImageView.class);
        codeBtn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mUnitLayout4 = Utils.findRequiredViewAsType(source, R.id.unit_layout4, "field 'mUnitLayout4'", RelativeLayout.class);
        target.mUnitP = Utils.findRequiredViewAsType(source, R.id.unit_p, "field 'mUnitP'", EditText.class);
        // Field names such as mChangeSamll are used as they stand; the quoted strings appear only
        // in error messages.
        target.mChangeBig = Utils.findRequiredViewAsType(source, R.id.change_big, "field 'mChangeBig'", TextView.class);
        target.mChangeSamll = Utils.findRequiredViewAsType(source, R.id.change_samll, "field 'mChangeSamll'", TextView.class);
        target.mMinEdt = Utils.findRequiredViewAsType(source, R.id.min_edt, "field 'mMinEdt'", EditText.class);
        target.mArw1 = Utils.findRequiredViewAsType(source, R.id.arw1, "field 'mArw1'", ImageView.class);
        target.mLineWBLine2 = Utils.findRequiredViewAsType(source, R.id.line_w_b_line2, "field 'mLineWBLine2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.unit_btn, "field 'mUnitBtn' and method 'onClick'");
        target.mUnitBtn = Utils.castView(view, R.id.unit_btn, "field 'mUnitBtn'", TextView.class);
        unitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining views are bound without listeners, and of these only unit_btn and ok_btn
        // still route to onClick.
        target.mBigUnitDlv = Utils.findRequiredViewAsType(source, R.id.big_unit_dlv, "field 'mBigUnitDlv'", RelativeLayout.class);
        target.infoLine1 = Utils.findRequiredViewAsType(source, R.id.info_line1, "field 'infoLine1'", TextView.class);
        target.mSaleEdt = Utils.findRequiredViewAsType(source, R.id.sale_edt, "field 'mSaleEdt'", EditText.class);
        target.mInfoLayout2 = Utils.findRequiredViewAsType(source, R.id.info_layout2, "field 'mInfoLayout2'", RelativeLayout.class);
        target.saleInfoV = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoV'", TextView.class);
        target.mUnitLayout5 = Utils.findRequiredViewAsType(source, R.id.unit_layout5, "field 'mUnitLayout5'", RelativeLayout.class);
        target.mLineWBLine1 = Utils.findRequiredViewAsType(source, R.id.line_w_b_line1, "field 'mLineWBLine1'", TextView.class);
        target.mInfoLayout1 = Utils.findRequiredViewAsType(source, R.id.info_layout1, "field 'mInfoLayout1'", RelativeLayout.class);
        target.mArw2 = Utils.findRequiredViewAsType(source, R.id.arw2, "field 'mArw2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn' and method 'onClick'");
        target.mOkBtn = Utils.castView(view, R.id.ok_btn, "field 'mOkBtn'", Button.class);
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEventLayout = Utils.findRequiredViewAsType(source, R.id.event_layout, "field 'mEventLayout'", RelativeLayout.class);
    }

    /**
     * A second call throws IllegalStateException, because target is cleared before any other work
     * and the check finds it null.
     */
    @Override
    @CallSuper
    public void unbind() {
        MAddUnitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field in the activity so it no longer holds these views, which means
        // code running after unbind must not read them.
        target.mBackBtn = null;
        target.mTitleV = null;
        target.mUnitLayout = null;
        target.mUnit = null;
        target.mEdtCode = null;
        target.mCodeBtn = null;
        target.mSmallUnitEdt = null;
        target.mUnitLayout2 = null;
        target.mUnitLayout3 = null;
        target.mUnit2 = null;
        target.mEdtCode2 = null;
        target.mCodeBtn2 = null;
        target.mUnitLayout4 = null;
        target.mUnitP = null;
        target.mChangeBig = null;
        target.mChangeSamll = null;
        target.mMinEdt = null;
        target.mArw1 = null;
        target.mLineWBLine2 = null;
        target.mUnitBtn = null;
        target.mBigUnitDlv = null;
        target.infoLine1 = null;
        target.mSaleEdt = null;
        target.mInfoLayout2 = null;
        target.saleInfoV = null;
        target.mUnitLayout5 = null;
        target.mLineWBLine1 = null;
        target.mInfoLayout1 = null;
        target.mArw2 = null;
        target.mOkBtn = null;
        target.mEventLayout = null;

        // Removes each listener, which drops the link from the view back to the target through the
        // anonymous class, and then releases the view reference.
        ibtnBackView.setOnClickListener(null);
        ibtnBackView = null;
        unitLayoutView.setOnClickListener(null);
        unitLayoutView = null;
        unitLayout3View.setOnClickListener(null);
        unitLayout3View = null;
        unitBtnView.setOnClickListener(null);
        unitBtnView = null;
        codeBtnView.setOnClickListener(null);
        codeBtnView = null;
        codeBtn2View.setOnClickListener(null);
        codeBtn2View = null;
        okBtnView.setOnClickListener(null);
        okBtnView = null;
    }
}
