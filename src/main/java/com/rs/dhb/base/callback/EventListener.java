/*
 * Passes an event id, an integer result and an untyped payload to the host.
 */
package com.rs.dhb.base.callback;

/**
 * Fragment 把事件交给宿主（Activity）处理
 */
public interface EventListener {

    void onEvent(int eventId, int result, Object obj);
}
