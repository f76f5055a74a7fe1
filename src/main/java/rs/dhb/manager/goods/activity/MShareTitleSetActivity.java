/*
 * Lets the user edit a share title. The title passed in the "title" extra is shown for editing.
 * Confirming with non-empty text returns it in the "title" extra and closes the screen, while back
 * closes without a result. Empty input shows a toast asking for content and keeps the screen open.
 * Page start and end are reported to the analytics agent in onResume and onPause.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MShareTitleSetActivity extends DHBActivity {
	private static final String TAG = "MShareTitleSetActivity";
	@BindView(R.id.ibtn_back) ImageButton backbtn;
	@BindView(R.id.fd_msg_ok) Button okBtn;
	@BindView(R.id.fd_msg_remak) EditText contentE;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_share_title);
		ButterKnife.bind(this);
		String title=getIntent().getStringExtra("title");
		contentE.setText(title);
		if (!StringUtils.isEmpty(title)) {
			// Places the cursor after the prefilled text; this is skipped when the title is null
			// or empty.
			contentE.setSelection(title.length());
		}
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (contentE.getText()!=null&&!StringUtils.isEmpty(contentE.getText().toString())) {
					Intent intent=new Intent();
					intent.putExtra("title", contentE.getText().toString());
					// The text goes back under result code 100, not RESULT_OK.
					setResult(100, intent);
					finish();
				}else{
					ToastUtil.show(MShareTitleSetActivity.this, "请输入内容");
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MShareTitleSetActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MShareTitleSetActivity");
		MobclickAgent.onPause(this);
	}
	
}
