/*
 * Drives the swipe with ViewDragHelper. Touch and intercept events reach the helper only while
 * canScroll is true. The helper's callback captures only the second child and keeps its left edge
 * between minus the first child's width and 0. computeScroll keeps invalidating while the release
 * animation settles. onLayout pins the first child to the right edge, so dragging the second child
 * left uncovers it. With fewer than two children nothing can be dragged.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左滑露出操作（如删除）的列表项：第一个子 View 是藏在下面、靠右的操作区，第二个是列表项本身。
 * 向左拖列表项最多露出操作区的宽度，松手后按拖过一半与否展开或收起。setScroll(false) 时不能拖。
 */
public class SwipeListLayout extends FrameLayout {

    private ViewDragHelper dragHelper;
    private boolean canScroll = true;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the child at index 1, the item drawn on top, can be grabbed.
                return canScroll && getChildCount() > 1 && child == getChildAt(1);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper treat a horizontal movement as a drag of this
                // child.
                return hiddenWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With an action area 160 px wide, a requested left of -200 becomes -160 and a
                // requested left of 30 becomes 0.
                return Math.max(-hiddenWidth(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Only position decides, not fling speed. With a width of 160: released at left
                // -90, 90 is more than 80, so the item opens to -160. Released at -70, it closes
                // to 0.
                int target = -releasedChild.getLeft() > hiddenWidth() / 2 ? -hiddenWidth() : 0;
                dragHelper.settleCapturedViewAt(target, releasedChild.getTop());
                // Starts the redraw cycle in which computeScroll drives the settle animation.
                invalidate();
            }
        });
    }

    public void setScroll(boolean canScroll) {
        this.canScroll = canScroll;
        // Shifting by minus the current left returns the item to 0 at once, without animation. For
        // example, left -160 is shifted by +160.
        if (!canScroll && getChildCount() > 1 && getChildAt(1).getLeft() != 0) {
            // 不能拖时收起
            getChildAt(1).offsetLeftAndRight(-getChildAt(1).getLeft());
        }
    }

    private int hiddenWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            // 操作区贴在右边
            View hidden = getChildAt(0);
            int width = right - left;
            // Only the horizontal position changes. Top and bottom stay as super.onLayout set
            // them.
            hidden.layout(width - hidden.getMeasuredWidth(), hidden.getTop(), width, hidden.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }
}
