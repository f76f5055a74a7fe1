// Stand-in for RollViewPager's HintView (not served): the page hint a RollPagerView shows over its
// pages (e.g. "2/5"); TextBgHintView implements it as a View.
package com.jude.rollviewpager;

public interface HintView {
    /** Called when the pages are set: how many there are and where the hint sits. */
    void initView(int length, int gravity);

    /** Called when the shown page changes. */
    void setCurrent(int current);
}
