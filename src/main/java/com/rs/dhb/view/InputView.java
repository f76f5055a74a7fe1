/*
 * A minus / amount / plus control for an item quantity. Every tap goes through request(), which
 * stores the intended action in pendingAction and then calls the LoadCallback. If that callback
 * hands back a SimpleEditItem synchronously through any of the setEditItem-style methods, the
 * action runs with that item's limits; otherwise request() runs it without any. Plus and minus
 * change the amount in place through step(), while a tap on the amount opens a dialog editor. Both
 * paths end in deliver(), which sets the text and notifies the value listener.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.goods.model.SimpleEditItem;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;

/**
 * 商品数量输入：[-] 数量 [+]。
 * 点数量、加号或减号时先回调 LoadCallback，调用方在其中把当前的 SimpleEditItem（起订量、库存、单位、价格…）
 * 交回（setEditItem 等）；点数量打开输入框，加号从 0 直接加到起订量、之后每次加 1，减号减 1、低于起订量清零。
 * 超过库存 / 限购数量时提示且不改。数量改变后回调 OnValueChangedListener.onValueChanged(数量)，
 * 或 ValueChangedListener.onValueChanged(数量, 赠送数量, 单价)；flag 不为 0 时输入框里可改单价。
 */
public class InputView extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(String value);
    }

    /**
     * 数量、赠送数量与单价一起回调；只关心数量的可只覆盖 onValueChanged(String)。
     */
    public static abstract class ValueChangedListener implements OnValueChangedListener {
        public void onValueChanged(String num, String zsNum, String price) {
            // The default forwards only the amount, so a subclass that overrides just the
            // one-argument form still hears every change.
            onValueChanged(num);
        }

        @Override
        public void onValueChanged(String num) {
        }
    }

    /**
     * 需要输入限制时回调，onLoad 与 load 覆盖其一即可。
     */
    public static abstract class LoadCallback {
        public void onLoad() {
            // onLoad is what request() calls, and its default delegates to load, so overriding
            // either one works.
            load();
        }

        public void load() {
        }
    }

    public interface JumpCallback {
        void onJump();
    }

    /**
     * Values of pendingAction; NONE means no tap is waiting for its item.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_EDIT = 1;
    private static final int ACTION_PLUS = 2;
    private static final int ACTION_MINUS = 3;

    /** 加号 */
    public View actionView;
    private TextView minusV;
    private TextView numV;

    private LoadCallback loadCallback;
    private OnValueChangedListener valueListener;
    private JumpCallback jumpCallback;
    private int flag;
    /**
     * No stock cap until setDialogStock is called; maxNumber takes the smaller of this and the
     * item's limits.
     */
    private double dialogStock = Double.MAX_VALUE;
    /**
     * null gives the default title 请输入数量, while an empty string leaves out the title row.
     */
    private String dialogTitle;
    /**
     * Set by request() and consumed either by onItemLoaded or by request() itself, so each tap
     * runs at most one action.
     */
    private int pendingAction = ACTION_NONE;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // 28dp, used as the square size of the minus and plus views and as the height of the
        // amount view.
        int size = (int) (28 * density);

        minusV = new TextView(context);
        minusV.setText("-");
        minusV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        minusV.setTextColor(Color.parseColor("#666666"));
        minusV.setGravity(Gravity.CENTER);
        addView(minusV, new LayoutParams(size, size));

        numV = new TextView(context);
        numV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        numV.setTextColor(Color.parseColor("#333333"));
        numV.setGravity(Gravity.CENTER);
        numV.setSingleLine(true);
        numV.setMinWidth((int) (44 * density));
        addView(numV, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));

        TextView plusV = new TextView(context);
        plusV.setText("+");
        plusV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        plusV.setTextColor(Color.parseColor("#666666"));
        plusV.setGravity(Gravity.CENTER);
        addView(plusV, new LayoutParams(size, size));
        // Kept in the public field so that init() and the enable setters reach the plus view
        // through it.
        actionView = plusV;

        // Listeners are attached only after all three views exist.
        init();
    }

    /**
     * 接上数量、加号、减号的点击
     */
    public void init() {
        numV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request(ACTION_EDIT);
            }
        });
        // actionView is read at call time, so if the field is replaced with another view, calling
        // init again hooks up the replacement.
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request(ACTION_PLUS);
            }
        });
        minusV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request(ACTION_MINUS);
            }
        });
    }

    public void setNum(String num) {
        // null is shown as an empty amount.
        numV.setText(num == null ? "" : num);
    }

    public String getNum() {
        // Returned trimmed; step() parses this text as the current amount.
        return numV.getText().toString().trim();
    }

    public void setFlag(int flag) {
        // Any non-zero value adds an editable price row to the editor, but only when an item was
        // handed back.
        this.flag = flag;
    }

    public void setDialogStock(double dialogStock) {
        this.dialogStock = dialogStock;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setValueChanged(OnValueChangedListener valueListener) {
        this.valueListener = valueListener;
    }

    public void setJumpCallBack(JumpCallback jumpCallback) {
        this.jumpCallback = jumpCallback;
    }

    public void setEditBackground(int color) {
        numV.setBackgroundColor(color);
    }

    public void setPlusBtnBackground(int resId) {
        setPlusBackground(resId);
    }

    /** 可以加 */
    public void setPlusEnableT(int resId) {
        setPlusBackground(resId);
        actionView.setEnabled(true);
        minusV.setEnabled(true);
        numV.setEnabled(true);
    }

    /** 超出库存：不能再加，仍可减或输入 */
    public void setPlusEnableF(int resId) {
        setPlusBackground(resId);
        actionView.setEnabled(false);
        minusV.setEnabled(true);
        numV.setEnabled(true);
    }

    /** 无库存：不能加也不能输入 */
    public void setPlusDisabled(int resId) {
        setPlusBackground(resId);
        actionView.setEnabled(false);
        minusV.setEnabled(false);
        numV.setEnabled(false);
    }

    /** 缺货：整个输入不可用 */
    public void setDisabledBackground(int resId) {
        // Unlike the plus setters, this replaces the background of the whole control, not just the
        // plus view.
        setBackgroundResource(resId);
        actionView.setEnabled(false);
        minusV.setEnabled(false);
        numV.setEnabled(false);
    }

    /**
     * actionView must still be a TextView for the cast. The + text is cleared so only the given
     * background drawable shows.
     */
    private void setPlusBackground(int resId) {
        ((TextView) actionView).setText("");
        actionView.setBackgroundResource(resId);
    }

    /*------------ LoadCallback 里交回输入限制；tagKeys 是行标记（如 R.id.tag_group / tag_child）的 key ------------*/

    public void setEditItem(SimpleEditItem item, int... tagKeys) {
        // All seven entry points behave the same: each routes to onItemLoaded with its tag keys.
        // Those called without keys skip the row-reuse check in the editor.
        onItemLoaded(item, tagKeys);
    }

    public void bindEditItem(SimpleEditItem item) {
        onItemLoaded(item, new int[0]);
    }

    public void initEditItem(SimpleEditItem item) {
        onItemLoaded(item, new int[0]);
    }

    public void applyEditItem(SimpleEditItem item, int... tagKeys) {
        onItemLoaded(item, tagKeys);
    }

    public void setParams(SimpleEditItem item, int... tagKeys) {
        onItemLoaded(item, tagKeys);
    }

    public void showEditor(SimpleEditItem item, int... tagKeys) {
        onItemLoaded(item, tagKeys);
    }

    public void showInputDialog(SimpleEditItem item, int... tagKeys) {
        onItemLoaded(item, tagKeys);
    }

    private void request(int action) {
        // Recorded before the callback runs, so an item handed back inside onLoad finds the action
        // to perform.
        pendingAction = action;
        if (loadCallback != null) {
            loadCallback.onLoad();
        }
        // 没有交回输入限制时不加限制
        if (pendingAction != ACTION_NONE) {
            // Cleared first, so an item handed back later opens the editor instead of repeating
            // this action.
            pendingAction = ACTION_NONE;
            perform(action, null, new int[0]);
        }
    }

    private void onItemLoaded(SimpleEditItem item, int[] tagKeys) {
        int action = pendingAction;
        pendingAction = ACTION_NONE;
        // With nothing pending, e.g. setEditItem called outside a tap or after request() already
        // ran, the editor opens.
        perform(action == ACTION_NONE ? ACTION_EDIT : action, item, tagKeys);
    }

    private void perform(int action, SimpleEditItem item, int[] tagKeys) {
        if (action == ACTION_EDIT) {
            showEditorDialog(item, tagKeys);
        } else if (action == ACTION_PLUS || action == ACTION_MINUS) {
            // Plus and minus share step(); the boolean picks the direction.
            step(action == ACTION_PLUS, item);
        }
    }

    private void step(boolean plus, SimpleEditItem item) {
        // Starts from the amount shown, not from item.inputNumber.
        double current = NumberParser.toDouble(getNum()).doubleValue();
        double min = minNumber(item);
        double next;
        if (plus) {
            // Below the minimum, plus jumps straight to it: with a minimum of 5, the amount 0
            // becomes 5, then 6, 7 and so on. With no item the minimum is 0, so 0 becomes 1.
            next = current < min ? min : current + 1;
            // Over the cap the amount stays as it is and only the limit toast shows; e.g. a cap of
            // 2.5 with the amount at 2 blocks the step to 3.
            if (next > maxNumber(item)) {
                ToastUtil.show(getContext(), limitMessage(item));
                return;
            }
        } else {
            // Minus does nothing at 0 or below.
            if (current <= 0) {
                return;
            }
            next = current - 1;
            // Dropping under the minimum clears the amount to 0: with a minimum of 5, the amount 5
            // gives 4, which becomes 0.
            if (next < min) {
                next = 0;
            }
        }
        // The gift amount is passed through unchanged from the item; the price comes from priceOf.
        deliver(NumberParser.format(next), item == null ? null : item.zsNumber, priceOf(item));
    }

    private void deliver(String num, String zsNum, String price) {
        setNum(num);
        // A ValueChangedListener gets the three-value form, which by default forwards to the
        // one-value form; a plain OnValueChangedListener gets only the amount.
        if (valueListener instanceof ValueChangedListener) {
            ((ValueChangedListener) valueListener).onValueChanged(num, zsNum, price);
        } else if (valueListener != null) {
            valueListener.onValueChanged(num);
        }
    }

    /** 起订量，折算到所选单位 */
    private double minNumber(SimpleEditItem item) {
        if (item == null) {
            return 0;
        }
        double min = item.minOrder;
        // Converted only when cvsNumber is positive and both unit names are set and differ.
        if (item.cvsNumber > 0 && item.orderUnit != null && item.chosenUnit != null && !item.orderUnit.equals(item.chosenUnit)) {
            // E.g. minOrder 2 with cvsNumber 12: base_units gives 24, and any other chosen unit
            // gives 2/12 ≈ 0.17.
            min = "base_units".equals(item.chosenUnit) ? min * item.cvsNumber : min / item.cvsNumber;
        }
        return min;
    }

    /** 库存 / 限购数量（基本单位），折算到所选单位 */
    private double maxNumber(SimpleEditItem item) {
        double max = dialogStock;
        if (item != null) {
            // maxStock always caps when an item is present, so a maxStock of 0 blocks every
            // increase.
            max = Math.min(max, item.maxStock);
            // A limitNumber of 0 or less means no purchase limit.
            if (item.limitNumber > 0) {
                max = Math.min(max, item.limitNumber);
            }
            if ("container_units".equals(item.chosenUnit) && item.cvsNumber > 0) {
                // E.g. dialogStock unset, maxStock 100, limitNumber 30, container_units with
                // cvsNumber 12: the minimums give 30, and dividing gives 2.5.
                max = max / item.cvsNumber;
            }
        }
        return max;
    }

    private String limitMessage(SimpleEditItem item) {
        // The item's own toastMsg takes precedence over both default texts.
        if (item != null && !StringUtils.isEmpty(item.toastMsg)) {
            return item.toastMsg;
        }
        // Without an item the text is always 库存不足.
        return item != null && item.isSaleLimit ? "超出限购数量" : "库存不足";
    }

    private String priceOf(SimpleEditItem item) {
        if (item == null) {
            return "";
        }
        // A specialPrice of 0 or more is used; a negative one, e.g. -1, falls back to dfPrice.
        return NumberParser.format(item.specialPrice >= 0 ? item.specialPrice : item.dfPrice);
    }

    private void showEditorDialog(final SimpleEditItem item, final int[] tagKeys) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        // 记下打开时这一行的标记，行被复用后不再写回
        final Object[] tagValues = new Object[tagKeys.length];
        for (int i = 0; i < tagKeys.length; i++) {
            tagValues[i] = getTag(tagKeys[i]);
        }

        final Dialog dialog = new Dialog(context);
        // A fresh Dialog is built on each tap, with no title bar, so the form's own title row is
        // the only heading.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, 0);

        String title = dialogTitle == null ? "请输入数量" : dialogTitle;
        if (title.length() > 0) {
            TextView titleV = new TextView(context);
            titleV.setText(title);
            titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleV.setTextColor(Color.parseColor("#333333"));
            titleV.setGravity(Gravity.CENTER);
            root.addView(titleV);
        }
        if (item != null && !StringUtils.isEmpty(item.info)) {
            TextView infoV = new TextView(context);
            infoV.setText(item.info);
            infoV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            infoV.setTextColor(Color.parseColor("#999999"));
            infoV.setPadding(0, pad / 2, 0, 0);
            root.addView(infoV);
        }
        // Without an item, the box starts with the amount shown. With an item, it starts with
        // item.inputNumber and shows the item's unit beside it.
        final EditText numberE = addInputRow(root, "数量", item == null ? getNum() : item.inputNumber,
                item == null ? null : item.unit);
        // The gift row appears only when the item has a zsUnit.
        final EditText zsE = item != null && item.zsUnit != null
                ? addInputRow(root, "赠送", item.zsNumber, item.zsUnit) : null;
        final EditText priceE = item != null && flag != 0
                ? addInputRow(root, "单价", priceOf(item), null) : null;

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        int btnHeight = (int) (46 * density);
        TextView cancelV = new TextView(context);
        cancelV.setText("取消");
        cancelV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancelV.setTextColor(Color.parseColor("#666666"));
        cancelV.setGravity(Gravity.CENTER);
        cancelV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttons.addView(cancelV, new LayoutParams(0, btnHeight, 1));
        TextView okV = new TextView(context);
        okV.setText("确定");
        okV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        okV.setTextColor(Color.parseColor("#ff6644"));
        okV.setGravity(Gravity.CENTER);
        okV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = numberE.getText().toString().trim();
                // Only the upper limit is checked here. An amount over it keeps the dialog open
                // and shows the limit toast.
                if (NumberParser.toDouble(num).doubleValue() > maxNumber(item)) {
                    ToastUtil.show(getContext(), limitMessage(item));
                    return;
                }
                // Closed before the row check, so the dialog goes away even when the result is
                // dropped.
                dialog.dismiss();
                for (int i = 0; i < tagKeys.length; i++) {
                    Object now = getTag(tagKeys[i]);
                    // Null-safe comparison against the snapshot. Any changed tag means the row now
                    // shows another entry, so the typed values are discarded.
                    if (now == null ? tagValues[i] != null : !now.equals(tagValues[i])) {
                        return;
                    }
                }
                // Without a gift row, the item's own zsNumber is reported, or null when there is
                // no item.
                String zsNum = zsE != null ? zsE.getText().toString().trim() : (item == null ? null : item.zsNumber);
                // A price box holding non-numeric text falls back to the item's price from
                // priceOf.
                String price = priceE != null && StringUtils.isNumber(priceE.getText().toString())
                        ? priceE.getText().toString().trim() : priceOf(item);
                deliver(num, zsNum, price);
                // onJump runs only after a delivered change, never on cancel or when the result is
                // dropped.
                if (jumpCallback != null) {
                    jumpCallback.onJump();
                }
            }
        });
        buttons.addView(okV, new LayoutParams(0, btnHeight, 1));
        LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, btnHeight);
        buttonParams.topMargin = pad / 2;
        root.addView(buttons, buttonParams);

        dialog.setContentView(root);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 85% of the screen width, e.g. 918px on a 1080px-wide screen.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.getWindow().setAttributes(params);
        // Asks for the keyboard to show with the dialog; the cursor then goes after the existing
        // amount so typing appends to it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        numberE.requestFocus();
        numberE.setSelection(numberE.getText().length());
        dialog.show();
    }

    private EditText addInputRow(LinearLayout root, String label, String value, String unit) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView labelV = new TextView(context);
        labelV.setText(label);
        labelV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelV.setTextColor(Color.parseColor("#666666"));
        row.addView(labelV);
        EditText input = new EditText(context);
        // Decimal number keypad for every row, the price row included.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        input.setSingleLine(true);
        input.setText(value == null ? "" : value);
        row.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The unit label is added only when a unit is given, so the price row never has one.
        if (unit != null) {
            TextView unitV = new TextView(context);
            unitV.setText(unit);
            unitV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            unitV.setTextColor(Color.parseColor("#666666"));
            row.addView(unitV);
        }
        root.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }
}
