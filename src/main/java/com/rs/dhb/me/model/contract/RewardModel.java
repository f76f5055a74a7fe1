/*
 * Contract for starting the reward-settings request, whose reply goes to the callback.
 */
package com.rs.dhb.me.model.contract;

import android.app.Activity;

import com.rsung.dhbplugin.network.NetworkCallback;

public interface RewardModel {

    // 邀约有礼设置
    void loadReward(Activity activity, NetworkCallback callback);
}
