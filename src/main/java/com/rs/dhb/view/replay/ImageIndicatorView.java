package com.rs.dhb.view.replay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片轮播：图片来自网址（setupLayoutByUrl）或本地图（setupLayoutByDrawable），show 后显示，
 * 底部小圆点标出当前页，startAutoPlay / startPlay 后每 3 秒翻一页，点图片回调 OnItemClickListener。
 */
public class ImageIndicatorView extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** 底部圆点指示 */
    public static final int INDICATE_ROUND_STYLE = 0;

    private static final long PLAY_INTERVAL = 3000;

    private ViewPager pager;
    private LinearLayout dotsLayout;
    private List<View> pages = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Only INDICATE_ROUND_STYLE shows the dots; any other value hides them.
     */
    private int indicateStyle = INDICATE_ROUND_STYLE;
    private boolean playing;

    /**
     * The main looper, so flips run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // When play is stopped or there are fewer than two pages, the chain ends here and is
            // not rescheduled. startAutoPlay is needed to begin again.
            if (!playing || pages.size() < 2) {
                return;
            }
            // Wraps to the first page, e.g. with 3 pages, 2 goes to 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            handler.postDelayed(this, PLAY_INTERVAL);
        }
    };

    public ImageIndicatorView(Context context) {
        this(context, null);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotsLayout.setGravity(Gravity.CENTER);
        LayoutParams dotsParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(ALIGN_PARENT_BOTTOM);
        dotsParams.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(dotsLayout, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setIndicateStyle(int indicateStyle) {
        this.indicateStyle = indicateStyle;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setupLayoutByUrl(String[] urls) {
        // Replaces the pages but not the pager's adapter or dots; call show afterwards.
        pages.clear();
        for (String url : urls) {
            SimpleDraweeView imageV = new SimpleDraweeView(getContext());
            imageV.setImageURI(Uri.parse(url));
            addPage(imageV);
        }
    }

    public void setupLayoutByDrawable(Integer[] resIds) {
        pages.clear();
        for (Integer resId : resIds) {
            ImageView imageV = new ImageView(getContext());
            imageV.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageV.setImageResource(resId);
            addPage(imageV);
        }
    }

    private void addPage(View page) {
        // The index in pages at the time of adding, which is what the click listener receives.
        final int position = pages.size();
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        pages.add(page);
    }

    /**
     * 显示已设置的图片
     */
    public void show() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view is added each time. destroyItem removes it, so it never has a
                // second parent when added again.
                View page = pages.get(position);
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        float density = getResources().getDisplayMetrics().density;
        dotsLayout.removeAllViews();
        // A dot is built for every page, but the dots are shown only in round style with at least
        // two pages.
        dotsLayout.setVisibility(indicateStyle == INDICATE_ROUND_STYLE && pages.size() > 1 ? VISIBLE : GONE);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            // 7dp dots with 3dp on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (7 * density), (int) (7 * density));
            lp.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
            dotsLayout.addView(dot, lp);
        }
        // A new adapter starts at page 0, so the first dot is lit.
        updateDots(0);
    }

    private void updateDots(int current) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.parseColor("#ff6644") : Color.parseColor("#cccccc"));
            dotsLayout.getChildAt(i).setBackground(dot);
        }
    }

    public void startAutoPlay() {
        playing = true;
        // Removing first keeps one chain however often this is called; the first flip comes after
        // 3 seconds.
        handler.removeCallbacks(playTask);
        handler.postDelayed(playTask, PLAY_INTERVAL);
    }

    public void startPlay() {
        startAutoPlay();
    }

    /**
     * 停止轮播并放开图片
     */
    public void release() {
        playing = false;
        handler.removeCallbacks(playTask);
        // Clearing the adapter takes the page views out of the pager. Setup and show are needed
        // before it shows images again.
        pager.setAdapter(null);
        pages.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending flip but leaves playing set. Nothing restarts it on re-attach, so
        // startAutoPlay must be called again.
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
