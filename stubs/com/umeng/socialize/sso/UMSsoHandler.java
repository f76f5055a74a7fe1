// Stand-in for Umeng share's UMSsoHandler (not served): a platform's app credentials;
// addToSocialSDK() makes it the handler UMSocialService uses for that platform.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public abstract class UMSsoHandler {

    private static final Map<SHARE_MEDIA, UMSsoHandler> added = new EnumMap<>(SHARE_MEDIA.class);

    private final String appId;
    private final String appSecret;

    protected UMSsoHandler(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    protected abstract SHARE_MEDIA getPlatform();

    public String getAppId() {
        return appId;
    }

    public void addToSocialSDK() {
        synchronized (added) {
            added.put(getPlatform(), this);
        }
    }

    public static UMSsoHandler get(SHARE_MEDIA platform) {
        synchronized (added) {
            return added.get(platform);
        }
    }
}
