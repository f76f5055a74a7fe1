package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * “我的”首页：每一行打开 MMeActivity 的一个页面
 */
public class MMeFragment extends Fragment {

	/**
	 * PAGES and NAMES are parallel arrays: row i shows NAMES[i] and opens PAGES[i]. Both must keep
	 * the same length and order.
	 */
	private static final int[] PAGES = {MMeActivity.PAGE_ACCOUNT_INFO, 300, MMeActivity.PAGE_ABOUT,
			MMeActivity.PAGE_FEEDBACK, MMeActivity.PAGE_INVITE, MMeActivity.PAGE_PRINT_SETTING};
	private static final String[] NAMES = {"账号信息", "修改密码", "关于", "意见反馈", "邀请注册", "打印设置"};

	public static MMeFragment newInstance() {
		return new MMeFragment();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return pageList(this, PAGES, NAMES);
	}

	/** 一列文字行，点击时把页面编号交给 MMeActivity 打开 */
	static View pageList(final Fragment fragment, int[] pages, String[] names) {
		LinearLayout list = new LinearLayout(fragment.getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xFFFFFFFF);
		// Clickable, so taps on empty space are consumed here and do not reach views underneath.
		list.setClickable(true);
		for (int i = 0; i < pages.length; i++) {
			final int page = pages[i];
			TextView row = new TextView(fragment.getActivity());
			row.setText(names[i]);
			row.setTextSize(15);
			// Padding is in pixels, while the text size above is in sp.
			row.setPadding(40, 36, 40, 36);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MMeActivity) fragment.getActivity()).eventListener.onEvent(page, 0, null);
				}
			});
			list.addView(row);
		}
		return list;
	}
}
