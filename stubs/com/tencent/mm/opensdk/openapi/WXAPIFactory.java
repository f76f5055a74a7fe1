// Stand-in for the WeChat Open SDK's WXAPIFactory (not served): makes the API object for an app id.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Ignores the context, which the SDK's API object keeps.
        return new IWXAPI(appId);
    }
}
