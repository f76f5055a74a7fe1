/*
 * View contract that receives request results, keyed by request code, for success or failure.
 */
package com.rs.dhb.daggerbase;

/**
 * MVP 的视图层：presenter 把请求结果交回来
 */
public interface BaseView {

    void loadDataSuccess(int requestCode, Object data);

    void loadDataFailure(int requestCode, Object data);
}
