// Stand-in for RollViewPager's OnItemClickListener (not served): told the index of the tapped page.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
