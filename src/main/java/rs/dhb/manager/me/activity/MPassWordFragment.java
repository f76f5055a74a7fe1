package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 密码页面：打开修改密码
 */
public class MPassWordFragment extends Fragment {

	public static MPassWordFragment newInstance() {
		return new MPassWordFragment();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reuses the MMeFragment row list with a single row, so the same MMeActivity host
		// requirement applies.
		return MMeFragment.pageList(this, new int[] {MMeActivity.PAGE_CHANGE_PWD}, new String[] {"修改密码"});
	}
}
