/*
 * Hosts the picture-editing fragment for the goods item passed as the "goods_id" extra, under a
 * title bar with a back button and a "新增" button. The button only forwards to the fragment's
 * showChoiceDialog. The fragment ends the screen through onPictureModified, which returns
 * RESULT_OK to the caller.
 */
package rs.dhb.manager.goods.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 修改商品图片：MModifyPictureFragment 的宿主。标题栏的“新增”（addBtn）打开拍照 / 相册选择，图片保存后返回。
 */
public class MGoodsModifyActivity extends DHBActivity {

    public TextView addBtn;
    private MModifyPictureFragment pictureFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_goods_modify_layout);
        ((TextView) findViewById(R.id.home_title)).setText("修改图片");
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addBtn = (TextView) findViewById(R.id.home_right1);
        addBtn.setText("新增");
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pictureFragment is assigned further down in onCreate, and clicks are only
                // dispatched after onCreate returns, so it is set by the time this runs.
                pictureFragment.showChoiceDialog();
            }
        });
        // After the activity is recreated, the fragment manager restores the fragment into the
        // container, so looking it up first keeps a second copy from being added.
        pictureFragment = (MModifyPictureFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (pictureFragment == null) {
            pictureFragment = MModifyPictureFragment.newInstance(getIntent().getStringExtra("goods_id"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, pictureFragment).commit();
        }
    }

    /**
     * Ends the screen with RESULT_OK so the caller can tell the pictures were saved rather than
     * the screen just being closed.
     */
    public void onPictureModified() {
        setResult(RESULT_OK);
        finish();
    }
}
