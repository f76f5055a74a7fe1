/*
 * Shows a full-screen image viewer with a black background in a popup window. A ViewPager backed
 * by the inner adapter creates one image view per URL as pages are needed. A label at the bottom
 * shows the one-based position out of the total. The label is updated when a page is selected and
 * also directly when the popup opens, and tapping any image dismisses the popup.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 全屏的大图浏览：左右滑动切换图片，底部显示“当前/总数”，点图片关闭。
 */
public class PickerPopup extends PopupWindow {

    private String[] urls;
    private ViewPager pager;
    private TextView indexV;

    public PickerPopup(Context context, String[] urls) {
        super(context);
        // A null array becomes empty, so the adapter and the label see zero pages instead of
        // failing.
        this.urls = urls == null ? new String[0] : urls;
        float density = context.getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexV = new TextView(context);
        indexV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        indexV.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = (int) (30 * density);
        root.addView(indexV, indexParams);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable with a background drawable set lets the popup take key input, such as
        // back, while it is open.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    /**
     * 铺满 parent 所在窗口，从第 index 张开始
     */
    public void show(View parent, int index) {
        // Out-of-range indexes fall back to the first image; e.g. with 3 images, index 5 shows
        // 1/3.
        int current = index < 0 || index >= urls.length ? 0 : index;
        // Jumps without animation. Setting the page that is already current fires no selection
        // event, so the label is set by hand next.
        pager.setCurrentItem(current, false);
        showIndex(current);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showAt(View parent, int index) {
        show(parent, index);
    }

    private void showIndex(int position) {
        // One-based, e.g. position 0 of 4 reads 1/4; empty when there are no images.
        indexV.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by the view itself, because instantiateItem returns that view as
            // the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view for each page; destroyItem removes it when the pager drops that page.
            SimpleDraweeView imageV = new SimpleDraweeView(container.getContext());
            imageV.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageV.setImageURI(Uri.parse(urls[position]));
            imageV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageV, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageV;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
