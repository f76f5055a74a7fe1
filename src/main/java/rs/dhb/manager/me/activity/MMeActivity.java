/*
 * Hosts the "my" section as one activity whose header (title, back button, right button) stays
 * fixed while pages are stacked as fragments in me_layout. openPage adds a fragment to the back
 * stack and appends its title to titles. back, reached from the header button or the system back
 * key, pops one page and restores the previous title, and it finishes the activity when only the
 * first page is left. The right button is shown only on the account-info page, where it switches
 * that page into editing.
 */
package rs.dhb.manager.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.EventListener;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MMeActivity extends DHBActivity implements View.OnClickListener, NetworkCallback
{
	/**
	 * Page IDs understood by openPage, which eventListener also receives as event IDs.
	 */
	private static final int PAGE_ME = 100; // 我的
	public static final int PAGE_ACCOUNT_INFO = 200; // 账户资料
	private static final int PAGE_PASSWORD = 300; // 密码
	public static final int PAGE_ABOUT = 400; // 关于
	public static final int PAGE_FEEDBACK = 500; // 意见反馈
	public static final int PAGE_CHANGE_PWD = 600; // 修改密码
	public static final int PAGE_CHANGE_INFO = 700; // 修改信息
	public static final int PAGE_INVITE = 800; // 邀请注册
	public static final int PAGE_PRINT_SETTING = 900; // 打印设置
	/**
	 * Titles of opened pages in order, used to restore the header when going back.
	 */
	public List<String> titles = new ArrayList<String>();
	@BindView(R.id.ibtn_right)
	ImageButton rightBtn;
	@BindView(R.id.ibtn_back)
	ImageButton backBtn;
	@BindView(R.id.company_info_title)
	TextView titleV;
	private static final String PAGE_NAME = "MMeActivity";

	/**
	 * Opens the page named by the event ID, with the event's object as its parameter.
	 */
	EventListener eventListener = new EventListener() {
		@Override
		public void onEvent(int eventId, int id, Object obj) {
			openPage(eventId, obj);
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_me);
		ButterKnife.bind(this);
		initClickListeners();
		// The first page also goes onto the back stack, so a count of one means only it is open.
		openPage(PAGE_ME, null);

	}

	private void initClickListeners(){
		rightBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@SuppressWarnings("static-access")
	private void openPage(int pageName, Object param)
	{
		Fragment fg = null;
		rightBtn.setVisibility(View.GONE);
		switch (pageName)
		{
			case PAGE_ME:
				titleV.setText("我的");
				titles.add("我的");
				fg = MMeFragment.newInstance();
				break;
			case PAGE_ACCOUNT_INFO:
				titleV.setText("账号信息");
				titles.add("账号信息");
				rightBtn.setVisibility(View.VISIBLE); // 显示编辑按钮
				rightBtn.setImageResource(R.drawable.bianji2);
				fg = MAccountInfoFragment.newInstance();
				break;
			case PAGE_PASSWORD:
				titleV.setText("修改密码");
				titles.add("修改密码");
				fg = MPassWordFragment.newInstance();
				break;
			case PAGE_ABOUT:
				titleV.setText("关于");
				titles.add("关于");
				fg = MAboutFragment.newInstance();
				break;
			case PAGE_FEEDBACK:
				titleV.setText("意见反馈");
				titles.add("意见反馈");
				fg = MFadeBackFragment.newInstance();
				break;
			case PAGE_CHANGE_PWD:
				titleV.setText("修改密码");
				titles.add("修改密码");
				fg = MChangePWDFragment.newInstance();
				break;
			case PAGE_CHANGE_INFO:
				// param must be a String array holding the item to change and the page title.
				String modify_item = ((String[]) param)[0];
				String title = ((String[]) param)[1];
				titleV.setText(title);
				titles.add(title);
				fg = MChangeInfoFragment.newInstance(modify_item, title);
				break;
			case PAGE_INVITE:
				titleV.setText("邀请注册");
				titles.add("邀请注册");
				fg = new MAskFragment();
				break;
			case PAGE_PRINT_SETTING: // 打开打印设置
			{
				// Starts a separate activity and returns before the transaction, so no title or
				// back stack entry is added.
				startActivity(new Intent(MMeActivity.this, PrintSettingActivity.class));
				return;
			}
		}
		getSupportFragmentManager().beginTransaction().add(R.id.me_layout, fg, fg.getClass().toString()).addToBackStack("back").commit();

	}

	/**
	 * With n back stack entries, the top title is dropped when titles holds more than n, and the
	 * header shows titles[n - 2], the page below the top; e.g. n = 3 shows the second title.
	 */
	private void back()
	{
		rightBtn.setVisibility(View.GONE);
		if (getSupportFragmentManager().getBackStackEntryCount() == 1)
		{
			finish();
		}
		else
		{
			int backStatckEnterCount = getSupportFragmentManager().getBackStackEntryCount();
			if (titles.size() > backStatckEnterCount)
			{
				titles.remove(backStatckEnterCount - 1);
			}
			if (titles.size() > 0 && titles.size() > backStatckEnterCount - 1)
			{
				titleV.setText(titles.get(backStatckEnterCount - 2));
			}

			getSupportFragmentManager().popBackStack();
		}

		// Runs 300 ms later, because popBackStack is carried out asynchronously. It then takes the
		// fragment at the new top index and reloads its data if it is the account-info page.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run() {
				Fragment fr = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount() - 1);
				if (fr instanceof MAccountInfoFragment)
				{
					MAccountInfoFragment af = (MAccountInfoFragment) fr;
					af.requestAccountInfo();
				}

			}
		}, 300);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		back();
	}

	public void onContainerClick(View view)
	{
	}

	@Override
	public void networkSuccess(int tag, Object obj) {

	}

	@Override
	public void networkFailure(int tag, Object obj) {

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ibtn_back:
				back();
				break;
			case R.id.ibtn_right:
				// The tag matches the one openPage gave the fragment; editing is turned on only
				// while that page is visible.
				MAccountInfoFragment af = (MAccountInfoFragment) getSupportFragmentManager().findFragmentByTag(MAccountInfoFragment.class.toString());
				if (af != null && af.isVisible())
				{
					af.setEditable(true);

				}
				break;
			default:
				break;
		}
	}

}
