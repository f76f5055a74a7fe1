/*
 * Contract for starting the invite-content request, whose reply goes to the callback.
 */
package com.rs.dhb.me.model.contract;

import android.app.Activity;

import com.rsung.dhbplugin.network.NetworkCallback;

public interface InviteModel {

    // 邀请有奖的分享内容
    void loadInvite(Activity activity, NetworkCallback callback);
}
