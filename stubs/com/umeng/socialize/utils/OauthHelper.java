// Stand-in for Umeng share's OauthHelper (not served): remembers which platforms this process has
// authorised through UMSocialService.doOauthVerify().
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class OauthHelper {

    private static final Map<SHARE_MEDIA, String> uids = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return uids.containsKey(platform);
    }

    /** Authorises the platform and returns its user id. */
    public static synchronized String authorize(SHARE_MEDIA platform) {
        String uid = uids.get(platform);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            uids.put(platform, uid);
        }
        return uid;
    }
}
