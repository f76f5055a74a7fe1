/*
 * Composes a horizontal quantity stepper from two text buttons around a decimal EditText. Both
 * buttons go through step, which first lets subclasses refresh their limits via beforeStep, then
 * reads the typed text and applies the minimum and maximum from the overridable getters. It writes
 * the result back through setNum. Typed input is not checked here, because limits apply only when
 * a button is pressed.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.toast.ToastUtil;

/**
 * 数量输入：[-] 数量 [+]。数量可直接输入；加号从 0 直接加到起订量，之后每次加 1，
 * 减号减 1，低于起订量时清零。
 */
public class MinusPlusEditView extends LinearLayout {

    protected TextView minusV;
    protected EditText editV;
    protected TextView plusV;
    /**
     * Order minimum; defaults to 0, which makes plus simply add 1.
     */
    private double minOrder;

    public MinusPlusEditView(Context context) {
        this(context, null);
    }

    public MinusPlusEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (28 * density);

        minusV = new TextView(context);
        minusV.setText("-");
        minusV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        minusV.setTextColor(Color.parseColor("#666666"));
        minusV.setGravity(Gravity.CENTER);
        addView(minusV, new LayoutParams(size, size));

        editV = new EditText(context);
        editV.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editV.setGravity(Gravity.CENTER);
        editV.setSingleLine(true);
        editV.setPadding(0, 0, 0, 0);
        editV.setBackgroundColor(Color.TRANSPARENT);
        addView(editV, new LayoutParams((int) (48 * density), ViewGroup.LayoutParams.WRAP_CONTENT));

        plusV = new TextView(context);
        plusV.setText("+");
        plusV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        plusV.setTextColor(Color.parseColor("#666666"));
        plusV.setGravity(Gravity.CENTER);
        addView(plusV, new LayoutParams(size, size));

        minusV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(false);
            }
        });
        plusV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(true);
            }
        });
    }

    public void setNum(String num) {
        editV.setText(num == null ? "" : num);
        // Puts the cursor after the text so further typing appends.
        editV.setSelection(editV.getText().length());
    }

    public String getNum() {
        return editV.getText().toString().trim();
    }

    public void setMinOrder(double minOrder) {
        this.minOrder = minOrder;
    }

    /** 起订量（与输入同一单位） */
    protected double getMinNumber() {
        return minOrder;
    }

    /** 最多可输入的数量，无限制时为 Double.MAX_VALUE */
    protected double getMaxNumber() {
        return Double.MAX_VALUE;
    }

    /** 加减之前取最新的限制，子类用 */
    protected void beforeStep() {
    }

    private void step(boolean plus) {
        // Runs before the text and limits are read, so subclass limits are current for this press.
        beforeStep();
        double current = NumberParser.toDouble(getNum()).doubleValue();
        double min = getMinNumber();
        double next;
        if (plus) {
            // Below the minimum, plus jumps straight to it; e.g. with min 5, 0 becomes 5, then 5
            // becomes 6.
            next = current < min ? min : current + 1;
            // Exceeding the maximum shows a stock-shortage toast and leaves the value unchanged.
            if (next > getMaxNumber()) {
                ToastUtil.show(getContext(), "库存不足");
                return;
            }
        } else {
            next = current - 1;
            // Dropping below the minimum, or below zero, clears to 0 rather than stopping at the
            // minimum; e.g. with min 5, 6 becomes 5 and then 5 becomes 0.
            if (next < min || next < 0) {
                next = 0;
            }
        }
        // Written back via setNum, which also moves the cursor to the end.
        setNum(NumberParser.format(next));
    }
}
