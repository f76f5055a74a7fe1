/*
 * Requests the invite content under the Coupon controller. The only value in val is the session
 * key as JSON, and the reply reaches the given callback through RequestSender.
 */
package com.rs.dhb.me.model;

import android.app.Activity;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.me.model.contract.InviteModel;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class InviteModelImpl implements InviteModel {

    @Override
    public void loadInvite(Activity activity, NetworkCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerCoupon);
        params.put("a", C.ActionCouponInvitation);
        params.put("val", JsonUtils.toJson(map));
        // 2013 comes back as the requestId in the callback, so it must differ from the ids of
        // other requests sharing that callback.
        RequestSender.send(activity, callback, C.BaseUrl, 2013, params);
    }
}
