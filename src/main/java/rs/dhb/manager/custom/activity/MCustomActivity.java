/*
 * Sets up the title bar from the intent extras, then hosts a single detail fragment in
 * custom_content and routes the right-hand button to it. The button's label also serves as the
 * mode flag: the first click switches the fragment into edit mode and relabels the button, and
 * later clicks ask the fragment to save.
 */
package rs.dhb.manager.custom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 客户详情 / 新增客户：extra id（base_client_id，无则为新增）、formOrder（从订单进入时只读）。
 * 标题栏右侧按钮（home_right2）在查看时为“编辑”，编辑时为“保存”。
 */
public class MCustomActivity extends DHBActivity {

    /** 页面内的操作交给本页处理 */
    public interface FragmentListener {
        void onFragmentAction(int type, int position, Object data);
    }

    public View navgationBar;
    public TextView btn2;
    private TextView titleV;
    private MCustomDetailFragment fragment;

    /** 非审核时点 f_order_btn：(0, 0, client_id)；该按钮在本仓库中没有去处，这里不做处理 */
    public FragmentListener fragmentListener = new FragmentListener() {
        @Override
        public void onFragmentAction(int type, int position, Object data) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_custom);
        navgationBar = findViewById(R.id.home_nav);
        titleV = (TextView) findViewById(R.id.home_title);
        btn2 = (TextView) findViewById(R.id.home_right2);
        String id = getIntent().getStringExtra("id");
        boolean readOnly = getIntent().getBooleanExtra("formOrder", false);
        // A null or empty id means a new customer, so the edit button is hidden.
        if (id == null || id.length() == 0) {
            setToolbarTitle("客户新增");
            btn2.setVisibility(View.GONE);
        } else {
            setToolbarTitle("客户详情");
            // An existing customer opened read-only also loses the button.
            btn2.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        }
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only mode state here, and nothing in this class resets it
                // after saving.
                if ("保存".equals(btn2.getText().toString())) {
                    fragment.saveChanges();
                } else {
                    fragment.setEditMode(true, 1);
                    btn2.setText("保存");
                }
            }
        });
        // After recreation the FragmentManager restores the fragment itself. Looking it up first
        // keeps a second copy from being added on top.
        fragment = (MCustomDetailFragment) getSupportFragmentManager().findFragmentById(R.id.custom_content);
        if (fragment == null) {
            // The id is passed as both of the first two arguments.
            fragment = MCustomDetailFragment.newInstance(id, id, readOnly);
            getSupportFragmentManager().beginTransaction().add(R.id.custom_content, fragment).commit();
        }
    }

    public void setToolbarTitle(String title) {
        titleV.setText(title);
    }
}
