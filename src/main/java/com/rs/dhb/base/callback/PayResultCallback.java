/*
 * Payment outcome split into success and failure, each with a code and a payload.
 */
package com.rs.dhb.base.callback;

/**
 * 支付结果回调
 */
public interface PayResultCallback {

    void onSuccess(int result, Object obj);

    void onFailure(int result, Object obj);
}
