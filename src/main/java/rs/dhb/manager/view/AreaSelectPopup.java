/*
 * Builds a full-screen popup that lists areas as a tree. The list is rebuilt on each showBelow by
 * a depth-first walk that puts every area right after its parent and indents it one step further.
 * The chosen area is the last id in the comma path areaPnum. A click stores the clicked path
 * there, reports it through callback and closes the popup. Because closing always fires the
 * dismiss listener, a click yields two callbacks: first the row's action, then 9000.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rs.dhb.base.callback.ActionCallback;

import java.util.List;

import rs.dhb.manager.custom.model.MAreaInfoResult;

/**
 * 归属地区选择：各地区按上下级缩进列出，当前所选地区（路径 areaPnum 的最后一级）标为选中。
 * 点一项回调 callBack(action, {id, 名称, 路径 "上级id,...,id"})；关闭时回调 callBack(9000, null)。
 */
public class AreaSelectPopup extends PopupWindow {

    private Activity activity;
    private List<MAreaInfoResult.MAreaInfo> areas;
    private String areaPnum;
    private ActionCallback callback;
    private int action;
    private LinearLayout items;

    public AreaSelectPopup(Activity activity, List<MAreaInfoResult.MAreaInfo> areas, String areaPnum,
                           ActionCallback callback, int action) {
        super(activity);
        this.activity = activity;
        this.areas = areas;
        this.areaPnum = areaPnum;
        this.callback = callback;
        this.action = action;
        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(items);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AreaSelectPopup.this.callback.callBack(9000, null);
            }
        });
    }

    public void showBelow(View anchor) {
        // Rows are cleared first, so showing the popup again does not duplicate them and picks up
        // a changed areaPnum.
        items.removeAllViews();
        // Top-level areas are those whose parent_id is "0".
        addLevel("0", "", 0);
        showAsDropDown(anchor);
    }

    private void addLevel(String parentId, String parentPath, int depth) {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        // Example: areaPnum "3,17" marks the row with id 17, wherever it sits in the tree.
        String[] chosen = areaPnum == null ? new String[0] : areaPnum.split(",");
        String chosenId = chosen.length == 0 ? "" : chosen[chosen.length - 1];
        // Each call scans the whole list, so building the tree costs roughly the number of areas
        // times the number of rows.
        for (final MAreaInfoResult.MAreaInfo area : areas) {
            if (!parentId.equals(area.getParent_id())) {
                continue;
            }
            // Example: under a parent whose path is "3", area 17 gets the path "3,17".
            final String path = parentPath.length() == 0 ? area.getArea_id() : parentPath + "," + area.getArea_id();
            TextView itemV = new TextView(activity);
            itemV.setText(area.getArea_name());
            itemV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            itemV.setSelected(area.getArea_id().equals(chosenId));
            itemV.setTextColor(Color.parseColor(itemV.isSelected() ? "#3a88fd" : "#666666"));
            // The indent grows by 16dp per level: depth 0 starts 16dp in, and depth 2 starts 48dp
            // in.
            itemV.setPadding(pad * (depth + 1), pad, pad, pad);
            itemV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    areaPnum = path;
                    callback.callBack(action, new String[]{area.getArea_id(), area.getArea_name(), path});
                    dismiss();
                }
            });
            items.addView(itemV);
            addLevel(area.getArea_id(), path, depth + 1);
        }
    }
}
