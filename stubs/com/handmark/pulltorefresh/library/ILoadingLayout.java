// Stand-in for PullToRefresh's ILoadingLayout (not served): the pull header's text, here its
// last-updated label.
package com.handmark.pulltorefresh.library;

/**
 * Only the last-updated label can be set here; the library's interface also sets the pull, release
 * and refreshing labels.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
