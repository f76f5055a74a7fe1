/*
 * Shows a full-width single-choice list anchored to the bottom of the screen, built entirely in
 * code: a centered title over a scrollable column of text rows, one per name/value item. The row
 * whose name equals current is marked selected and tinted blue, and the other rows are gray.
 * Tapping a row dismisses the dialog first and then passes the action code and that item to the
 * callback, so the caller can open other UI without this dialog still showing.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;

import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult;

/**
 * 客户筛选项的单选框（状态、类型、业务员、结算方式）：当前值标为选中，点一项回调 callBack(action, 该项) 并关闭
 */
public class CustomFilterDialog extends Dialog {

    /**
     * Items to show; null gives a dialog with only the title.
     */
    private List<MCustomScreenningResult.MNameValue> list;
    private ActionCallback callback;
    private int action;
    /**
     * Compared with each item's name, not its value; null or no match leaves every row unselected.
     */
    private String current;
    private String title;
    /**
     * Zero means the theme's window animation is kept.
     */
    private int animStyle;

    public CustomFilterDialog(List<MCustomScreenningResult.MNameValue> list, ActionCallback callback, int action,
                              String current, boolean multiChoice, String title, Context context, int theme) {
        super(context, theme);
        this.list = list;
        this.callback = callback;
        this.action = action;
        this.current = current;
        this.title = title;
    }

    /**
     * Read only in onCreate, so it takes effect only when set before the dialog is first shown.
     */
    public void setAnimation(int animStyle) {
        this.animStyle = animStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Padding of 16dp in pixels, e.g. a density of 2.0 gives 32 px on every side of the title
        // and of each row.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView titleV = new TextView(context);
        titleV.setText(title);
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        titleV.setPadding(pad, pad, pad, pad);
        root.addView(titleV);
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        if (list != null) {
            for (final MCustomScreenningResult.MNameValue item : list) {
                TextView itemV = new TextView(context);
                itemV.setText(item.getName());
                itemV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // The null check means a nameless item never matches, even when current is also
                // null.
                itemV.setSelected(item.getName() != null && item.getName().equals(current));
                itemV.setTextColor(Color.parseColor(itemV.isSelected() ? "#3a88fd" : "#666666"));
                itemV.setPadding(pad, pad, pad, pad);
                itemV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        callback.callBack(action, item);
                    }
                });
                items.addView(itemV);
            }
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(items);
        root.addView(scrollView);
        setContentView(root);
        // Window attributes are changed after setContentView so they apply to the created window;
        // the width fills the screen and the list sits at the bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        if (animStyle != 0) {
            params.windowAnimations = animStyle;
        }
        getWindow().setAttributes(params);
    }
}
