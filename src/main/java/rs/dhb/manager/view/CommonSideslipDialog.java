/*
 * Shows a full-height dialog at the right edge that lists SideSlipBean rows and reports one
 * choice. The Builder collects the title, rows, type, callback and the screen's current value.
 * build marks the current row, then the constructor gathers every row already flagged as selected.
 * While the dialog is open, the adapter replaces that selection through valueChange. The OK button
 * sends the first selected row to the callback and then closes.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MSideSlipAdapter;
import rs.dhb.manager.goods.model.SideSlipBean;

/**
 * 侧滑选择框：从右侧滑出的单选列表（单位、品牌），“确定”把选中的一项交给回调：
 * 单位 callBack(1, {"units": 名称})，品牌 callBack(6, {"brand_id", "brand_name"})。
 */
public class CommonSideslipDialog extends Dialog {

    /**
     * Only BRAND is checked by value; ADD_NEW_UNIT and a null type both take the unit path.
     */
    public enum SideslipDialogType {
        ADD_NEW_UNIT, BRAND
    }

    private String title;
    private ActionCallback callback;
    private List<SideSlipBean> items;
    private SideslipDialogType type;
    /**
     * Starts as the rows flagged selected when built, then is replaced by each list the adapter
     * reports. Only its first entry is ever used.
     */
    private List<SideSlipBean> selected = new ArrayList<>();

    private CommonSideslipDialog(Builder builder) {
        super(builder.context, R.style.Translucent_NoTitle);
        this.title = builder.title;
        this.callback = builder.callback;
        this.items = builder.items;
        this.type = builder.type;
        // The row already chosen on the screen starts selected: a unit by its name, a brand by its id.
        if (builder.selected != null) {
            // The beans are shared with the caller, and their flags are only set here, never
            // cleared, so a row flagged earlier stays selected too. items must be set on the
            // Builder.
            for (SideSlipBean item : items) {
                // Brands match by id against brand_id, and units by name against units. The map's
                // value under the other key is ignored.
                boolean isCurrent = type == SideslipDialogType.BRAND
                        ? item.getId().equals(builder.selected.get("brand_id"))
                        : item.getName().equals(builder.selected.get("units"));
                if (isCurrent) {
                    item.setSelected(true);
                }
            }
        }
        // Because this runs after the marking loop, selected holds every flagged row in list
        // order, including rows flagged before this dialog.
        for (SideSlipBean item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_sideslip_layout);
        Window window = getWindow();
        // Right gravity with wrap width and full height pins the panel to the right edge.
        window.setGravity(Gravity.RIGHT);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.sideslip_title)).setText(title);
        RecyclerView listV = (RecyclerView) findViewById(R.id.sideslip_rv);
        listV.setLayoutManager(new LinearLayoutManager(getContext()));
        MSideSlipAdapter adapter = new MSideSlipAdapter(items);
        adapter.setListener(new AdapterClickListener() {
            @Override
            public void adapterViewClicked(int position, View view, Object obj) {
            }

            @Override
            public void valueChange(int position, Object obj) {
                // The adapter's list replaces the field wholesale, so which row OK sends depends
                // on the adapter's order.
                selected = (List<SideSlipBean>) obj;
            }
        });
        listV.setAdapter(adapter);
        findViewById(R.id.sideslip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected or no callback, the dialog just closes and no callback
                // runs.
                if (!selected.isEmpty() && callback != null) {
                    SideSlipBean item = selected.get(0);
                    if (type == SideslipDialogType.BRAND) {
                        Map<String, String> brand = new HashMap<>();
                        brand.put("brand_id", item.getId());
                        brand.put("brand_name", item.getName());
                        callback.callBack(6, brand);
                    } else {
                        Map<String, Object> unit = new HashMap<>();
                        unit.put("units", item.getName());
                        callback.callBack(1, unit);
                    }
                }
                dismiss();
            }
        });
    }

    public static class Builder {
        private Context context;
        private String title;
        private ActionCallback callback;
        /**
         * Read by key: brand_id for BRAND, units otherwise. It may stay null, which leaves the
         * bean flags as they are.
         */
        private Map<String, ?> selected;
        private List<SideSlipBean> items;
        private SideslipDialogType type;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCallback(ActionCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setSelected(Map<String, ?> selected) {
            this.selected = selected;
            return this;
        }

        public Builder setItems(List<SideSlipBean> items) {
            this.items = items;
            return this;
        }

        public Builder setType(SideslipDialogType type) {
            this.type = type;
            return this;
        }

        /**
         * build creates the dialog at once, so the selected rows are marked when build is called,
         * not when the dialog is shown.
         */
        public CommonSideslipDialog build() {
            return new CommonSideslipDialog(this);
        }
    }
}
