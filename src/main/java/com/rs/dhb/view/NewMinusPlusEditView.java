/*
 * Extends the stepper so its minimum and maximum come from a SimpleEditItem instead of the base
 * defaults. Before each step the optional loader runs, giving callers a chance to install the
 * current item. With no item, the base limits apply.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.rs.dhb.goods.model.SimpleEditItem;

/**
 * 规格列表里的 [-] 数量 [+]：加减前先由 ValueLoader 提供最新的 SimpleEditItem（setEditItem），
 * 按其中的起订量与库存（库存按所选单位与换算关系折算）限制加减。
 */
public class NewMinusPlusEditView extends MinusPlusEditView {

    public interface ValueLoader {
        void load();
    }

    private ValueLoader valueLoader;
    private SimpleEditItem editItem;

    public NewMinusPlusEditView(Context context) {
        super(context);
    }

    public NewMinusPlusEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueLoader(ValueLoader valueLoader) {
        this.valueLoader = valueLoader;
    }

    public void setEditItem(SimpleEditItem editItem) {
        this.editItem = editItem;
    }

    public EditText getEditText() {
        return editV;
    }

    /**
     * 加号的背景图（图上已有加号，不再显示文字）
     */
    public void setPlusWithBackground(int resId) {
        plusV.setText("");
        plusV.setBackgroundResource(resId);
    }

    @Override
    protected void beforeStep() {
        if (valueLoader != null) {
            // Runs on every press, before the limits are read.
            valueLoader.load();
        }
    }

    @Override
    protected double getMinNumber() {
        return editItem == null ? super.getMinNumber() : editItem.minOrder;
    }

    @Override
    protected double getMaxNumber() {
        if (editItem == null) {
            return super.getMaxNumber();
        }
        // Stock is converted to containers only when that unit is chosen and the conversion is
        // positive, which also avoids dividing by zero; e.g. stock 120 with 12 per container gives
        // 10.
        boolean container = "container_units".equals(editItem.chosenUnit) && editItem.cvsNumber > 0;
        return container ? editItem.maxStock / editItem.cvsNumber : editItem.maxStock;
    }
}
