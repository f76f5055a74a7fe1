package com.rs.dhb.me.activity;

import android.annotation.SuppressLint;

import com.rs.dhb.base.activity.DHBFragment;

import java.util.List;

/**
 * 凭证图片
 */
@SuppressLint("ValidFragment")
public class BudgetPictureListFragment extends DHBFragment {

    public BudgetPictureListFragment(List pictures, boolean editable) {
    }
}
