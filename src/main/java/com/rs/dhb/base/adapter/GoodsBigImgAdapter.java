/*
 * Supplies ViewPager pages, one SimpleDraweeView per image URL. Each view is created and added in
 * instantiateItem and removed in destroyItem, and the view itself serves as the page key.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

/**
 * 商品图片轮播的页：每页一张图片；没有图片时显示一页默认图
 */
public class GoodsBigImgAdapter extends PagerAdapter {
    private String[] imageUrls;
    private boolean showPlaceholder;

    public GoodsBigImgAdapter(String[] imageUrls, boolean showPlaceholder) {
        this.imageUrls = imageUrls;
        this.showPlaceholder = showPlaceholder;
    }

    @Override
    public int getCount() {
        // With no URLs and showPlaceholder true, the count is 1. Position 0 then fails the bounds
        // check in instantiateItem and shows only the placeholder drawable. With showPlaceholder
        // false the pager is empty.
        return imageUrls.length == 0 && showPlaceholder ? 1 : imageUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView img = new SimpleDraweeView(container.getContext());
        // Set on every page, so the placeholder also shows while a real URL is still loading.
        img.getHierarchy().setPlaceholderImage(R.drawable.invalid);
        if (position < imageUrls.length) {
            img.setImageURI(Uri.parse(imageUrls[position]));
        }
        container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
