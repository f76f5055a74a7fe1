/*
 * Lets the user drill down through up to three levels of cities parsed from a server result and
 * returns the picked path. onCreate parses the three level arrays into levels, builds a header and
 * a scrollable list, then calls showLevel. showLevel uses the size of chosen as the current depth
 * and lists children(depth), which filters that level by the parent id of the last pick. Tapping a
 * row appends to chosen and either redraws one level deeper or calls finishChoice. The back label
 * pops the last pick and redraws. All navigation state lives in chosen.
 */
package com.rs.dhb.view;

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
import com.rs.dhb.config.C;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 省 / 市 / 区三级城市选择。城市数据是 ClientManager / getCityInfo 的返回：
 * data 里 first_city、second_city、third_city 三个数组，每项 {city_id, city_name, parent_id}。
 * 选到没有下一级为止，回调 callBack(action, "所选名称_最后一级 city_id")。
 */
public class CitySelectDialog extends Dialog {

    private ActionCallback callback;
    /**
     * Raw server result. Its toString() must be JSON holding the data object; it is parsed once in
     * onCreate.
     */
    private Object cityResult;
    /**
     * Echoed back as the callback's action code so the caller can tell which picker answered.
     */
    private int action;
    private int animStyle;

    /**
     * One array per depth. An entry stays null when its key is missing or parsing fails, and
     * children() then treats that level as empty.
     */
    private JSONArray[] levels = new JSONArray[3];
    // 每一级已选的城市
    private List<JSONObject> chosen = new ArrayList<>();
    private TextView titleV;
    private TextView backV;
    private LinearLayout listLayout;

    public CitySelectDialog(Context context, int theme, ActionCallback callback, Object cityResult, int action) {
        super(context, theme);
        this.callback = callback;
        this.cityResult = cityResult;
        this.action = action;
    }

    public void setAnimation(int animStyle) {
        this.animStyle = animStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        try {
            JSONObject data = new JSONObject(cityResult.toString()).getJSONObject(C.DATA);
            levels[0] = data.optJSONArray(C.FirstCity);
            levels[1] = data.optJSONArray(C.SecondCity);
            levels[2] = data.optJSONArray(C.ThirdCity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(pad, pad, pad, pad);
        backV = new TextView(context);
        backV.setText("上一级");
        backV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backV.setTextColor(Color.parseColor("#3a88fd"));
        backV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable once something is picked, since showLevel makes this label
                // INVISIBLE when chosen is empty. Dropping the last pick and redrawing returns to
                // the previous list.
                chosen.remove(chosen.size() - 1);
                showLevel();
            }
        });
        header.addView(backV);
        titleV = new TextView(context);
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleV.setTextColor(Color.parseColor("#333333"));
        titleV.setGravity(Gravity.CENTER);
        header.addView(titleV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView closeV = new TextView(context);
        closeV.setText("取消");
        closeV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeV.setTextColor(Color.parseColor("#666666"));
        closeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        header.addView(closeV);
        root.addView(header);

        ScrollView scrollView = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        // The list area is fixed at half the screen height (e.g. 960 px on a 1920 px screen) and
        // scrolls beyond that.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5)));

        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        if (animStyle != 0) {
            getWindow().setWindowAnimations(animStyle);
        }
        // The first draw comes after the views exist, because showLevel writes into backV, titleV
        // and listLayout.
        showLevel();
    }

    /**
     * 列出当前这一级（上一级所选城市的下属城市）
     */
    private void showLevel() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        // The depth shown equals the number of picks. It stays between 0 and 2 because a row tap
        // only redraws while chosen.size() is below levels.length.
        int level = chosen.size();
        backV.setVisibility(level == 0 ? View.INVISIBLE : View.VISIBLE);
        // The title joins the picked names with no separator, e.g. picks A then B give "AB".
        StringBuilder path = new StringBuilder();
        for (JSONObject city : chosen) {
            path.append(city.optString("city_name"));
        }
        titleV.setText(level == 0 ? "选择城市" : path.toString());

        // Old rows are cleared first so moving forward or back never leaves rows from another
        // level.
        listLayout.removeAllViews();
        List<JSONObject> cities = children(level);
        for (final JSONObject city : cities) {
            TextView itemV = new TextView(context);
            itemV.setText(city.optString("city_name"));
            itemV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            itemV.setTextColor(Color.parseColor("#333333"));
            itemV.setGravity(Gravity.CENTER_VERTICAL);
            itemV.setPadding(pad, 0, pad, 0);
            itemV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosen.add(city);
                    // Descends only if a deeper level exists and has entries under this city;
                    // otherwise the pick is final. E.g. a province whose city_id matches no
                    // second_city parent_id ends the choice after one tap.
                    if (chosen.size() < levels.length && !children(chosen.size()).isEmpty()) {
                        showLevel();
                    } else {
                        finishChoice();
                    }
                }
            });
            listLayout.addView(itemV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#eeeeee"));
            // A 1px divider after each row.
            listLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Returns the entries of levels[level] whose parent_id equals the city_id of the pick one
     * level up. At level 0 every entry is kept. Requires chosen to hold at least level items. E.g.
     * with chosen = [{city_id "1"}], children(1) keeps the second_city items whose parent_id is
     * "1".
     */
    private List<JSONObject> children(int level) {
        List<JSONObject> cities = new ArrayList<>();
        JSONArray array = levels[level];
        if (array == null) {
            return cities;
        }
        String parentId = level == 0 ? null : chosen.get(level - 1).optString(C.CityId);
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for items that are not objects, and those are skipped.
            JSONObject city = array.optJSONObject(i);
            if (city != null && (parentId == null || parentId.equals(city.optString(C.ParentId)))) {
                cities.add(city);
            }
        }
        return cities;
    }

    /**
     * The result is every picked name joined with no separator, then an underscore and the last
     * pick's city_id. Picks A, B, C with a final id of 42 give "ABC_42".
     */
    private void finishChoice() {
        StringBuilder name = new StringBuilder();
        for (JSONObject city : chosen) {
            name.append(city.optString("city_name"));
        }
        String cityId = chosen.get(chosen.size() - 1).optString(C.CityId);
        // Dismisses before calling back, so the dialog is already closing when the caller acts.
        dismiss();
        if (callback != null) {
            callback.callBack(action, name.toString() + "_" + cityId);
        }
    }
}
