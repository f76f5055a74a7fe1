/*
 * Hand-written injector: inject builds a new CombinePayPresenter with the activity and assigns it
 * to that activity's presenter field.
 */
package com.rs.dhb.daggerbase;

import com.rs.dhb.order.activity.OrderCombinePayActivity;
import com.rs.dhb.order.presenter.CombinePayPresenter;

/**
 * 给页面注入 presenter（Dagger 组件的手写形式：本工程不跑 Dagger 的注解处理器）
 */
public class ActivityInjector {

    public void inject(OrderCombinePayActivity activity) {
        activity.presenter = new CombinePayPresenter(activity);
    }
}
