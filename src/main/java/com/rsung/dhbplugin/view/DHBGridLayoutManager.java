/*
 * A GridLayoutManager with a single constructor that passes the context and span count through
 * unchanged.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class DHBGridLayoutManager extends GridLayoutManager {

    public DHBGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
