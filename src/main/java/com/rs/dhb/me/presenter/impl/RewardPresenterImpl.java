/*
 * Presenter for the invite reward screen. loadReward asks RewardModelImpl for the data with this
 * object as the callback, and the callbacks parse the JSON text into InviteRewardBean and hand its
 * data part to the view. The view must also be an Activity because loadReward casts it.
 */
package com.rs.dhb.me.presenter.impl;

import android.app.Activity;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.model.contract.RewardModel;
import com.rs.dhb.me.model.RewardModelImpl;
import com.rs.dhb.me.bean.InviteRewardBean;
import com.rs.dhb.me.presenter.RewardPresenter;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

public class RewardPresenterImpl implements RewardPresenter, NetworkCallback {

    private BaseView view; // 视图层
    private RewardModel model; // 数据层

    public RewardPresenterImpl(BaseView view) {
        super();
        this.view = view;
        model = new RewardModelImpl();
    }

    /* (non-Javadoc)
     * @see com.rs.dhb.me.presenter.RewardPresenter#loadReward()
     */
    @Override
    public void loadReward() {
        model.loadReward((Activity) view, this);
    }

    /* (non-Javadoc)
     * @see com.rsung.dhbplugin.net.NetworkCallback#networkSuccess(int, java.lang.Object)
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Hands only the data part of the parsed bean to the view, together with the original
        // request code.
        view.loadDataSuccess(requestCode, ((InviteRewardBean) JsonUtils.parseObject(result.toString(), InviteRewardBean.class)).getData());
    }

    /* (non-Javadoc)
     * @see com.rsung.dhbplugin.net.NetworkCallback#networkFailure(int, java.lang.Object)
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
        InviteRewardBean reward = JsonUtils.parseObject(result.toString(), InviteRewardBean.class);
        // A body that does not parse gives the view null instead of data.
        view.loadDataFailure(requestCode, reward == null ? null : reward.getData());
    }
}
