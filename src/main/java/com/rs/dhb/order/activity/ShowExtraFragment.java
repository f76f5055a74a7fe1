/*
 * Shows one image at full size. newInstance stores the image address as the "url" argument.
 * onCreateView then builds a Fresco SimpleDraweeView in code, fits the picture inside it on a
 * white background and loads that address. The argument must be set before the view is created,
 * because onCreateView reads it directly.
 */
package com.rs.dhb.order.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;

/**
 * 附件详情：交给它的图片地址，像别处一样用 Fresco 显示；凭证图片的详情页也是它
 */
public class ShowExtraFragment extends DHBFragment {

    public static ShowExtraFragment newInstance(String extraId) {
        return picture(new ShowExtraFragment(), extraId);
    }

    /** 把图片地址交给页面 */
    protected static <T extends Fragment> T picture(T fragment, String url) {
        // onCreateView reads the same key back. The fragment passed in is returned, so newInstance
        // can create, fill and hand back a fragment in one expression.
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SimpleDraweeView imageV = new SimpleDraweeView(getContext());
        imageV.setBackgroundResource(R.color.white);
        imageV.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageV.setImageURI(Uri.parse(getArguments().getString("url")));
        return imageV;
    }
}
