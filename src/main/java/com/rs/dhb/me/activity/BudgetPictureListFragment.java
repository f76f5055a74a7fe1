package com.rs.dhb.me.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.callback.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 凭证图片：交给它的图片地址，一张一行；点一张由宿主打开图片详情（事件 222）
 */
@SuppressLint("ValidFragment")
public class BudgetPictureListFragment extends DHBFragment {

    private static final int PICTURE_DETAIL_CODE = 222;

    private List<String> pictures;

    public BudgetPictureListFragment() {
    }

    public BudgetPictureListFragment(List pictures, boolean editable) {
        this.pictures = pictures;
        Bundle args = new Bundle();
        args.putSerializable("pictures", new ArrayList<>(pictures));
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (pictures == null && getArguments() != null) {
            pictures = (List<String>) getArguments().getSerializable("pictures");
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int height = (int) (160 * getResources().getDisplayMetrics().density);
        for (final String url : pictures) {
            SimpleDraweeView imageV = new SimpleDraweeView(getContext());
            imageV.setImageURI(Uri.parse(url));
            imageV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EventListener) getActivity()).onEvent(PICTURE_DETAIL_CODE, 0, url);
                }
            });
            layout.addView(imageV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundResource(R.color.white);
        scrollView.addView(layout);
        return scrollView;
    }
}
