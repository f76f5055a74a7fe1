/*
 * Shows a clear mark at the right end of an EditText only while the view has focus and holds text,
 * and empties the text when a release lands on that mark. The constructor takes the layout's right
 * drawable, or the system delete icon, and keeps it in clearDrawable. Focus changes and every text
 * change go through updateClearMark, which puts the mark in the right drawable slot or takes it
 * out.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear mark at its right end, shown while it has focus and text; a tap on the
 * mark empties it. The mark is the layout's drawableRight, else the system's delete icon.
 */
public class ClearEditText extends EditText {

    /**
     * Kept while hidden so updateClearMark can put it back; any call made during the super
     * constructor still finds it null, which is why updateClearMark checks.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable in the left, top, right, bottom order.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
        }
        // setCompoundDrawables draws a drawable only within its bounds, so the intrinsic size is
        // set once here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // A new view has no focus, so this first call takes the mark out until the view gains
        // focus and text.
        updateClearMark();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs for the setText("") that a tap on the mark causes, which hides the
                // mark again.
                updateClearMark();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Allows only a decimal number with at most the given count of decimals. */
    public void setInputFilter(int decimals) {
        // setFilters replaces every filter already set, including a maxLength from the layout.
        setFilters(new InputFilter[]{new PriceInputFilter(decimals)});
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearMark();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the mark shows; x must fall inside the total right
        // padding, e.g. width 300 and total right padding 60 need x above 240.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            // Returning true keeps super.onTouchEvent from handling this release.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearMark() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // The left, top and bottom drawables stay as they are; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}
