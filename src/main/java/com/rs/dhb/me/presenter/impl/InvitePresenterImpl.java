/*
 * Presenter for the invite screen: it loads invite data through InviteModelImpl and shares that
 * data to WeChat or QQ through the Umeng social SDK. The constructor sets up the share service and
 * listener. loadInvite starts the request, and networkSuccess stores the parsed invite data in
 * inviteData before telling the view. Both share methods read title, subtitle, link and picture
 * from inviteData, so they rely on a successful load coming first. Each share builds platform
 * content, sets it on the shared service and then posts it.
 */
package com.rs.dhb.me.presenter.impl;

import android.app.Activity;

import com.rs.dhb.config.ShareConfig;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.model.contract.InviteModel;
import com.rs.dhb.me.model.InviteModelImpl;
import com.rs.dhb.me.activity.InviteActivity;
import com.rs.dhb.me.bean.InviteBean;
import com.rs.dhb.me.presenter.InvitePresenter;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class InvitePresenterImpl implements InvitePresenter, NetworkCallback {
    private BaseView view; // 视图层
    private InviteModel model; // 数据层
    private UMSocialService shareService; // 分享的接入点
    /**
     * Null until networkSuccess parses a response; both share methods read it.
     */
    private InviteBean.InviteDataBean inviteData; // 获得的分享数据
    /**
     * Passed to every postShare call; its callbacks do nothing, so share outcomes are not reported
     * to the view.
     */
    private SocializeListeners.SnsPostListener shareListener; // 监听分享的平台通道

    public InvitePresenterImpl(InviteActivity view) {
        super();
        this.view = view;
        model = new InviteModelImpl();
        // Runs in the constructor so shareService and shareListener exist before any share method
        // is called.
        initShare();
    }

    /**
     * 初始化分享
     */
    private void initShare() {
        // 获取到分享控制器
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Listener with empty callbacks; the start and completion of a share are ignored.
        shareListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {

            }
        };
    }

    @Override
    public void loadInvite() {
        model.loadInvite((Activity) view, this);
    }

    /**
     * 微信分享
     */
    @Override
    public void shareToWeixin() {
        // 添加微信平台, 使用自己的key
        String appId = ShareConfig.getWXAppID (); // 微信appId
        String appSecret = ShareConfig.getWXAppSecret(); // 微信appSecret
        // Registers a new WeChat handler with the SDK on every call, using the configured app ID
        // and secret.
        UMWXHandler wxHandler = new UMWXHandler((Activity) view, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 微信的分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 分享摘要
        weixinContent.setShareContent(inviteData.getSubtitle());
        // 分享标题(主标题)
        weixinContent.setTitle(inviteData.getTitle());
        // 网页的跳转链接
        weixinContent.setTargetUrl(inviteData.getShare_link());
        // 分享图片
        UMImage shareImage = new UMImage((Activity) view, inviteData.getPicture());
        // The image is built from the picture value of the loaded invite data, with the activity
        // as context.
        weixinContent.setShareImage(shareImage);
        // 设置需要分享的媒体
        shareService.setShareMedia(weixinContent);
        // 进行分享操作
        shareService.postShare((Activity) view, SHARE_MEDIA.WEIXIN, shareListener);
    }

    /**
     * QQ分享
     */
    @Override
    public void shareToQq() {
        // 添加QQ平台, 使用自己的key
        String appId = ShareConfig.getQQAppID(); // QQ_appId
        String appSecret = ShareConfig.getQQAppSecret(); // QQ_appSecret
        // Same per-call registration as the WeChat path, for QQ with its own configured
        // credentials.
        UMQQSsoHandler qqHandler = new UMQQSsoHandler((Activity) view, appId, appSecret);
        qqHandler.addToSocialSDK();
        // 分享动作设置
        QQShareContent qqShareContent = new QQShareContent();
        // 摘要
        qqShareContent.setShareContent(inviteData.getSubtitle());
        // 标题
        qqShareContent.setTitle(inviteData.getTitle());
        // 分享图片
        UMImage shareImage = new UMImage((Activity) view, inviteData.getPicture());
        qqShareContent.setShareImage(shareImage);
        // 连接跳转的链接
        qqShareContent.setTargetUrl(inviteData.getShare_link());
        shareService.setShareMedia(qqShareContent); // 设置分享的内容
        // 进行分享操作
        shareService.postShare((Activity) view, SHARE_MEDIA.QQ, shareListener);
    }


    /* (non-Javadoc)
     * @see com.rsung.dhbplugin.net.NetworkCallback#networkSuccess(int, java.lang.Object)
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Parses the body once to test for null and again to extract the data; a failed parse
        // reports failure with code 0 and no payload rather than the incoming request code.
        if (JsonUtils.parseObject(result.toString(), InviteBean.class) == null) {
            view.loadDataFailure(0, null);
        } else {
            // Stores the data before notifying the view, so a share triggered from the success
            // callback already sees it.
            inviteData = ((InviteBean) JsonUtils.parseObject(result.toString(), InviteBean.class)).getData();
            view.loadDataSuccess(requestCode, inviteData);
        }

    }

    /* (non-Javadoc)
     * @see com.rsung.dhbplugin.net.NetworkCallback#networkFailure(int, java.lang.Object)
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
        // Passes the raw result through unparsed, unlike the success path.
        view.loadDataFailure(requestCode, result);
    }
}
