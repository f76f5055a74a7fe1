/*
 * One action that starts loading reward settings, with no return value.
 */
package com.rs.dhb.me.presenter;

public interface RewardPresenter {

    // 加载邀约有礼设置
    void loadReward();
}
