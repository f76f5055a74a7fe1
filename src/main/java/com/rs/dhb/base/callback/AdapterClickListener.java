/*
 * Item callbacks: a click with its view and data, and a value change.
 */
package com.rs.dhb.base.callback;

import android.view.View;

/**
 * 列表项的点击与数值变化回调
 */
public interface AdapterClickListener {

    void adapterViewClicked(int position, View view, Object obj);

    void valueChange(int position, Object obj);
}
