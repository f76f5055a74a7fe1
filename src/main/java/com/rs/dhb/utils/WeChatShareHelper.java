/*
 * Shares a bitmap to a WeChat chat or to the WeChat circle through the Umeng social SDK. A single
 * lazily created instance holds one UMSocialService and one post listener. Each share call
 * registers the app with WeChat, builds a UMWXHandler from the id and secret in ShareConfig and
 * adds it to the SDK. It then sets the image on the shared service and posts it. Because the media
 * is set on that one service object, each post sends whatever image was set last.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.rs.dhb.config.ShareConfig;
import com.rs.dhb.pay.wechat.WeChatRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class WeChatShareHelper {

    private UMSocialService shareService;

    private SocializeListeners.SnsPostListener shareListener;

    private WeChatShareHelper(){
        initShareService();
    }

    /**
     * SingletonHolder is initialised on the first call, which builds the service then. The JVM
     * runs that initialisation once, even with concurrent callers.
     */
    public static WeChatShareHelper getInstance(){
        return SingletonHolder.instance;
    }

    public void shareToWeChatCircle(final Context context, Bitmap bmp ){

        WeChatRegistrar.register(context);

        String appId = ShareConfig.getWXAppID();
        String wxSecret = ShareConfig.getWXAppSecret();

        UMWXHandler wxHandler = new UMWXHandler(context, appId, wxSecret);

        // This flag and the WEIXIN_CIRCLE target are the only differences from shareToWeChat.
        wxHandler.setToCircle(true);
        wxHandler.addToSocialSDK();

        // 添加要分享的图片
        shareService.setShareMedia(new UMImage(context, bmp));
        shareService.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
    }

    public void shareToWeChat(final Context context, Bitmap bmp ){

        WeChatRegistrar.register(context);

        String appId = ShareConfig.getWXAppID();
        String wxSec = ShareConfig.getWXAppSecret();

        UMWXHandler wxHandler = new UMWXHandler(context, appId, wxSec);

        wxHandler.addToSocialSDK();

        // 添加要分享的图片
        shareService.setShareMedia(new UMImage(context,  bmp));
        shareService.postShare(context , SHARE_MEDIA.WEIXIN, shareListener);
    }

    private void initShareService() {
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Both callbacks are empty, so share results and status codes are not passed on to
        // callers.
        shareListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {

            }
        };
    }

    private static class SingletonHolder {
        private static final WeChatShareHelper instance = new WeChatShareHelper();
    }

}
