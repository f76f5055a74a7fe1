/*
 * Publishes app events through one shared RxJava subject.
 */
package com.rs.dhb.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 应用内事件总线（RxJava）：发布购物车变动等事件给订阅者
 */
public class EventBusHelper {

    /**
     * Serialized, so posts from several threads reach subscribers one at a time. Events posted
     * while nobody is subscribed are dropped.
     */
    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        BUS.onNext(event);
    }
}
