/*
 * Reports a finished action as an id plus an untyped payload that the receiver casts.
 */
package com.rs.dhb.base.callback;

/**
 * 通用回调：对话框、适配器等做完一个动作后通知调用方
 */
public interface ActionCallback {

    void callBack(int actionId, Object obj);
}
