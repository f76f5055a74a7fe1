/*
 * Decides which touch gestures the scroll view takes for itself: it steals a gesture only when the
 * movement since the finger went down is mostly vertical and longer than the touch slop. The down
 * position is stored in fields and compared on every move. Any other action goes to the parent
 * class unchanged.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.rsung.dhbplugin.view.ObservableScrollView;

/**
 * 包着横向列表（RecyclerView、图片轮播）的 ScrollView：只拦截竖向的滑动，横向滑动留给子 View。
 */
public class RecyclerScrollView extends ObservableScrollView {

    private int touchSlop;
    private float downX;
    private float downY;

    public RecyclerScrollView(Context context) {
        this(context, null);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The down event is passed to super so its own drag tracking starts. Returning
                // false still leaves the whole gesture with the children for now.
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // With a slop of 16, a move of dx 40 and dy 20 is left to the horizontal child. A
                // move of dx 5 and dy 30 is handed to the scroll view's own intercept logic.
                if (dy > touchSlop && dy > dx) {
                    return super.onInterceptTouchEvent(ev);
                }
                return false;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
