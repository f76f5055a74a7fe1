// Stand-in for MagicIndicator's IPagerTitleView (not served): a title View of a CommonNavigator,
// told when its page is selected or left (mSimplePagerTitleView implements it).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Lacks the library's onEnter and onLeave scroll callbacks.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
