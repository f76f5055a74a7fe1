/*
 * Starts the three coupon requests: own coupons, coupon center, and receiving one coupon by id.
 * Each public method builds its own val map and passes it to send. send adds the session key,
 * wraps the map under the Coupon controller and hands it to RequestSender. The distinct request
 * codes let one callback tell the replies apart.
 */
package com.rs.dhb.me.model;

import android.app.Activity;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.me.model.contract.DiscountModel;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class DiscountModelImpl implements DiscountModel {

    @Override
    public void loadDiscounts(Activity activity, NetworkCallback callback) {
        send(activity, callback, C.ActionCouponMine, 2011, new HashMap<String, String>());
    }

    @Override
    public void loadDiscountCenter(Activity activity, NetworkCallback callback) {
        send(activity, callback, C.ActionCouponCenter, 2012, new HashMap<String, String>());
    }

    @Override
    public void loadDiscountPage(Activity activity, NetworkCallback callback, int couponId) {
        Map<String, String> map = new HashMap<>();
        map.put("coupon_id", String.valueOf(couponId));
        send(activity, callback, C.ActionCouponReceive, 2015, map);
    }

    /**
     * Writes skey into the given map, so each caller passes a fresh map. The whole map becomes one
     * JSON string under val, next to c and a. For a receive call it holds coupon_id and skey, and
     * coupon id 7 is sent as the string "7".
     */
    private void send(Activity activity, NetworkCallback callback, String action, int requestCode, Map<String, String> map) {
        map.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerCoupon);
        params.put("a", action);
        params.put("val", JsonUtils.toJson(map));
        RequestSender.send(activity, callback, C.BaseUrl, requestCode, params);
    }
}
