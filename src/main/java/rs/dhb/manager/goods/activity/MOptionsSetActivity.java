/*
 * Lets the user pick one option group from the list passed as "multi_list", tick values of that
 * group and add new values to it, then returns the ticked values. The adapter listener handles
 * both actions. A click with a non-null object selects the group at that position and rebuilds the
 * checkbox column from its options. A click with a null object appends the typed text as a new
 * value. The checkboxes in optionsLayout are the only record of which values are ticked, and
 * finishWithOptions reads them from there. current is shared by these steps and stays null until a
 * group is clicked.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.AdapterClickListener;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.adapter.MultiItemAdapter;
import rs.dhb.manager.goods.model.MOptionsResult;

/**
 * 选择规格：左侧是公司的规格组（"multi_list"），选中一组后勾选要用的规格值，列表末尾的“+”把输入的新规格值加入该组；
 * “确定”返回所选规格值（"select_options"）和规格组名（"multi_name"）。
 */
public class MOptionsSetActivity extends DHBActivity {

    /**
     * One blank item is appended in onCreate, so the list is always one longer than the groups
     * passed in.
     */
    private List<MOptionsResult.MOptionsMultiItem> items;
    /**
     * Null until a group is clicked; adding a value checks it, and finishWithOptions only reads it
     * when boxes exist.
     */
    private MOptionsResult.MOptionsMultiItem current;
    private MultiItemAdapter adapter;
    private LinearLayout optionsLayout;
    private EditText newOptionEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_options_set_layout);
        ((TextView) findViewById(R.id.home_title)).setText("选择规格");
        optionsLayout = (LinearLayout) findViewById(R.id.options_layout);
        newOptionEdt = (EditText) findViewById(R.id.new_option_edt);
        items = new ArrayList<>();
        // Without the extra the list holds just the blank footer item, so there is no group to
        // select and nothing can be added.
        if (getIntent().getSerializableExtra("multi_list") != null) {
            items.addAll((List<MOptionsResult.MOptionsMultiItem>) getIntent().getSerializableExtra("multi_list"));
        }
        // MultiItemAdapter draws its last position as the "+" footer.
        items.add(new MOptionsResult.MOptionsMultiItem());
        adapter = new MultiItemAdapter(items);
        adapter.setListener(new AdapterClickListener() {
            @Override
            public void adapterViewClicked(int position, View view, Object obj) {
                // Clearing every flag first leaves exactly the clicked group marked as selected.
                if (obj != null) {
                    for (MOptionsResult.MOptionsMultiItem item : items) {
                        item.setSelected(false);
                    }
                    current = items.get(position);
                    current.setSelected(true);
                    // All rows are redrawn because the flags of other groups changed, not only the
                    // clicked row.
                    adapter.notifyDataSetChanged();
                    showOptions();
                } else if (current != null && newOptionEdt.getText().toString().trim().length() > 0) {
                    String option = newOptionEdt.getText().toString().trim();
                    current.getOptions().add(option);
                    newOptionEdt.setText("");
                    addOptionBox(option);
                }
            }

            @Override
            public void valueChange(int position, Object obj) {
            }
        });
        RecyclerView multiRv = (RecyclerView) findViewById(R.id.multi_rv);
        multiRv.setLayoutManager(new LinearLayoutManager(this));
        multiRv.setAdapter(adapter);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithOptions();
            }
        });
    }

    private void showOptions() {
        // Removing the old boxes first means ticks on the previous group are lost when another
        // group is picked.
        optionsLayout.removeAllViews();
        for (String option : current.getOptions()) {
            addOptionBox(option);
        }
    }

    private void addOptionBox(String option) {
        CheckBox box = new CheckBox(this);
        box.setText(option);
        optionsLayout.addView(box);
    }

    /**
     * Boxes are only added after a group was chosen, so current is non-null whenever the loop
     * finds a box to read.
     */
    private void finishWithOptions() {
        Intent data = new Intent();
        ArrayList<MOptionsResult.MOptionsItem> selected = new ArrayList<>();
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            CheckBox box = (CheckBox) optionsLayout.getChildAt(i);
            if (box.isChecked()) {
                // Each ticked box becomes one item: the current group's id paired with the box's
                // text.
                selected.add(new MOptionsResult.MOptionsItem(current.getMulti_id(), box.getText().toString()));
            }
        }
        // With nothing ticked, the result is still RESULT_OK but with no extras, so the caller has
        // to check that "select_options" is present.
        if (!selected.isEmpty()) {
            data.putExtra("select_options", selected);
            data.putExtra("multi_name", current.getMulti_name());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
