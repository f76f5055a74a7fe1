/*
 * Carries one info string, fixed when the event is built.
 */
package com.rs.dhb.goods.model;

/**
 * 通知订阅者刷新的事件（经 EventBusHelper 发布），可带一条信息
 */
public class EventInfo {
    private String info;

    public EventInfo(String info) {
        this.info = info;
    }
}
