/*
 * A ViewPager adapter that shows one full-page, centre-cropped image per page. When a URL list is
 * given, each image is loaded through ImageLoader into a SimpleDraweeView; otherwise it comes from
 * a local drawable resource array. The page count follows the same choice. Each page's view is
 * added to the container in instantiateItem and removed in destroyItem, and that view is also the
 * key object the pager hands back.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rsung.dhbplugin.image.ImageLoader;

import java.util.List;

/**
 * 轮播图：每页一张图 (网络图片地址，没有时用本地图片资源)
 */
public class HomeBannerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private int[] images;

    /**
     * @param urls   网络图片地址 (首页用；传本地图片时为 null)
     * @param images 本地图片资源
     */
    public HomeBannerAdapter(Context context, List<String> urls, int[] images) {
        this.context = context;
        this.urls = urls;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A non-null urls wins even when images is also given, and images is then ignored. With
        // urls null, images must be non-null or this line throws.
        return urls != null ? urls.size() : images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView;
        if (urls != null) {
            imageView = new SimpleDraweeView(context);
            ImageLoader.load((SimpleDraweeView) imageView, Uri.parse(urls.get(position)));
        } else {
            imageView = new ImageView(context);
            imageView.setImageResource(images[position]);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
