/*
 * Presenter for the discount screens. It asks DiscountModelImpl to load my discounts, the discount
 * center or an accept page, passing itself as the network callback. Results come back through
 * networkSuccess or networkFailure, where the request code selects the bean class the JSON text is
 * parsed into before it goes to the view. The view must be an Activity, since every load casts it
 * to one.
 */
package com.rs.dhb.me.presenter.impl;

import android.app.Activity;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.me.model.contract.DiscountModel;
import com.rs.dhb.me.model.DiscountModelImpl;
import com.rs.dhb.me.bean.DiscountsAcceptBean;
import com.rs.dhb.me.bean.MeDiscountsBean;
import com.rs.dhb.me.bean.MeDiscountsCenterBean;
import com.rs.dhb.me.presenter.DiscountPresenter;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

public class DiscountPresenterImpl implements DiscountPresenter, NetworkCallback {
    private BaseView view;
    private DiscountModel model = new DiscountModelImpl();

    /**
     * Stores the activity both as the BaseView for the callbacks and as the Activity passed to the
     * model.
     */
    public DiscountPresenterImpl(DiscountActivity View) {
        super();
        this.view = View;
    }

    /* (non-Javadoc)
     * @see com.rsung.dhbplugin.net.NetworkCallback#networkSuccess(int, java.lang.Object)
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        // The request code picks the bean: 2012 parses MeDiscountsCenterBean, 2011 MeDiscountsBean
        // and 2015 DiscountsAcceptBean; any other code is dropped without notifying the view.
        if (requestCode == 2012) {
            view.loadDataSuccess(requestCode, JsonUtils.parseObject(result.toString(), MeDiscountsCenterBean.class));
        } else if (requestCode == 2011) {
            view.loadDataSuccess(requestCode, JsonUtils.parseObject(result.toString(), MeDiscountsBean.class));
        } else if (requestCode == 2015) {
            view.loadDataSuccess(requestCode, JsonUtils.parseObject(result.toString(), DiscountsAcceptBean.class));
        }
    }

    /* (non-Javadoc)
     * @see com.rsung.dhbplugin.net.NetworkCallback#networkFailure(int, java.lang.Object)
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
        // Failures are parsed into the same bean types as successes, so the view gets any server
        // message as a typed object; unlisted codes are ignored.
        if (requestCode == 2012) {
            view.loadDataFailure(requestCode, JsonUtils.parseObject(result.toString(), MeDiscountsCenterBean.class));
        } else if (requestCode == 2011) {
            view.loadDataFailure(requestCode, JsonUtils.parseObject(result.toString(), MeDiscountsBean.class));
        } else if (requestCode == 2015) {
            view.loadDataFailure(requestCode, JsonUtils.parseObject(result.toString(), DiscountsAcceptBean.class));
        }
    }

    @Override
    public void loadMyDiscounts() {
        model.loadDiscounts((Activity) view, this);
    }

    @Override
    public void loadDiscountsCenter() {
        model.loadDiscountCenter((Activity) view, this);
    }

    @Override
    public void acceptDiscount(int page) {
        // Forwards the page number unchanged to the model's page loader.
        model.loadDiscountPage((Activity) view, this,page);
    }
}
