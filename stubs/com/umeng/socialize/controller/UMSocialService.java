// Stand-in for Umeng share's UMSocialService (not served): no platform can be reached, so
// postShare() records what is shared in SHARED (a test reads it) and reports success (200) to the
// listener; doOauthVerify() authorises the platform at once.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMSocialService {

    /** Every post shared in this process, oldest first. */
    public static final List<SocializeEntity> SHARED = Collections.synchronizedList(new ArrayList<SocializeEntity>());

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMediaObject shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        UMSsoHandler handler = UMSsoHandler.get(platform);
        SocializeEntity entity = new SocializeEntity(descriptor, platform, handler == null ? null : handler.getAppId(),
                shareContent, shareMedia);
        SHARED.add(entity);
        if (listener != null) {
            listener.onComplete(platform, 200, entity);
        }
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        Bundle data = new Bundle();
        data.putString("uid", OauthHelper.authorize(platform));
        listener.onComplete(data, platform);
    }
}
