package com.rs.dhb.view.magicviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：startAutoScroll 之后每隔 interval 毫秒翻到下一页（最后一页回到第一页），
 * 翻页动画的时长乘以 autoScrollDurationFactor；手指按住时暂停。
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private double autoScrollDurationFactor = 1.0;
    private boolean autoScroll;
    private boolean touching;
    private DurationScroller scroller;

    /**
     * The main looper, so ticks run on the UI thread and may touch the pager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            // While touched, or with fewer than two pages, this tick skips the flip but still
            // schedules the next one.
            if (!touching && getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (scroller != null) {
                    // The changed duration applies only to this automatic flip. Resetting to 1.0
                    // keeps swipes and other setCurrentItem calls at normal speed.
                    scroller.factor = autoScrollDurationFactor;
                }
                // After the last page it returns to 0, e.g. with 4 pages, 3 goes to 0.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, true);
                if (scroller != null) {
                    scroller.factor = 1.0;
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swaps ViewPager's private scroller for one that scales durations, keeping ViewPager's
        // own interpolator. If the fields cannot be reached, scroller stays null and the factor is
        // ignored.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(context, (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // 取不到 ViewPager 的 Scroller 时按默认时长翻页
            scroller = null;
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    /**
     * delayTimeInMills 毫秒后开始自动翻页
     */
    public void startAutoScroll(int delayTimeInMills) {
        autoScroll = true;
        // Removing first keeps a single chain of ticks however often this is called.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // True only on down and move; up, cancel and any other action clear it.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            // Restarts after a full interval only if auto scroll was started; detaching just
            // cancels the pending tick.
            handler.postDelayed(scrollTask, interval);
        }
    }

    private static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // E.g. 600ms with factor 2.0 runs for 1200ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
