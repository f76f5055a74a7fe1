// Stand-in for Umeng share's SHARE_MEDIA (not served): the platforms the code shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only these five; Umeng's enum lists many more platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
