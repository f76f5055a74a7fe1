// Stand-in for Umeng share's SocializeEntity (not served): one post as it was shared — the
// service's descriptor, the platform, the app id of the platform handler added for it, the text
// and the media. UMSocialService.SHARED lists them for tests.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class SocializeEntity {
    public final String descriptor;
    public final SHARE_MEDIA platform;
    public final String appId;
    public final String shareContent;
    public final UMediaObject media;

    public SocializeEntity(String descriptor, SHARE_MEDIA platform, String appId, String shareContent, UMediaObject media) {
        this.descriptor = descriptor;
        this.platform = platform;
        this.appId = appId;
        this.shareContent = shareContent;
        this.media = media;
    }
}
