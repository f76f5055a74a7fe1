// Stand-in for the WeChat Open SDK's IWXAPI (not served): no WeChat app runs here, so each request is answered on the
// main thread: a login authorisation as granted (errCode 0) with an open id for this app, a payment as cancelled by
// the user (errCode -2), so nothing is paid. Only a test's own call to setPaid(true) makes the following payments
// answer as paid (errCode 0).
// The requests sent are kept in SENT.
package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IWXAPI {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    /** Gets WeChat's answer to a request: its type ("auth", "pay"), errCode and, for a granted auth, the code. */
    public interface EventHandler {
        void onResp(String type, int errCode, String code);
    }

    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static volatile boolean paid;

    private final String appId;
    private boolean registered;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    /** Sends the request (its fields, "type" among them) to WeChat; the answer comes to the handler. */
    public boolean sendReq(final Map<String, String> req, final EventHandler handler) {
        if (!registered) {
            return false;
        }
        SENT.add(req);
        final boolean auth = "auth".equals(req.get("type"));
        final int errCode = auth || "pay".equals(req.get("type")) && paid ? ERR_OK : ERR_USER_CANCEL;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The answer goes to the handler passed here on the main looper; the SDK delivers
                // it through the app's WXEntryActivity instead.
                handler.onResp(req.get("type"), errCode, auth ? "o_" + appId : null);
            }
        });
        return true;
    }
}
