/*
 * Pairs each added page with its title in two parallel lists and serves both by position to a
 * pager and its tabs.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联合开单首页的标签页：按加入的顺序放页面和标题
 */
public class UnionTabsAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public UnionTabsAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Adding to both lists together keeps them the same length, so a position that is valid for
     * getItem is also valid for getPageTitle and getTabView. This method does not call
     * notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /** 标签的视图：只有标题 */
    public View getTabView(int position) {
        // Builds a new centred TextView on every call, and nothing is cached.
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(titles.get(position));
        return tv;
    }
}
