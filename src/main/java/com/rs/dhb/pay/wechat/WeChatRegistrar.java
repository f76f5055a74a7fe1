/*
 * Wraps one shared WeChat API object and sends two kinds of request through it, auth and pay, both
 * answered by the same handler. registerApp must run before any send: pay calls it itself,
 * sendAuthRequest relies on an earlier register call. The handler reports back only through shared
 * state: C.WXPAYFINISH for pay results, and the stored open_id plus C.WXPAY for a successful auth.
 */
package com.rs.dhb.pay.wechat;

import android.app.Activity;
import android.content.Context;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ShareConfig;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 向微信注册本应用，发起微信登录授权和微信支付；授权得到的 open_id 存下并置 C.WXPAY（回到支付页时发起支付请求），
 * 支付结果记在 C.WXPAYFINISH，回到支付页时读取
 */
public class WeChatRegistrar {

    /**
     * Static and replaced on every registerApp call; it stays null until the first call, so
     * sending before that fails.
     */
    private static IWXAPI api;

    public static void register(Context context) {
        registerApp(context);
    }

    public static void registerApp(Context context) {
        // The same app id is used both to create the API and to register it.
        api = WXAPIFactory.createWXAPI(context, ShareConfig.getWXAppID());
        api.registerApp(ShareConfig.getWXAppID());
    }

    /** 请求微信登录授权；未授权时不再等待 */
    public static void sendAuthRequest(Context context) {
        Map<String, String> req = new HashMap<>();
        req.put("type", "auth");
        req.put("scope", "snsapi_userinfo");
        req.put("state", "dhb_wx_pay");
        // Uses whatever api the last registerApp created; it does not register on its own.
        api.sendReq(req, handler);
    }

    /**
     * @param result 微信支付请求的回复，data 为调起微信支付的参数
     */
    public static void pay(Activity activity, String result) {
        // Registering again on each pay means pay works even when register was never called, and
        // it always uses the application context.
        registerApp(activity.getApplicationContext());
        // The reply's data value goes through String.valueOf, so a missing data key reaches toMap
        // as the text "null".
        Map<String, String> data = JsonUtils.toMap(String.valueOf(JsonUtils.getValue(result, "data")));
        Map<String, String> req = new HashMap<>();
        req.put("type", "pay");
        // The reply's lowercase keys are copied one by one into the camelCase keys the pay request
        // uses; any key that is missing becomes a null value.
        req.put("appId", data.get("appid"));
        req.put("partnerId", data.get("partnerid"));
        req.put("prepayId", data.get("prepayid"));
        req.put("packageValue", data.get("package"));
        req.put("nonceStr", data.get("noncestr"));
        req.put("timeStamp", data.get("timestamp"));
        req.put("sign", data.get("sign"));
        api.sendReq(req, handler);
    }

    /**
     * Shared by auth and pay requests, and tells them apart by type. Every response closes the
     * loading dialog first. A pay response sets C.WXPAYFINISH to "true" on ERR_OK and "false"
     * otherwise. An auth response acts only on ERR_OK: it saves code as open_id and sets C.WXPAY.
     * A failed auth changes no state.
     */
    private static IWXAPI.EventHandler handler = new IWXAPI.EventHandler() {
        @Override
        public void onResp(String type, int errCode, String code) {
            LoadingDialog.dismiss();
            if ("pay".equals(type)) {
                C.WXPAYFINISH = errCode == IWXAPI.ERR_OK ? "true" : "false";
            } else if ("auth".equals(type) && errCode == IWXAPI.ERR_OK) {
                PageTracker.putString(DhbApplication.getInstance(), "open_id", code);
                C.WXPAY = true;
            }
        }
    };
}
