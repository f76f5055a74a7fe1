/*
 * Builds the screening form at run time. onCreate puts an empty vertical layout inside a
 * ScrollView and requests the groups, and networkSuccess parses them and calls showGroups. For
 * each group, showGroups adds a title and a RadioGroup whose buttons carry the option value in
 * their tag, with a first "全部" button tagged null, and then a confirm button. groups and choices
 * are shared by index between showGroups and the click handler, which turns the checked tags into
 * the returned map.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单筛选：列出服务器给的筛选项（联合开单 isUnion 时为 ordersAffScreening，否则 ordersScreening），每组一项，
 * 打开时选中上次的选择（screen_map）；确定后返回 RESULT_OK，screen_map 为选中的 字段 -> 值（“全部”不放）
 */
public class MOrderScreenningActivity extends DHBActivity implements NetworkCallback {

    /**
     * This is the only reply code handled; other codes just close the dialog.
     */
    private static final int REQUEST_SCREENING = 100;

    private LinearLayout content;
    private List<ScreeningGroup> groups;
    /** 每组的选项，与 groups 同序；选中“全部”时没有选中的值 */
    private RadioGroup[] choices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);

        LoadingDialog.show(this, "加载中...");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerOM);
        // The intent extra isUnion picks the action and defaults to false when it is absent.
        params.put("a", getIntent().getBooleanExtra("isUnion", false) ? C.ActionGetUnionOrdersScreening : C.ActionGetOrdersScreening);
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, REQUEST_SCREENING, params);
    }

    private void showGroups() {
        // Earlier choices arrive as a serialized map of group key to value; with no map, every
        // group starts on its null-tagged first button.
        Map<String, String> previous = (Map<String, String>) getIntent().getSerializableExtra("screen_map");
        choices = new RadioGroup[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            ScreeningGroup group = groups.get(i);
            TextView title = new TextView(this);
            title.setText(group.name);
            title.setPadding(24, 24, 24, 8);
            content.addView(title);
            choices[i] = new RadioGroup(this);
            content.addView(choices[i]);
            addChoice(choices[i], "全部", null);
            for (ScreeningItem item : group.list) {
                addChoice(choices[i], item.name, item.value);
            }
            // Buttons are matched by tag. A null chosen value checks the "全部" button, and a value
            // found on no button leaves the group unchecked. With duplicate values, the later
            // button stays checked, since check() keeps the last id.
            String chosen = previous == null ? null : previous.get(group.key);
            for (int j = 0; j < choices[i].getChildCount(); j++) {
                Object value = choices[i].getChildAt(j).getTag();
                if (chosen == null ? value == null : chosen.equals(value)) {
                    choices[i].check(choices[i].getChildAt(j).getId());
                }
            }
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> screenMap = new HashMap<>();
                for (int i = 0; i < groups.size(); i++) {
                    int checkedId = choices[i].getCheckedRadioButtonId();
                    // NO_ID means nothing is checked; that case and the null-tagged button both
                    // leave the key out of the result.
                    Object value = checkedId == View.NO_ID ? null : findViewById(checkedId).getTag();
                    if (value != null) {
                        // The result holds only real option values, as strings, under each group's
                        // key.
                        screenMap.put(groups.get(i).key, value.toString());
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("screen_map", screenMap));
                finish();
            }
        });
        content.addView(ok);
    }

    private void addChoice(RadioGroup group, String name, String value) {
        RadioButton button = new RadioButton(this);
        // Generated ids let check() and findViewById locate each button; a RadioGroup tracks its
        // checked child by id.
        button.setId(View.generateViewId());
        button.setText(name);
        button.setTag(value);
        group.addView(button);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        if (requestCode == REQUEST_SCREENING) {
            groups = JsonUtils.fromJson(result.toString(), ScreeningResult.class).data;
            showGroups();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // On failure the screen stays empty apart from closing the dialog.
        LoadingDialog.dismiss();
    }

    /** 筛选项的返回：data 为各组（name 为组名，key 为筛选的字段，list 为可选的值） */
    private static class ScreeningResult {
        private List<ScreeningGroup> data;
    }

    /**
     * key links a group to its entry in both the incoming and the returned screen_map.
     */
    private static class ScreeningGroup {
        private String name;
        private String key;
        private List<ScreeningItem> list;
    }

    /**
     * value is placed in a button's tag and returned on confirm; name only labels the button.
     */
    private static class ScreeningItem {
        private String name;
        private String value;
    }
}
