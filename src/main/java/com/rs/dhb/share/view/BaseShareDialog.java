/*
 * Builds a bottom share sheet on a Dialog: onCreate creates the share service, inflates the
 * layout, then asks a subclass for grid items and click bindings. Title, text, link and image
 * start with defaults and are replaced as a group when the four-argument constructor gets a
 * non-empty map. Each shareTo method registers its platform handler with the SDK, loads those
 * fields into a platform content object, sets it as the shared service's media and posts with one
 * common listener. Dismissing also finishes the host when it is an MShareActivity.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.rs.dhb.R;
import com.rs.dhb.config.ShareConfig;
import com.rs.dhb.pay.wechat.WeChatRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;
import java.util.Map;

import rs.dhb.manager.me.activity.MShareActivity;

public abstract class BaseShareDialog extends Dialog {
	/**
	 * Created in initSocial during onCreate; every share method uses it, so none can run before
	 * onCreate.
	 */
	UMSocialService socialService;
	/**
	 * Passed to every postShare call; both callbacks are empty, so posting results have no visible
	 * effect in this class.
	 */
	SocializeListeners.SnsPostListener postListener;
	/**
	 * Host used for SDK handlers, images and intents; the one-argument constructor leaves it null
	 * when the context is not an Activity.
	 */
	protected Activity activity;
	/**
	 * Bound in onCreate before setupGrid, so the subclass hooks find it set.
	 */
	protected GridView shareGrid;
	// 默认分享
	private String shareTitle = "优采通，助力渠道分销";
	private String shareContent = "助您拓展销售渠道，提升业务效率，节约人力成本，让您的生意更简单！";
	String shareUrl = "http://www.share-demo.example";
	String shareImage = "http://www.share-demo.example/template/images/logo.jpg";

	public BaseShareDialog(Context context) {
		super(context);
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	/**
	 * Keys read are share_title, share_content, share_url and share_img. A non-empty map replaces
	 * all four defaults together, so a key absent from it leaves that field null; a null or empty
	 * map keeps every default.
	 */
	public BaseShareDialog(Context context, int theme, Activity activity,
			Map<String, String> shareParams) {
		super(context, theme);
		this.activity = activity;
		if (null != shareParams && shareParams.size() > 0) {
			shareTitle = shareParams.get("share_title");
			shareContent = shareParams.get("share_content");
			shareUrl = shareParams.get("share_url");
			shareImage = shareParams.get("share_img");
		}

	}

	/**
	 * 设置dialog从左下角弹出
	 * 
	 * @param animationResId
	 */
	public void applyBottomAnimation(int animationResId) {
		// The attributes are written back unchanged after gravity and animation are set directly
		// on the window, anchoring the dialog bottom-left.
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		window.setWindowAnimations(animationResId);

		window.setAttributes(wl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the grid is built so socialService and postListener exist before any item
		// can be tapped.
		initSocial();
		setContentView(R.layout.share_dialog_layout);
		// Must follow setContentView; makes the dialog full screen width with height sized to its
		// content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		shareGrid = (GridView) findViewById(R.id.share_g);
		// 去除默认背景
		shareGrid.setSelector(new ColorDrawable(0));
		Button cancel = (Button) findViewById(R.id.share_cancel);
		setCanceledOnTouchOutside(true);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Calls the subclass hooks only after shareGrid is bound; moving it above findViewById
		// would leave the grid null.
		setupGrid();

	}

	private void sendSms() {

		try {
			Intent it = new Intent(Intent.ACTION_VIEW);
			// Text and link are joined with no separator, so content ending in "！" is followed
			// straight by the URL.
			it.putExtra("sms_body", shareContent + shareUrl);
			it.setType("vnd.android-dir/mms-sms");
			activity.startActivity(it);
		} catch (Exception e1) {
			Toast.makeText(activity, "没有找到短信发送器", Toast.LENGTH_SHORT)
					.show();

		}

	}

	/**
	 * 分享给QQ空间
	 */
	protected void shareToQZone() {
		// The QZone handler must be added to the SDK before posting to QZONE; it is registered
		// again on each call.
		new QZoneSsoHandler(activity, ShareConfig.getQQAppID(),
				ShareConfig.getQQAppSecret()).addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享内容
		qzone.setShareContent(shareContent);
		// 设置点击消息的跳转URL
		qzone.setTargetUrl(shareUrl);
		// 设置分享内容的标题
		qzone.setTitle(shareTitle);
		// 设置分享图片
		qzone.setShareImage(new UMImage(activity, shareImage));
		// setShareMedia on the shared service replaces whatever content an earlier share set.
		socialService.setShareMedia(qzone);
		socialService.postShare(activity, SHARE_MEDIA.QZONE, postListener);
	}

	/**
	 * 分享给QQ
	 */
	protected void shareToQQ() {
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		new UMQQSsoHandler(activity, ShareConfig.getQQAppID(),
				ShareConfig.getQQAppSecret()).addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		// 设置分享内容
		qqShareContent.setShareContent(shareContent);
		// 设置分享标题
		qqShareContent.setTitle(shareTitle);
		// 设置分享图片
		qqShareContent.setShareImage(new UMImage(activity, shareImage));
		// 设置点击分享内容的跳转链接
		qqShareContent.setTargetUrl(shareUrl);
		socialService.setShareMedia(qqShareContent);
		socialService.postShare(activity, SHARE_MEDIA.QQ, postListener);
	}

	/**
	 * 分享给朋友圈
	 */
	protected void shareToWxCircle() {
		String appId = ShareConfig.getWXAppID();
		String appSecret = ShareConfig.getWXAppSecret();
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret);
		// This flag is the only difference from shareToWeChat's handler setup and targets Moments,
		// paired with CircleShareContent and WEIXIN_CIRCLE.
		wxHandler.setToCircle(true);
		wxHandler.addToSocialSDK();
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		// 设置朋友圈分享的标题
		circleMedia.setTitle(shareTitle);
		// 设置分享图片
		circleMedia.setShareImage(new UMImage(activity, shareImage));
		// 设置朋友圈点击跳转链接
		circleMedia.setTargetUrl(shareUrl);
		socialService.setShareMedia(circleMedia);
		socialService
				.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);

	}

	/**
	 * 分享给微信
	 */
	protected void shareToWeChat() {
		String appId = ShareConfig.getWXAppID();
		String appSecret = ShareConfig.getWXAppSecret();
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret);
		wxHandler.addToSocialSDK();
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		// 设置标题
		weixinContent.setTitle(shareTitle);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(shareUrl);
		// 设置分享图片
		weixinContent.setShareImage(new UMImage(activity, shareImage));
		socialService.setShareMedia(weixinContent);

		socialService.postShare(activity, SHARE_MEDIA.WEIXIN, postListener);
	}

	/**
	 * 分享给新浪微博
	 */
	private void shareToSina() {
		socialService.setShareContent(shareContent + shareUrl);
		socialService.setShareMedia(new UMImage(activity, shareImage));
		// 授权并进行分享
		socialService.getConfig().setSinaCallbackUrl(
				"http://sns.whalecloud.com/sina2/callback");
		// Without a stored Sina authorization, OAuth runs first and posting happens only in
		// onComplete; cancel or error posts nothing.
		boolean isInstalled = OauthHelper.isAuthenticated(activity,
				SHARE_MEDIA.SINA);

		if (!isInstalled) {
			socialService.doOauthVerify(activity, SHARE_MEDIA.SINA,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA share_media) {
						}

						@Override
						public void onError(SocializeException socializeException,
								SHARE_MEDIA share_media) {
						}

						@Override
						public void onComplete(Bundle data,
								SHARE_MEDIA share_media) {
							data.getString("uid");
							socialService.postShare(activity, SHARE_MEDIA.SINA,
									postListener);
						}

						@Override
						public void onCancel(SHARE_MEDIA share_media) {
						}
					});
		} else {
			socialService.postShare(activity, SHARE_MEDIA.SINA, postListener);
		}
	}

	private void initSocial() {
		// Registration uses the activity, so this assumes a constructor set it.
		WeChatRegistrar.register(activity);
		// The service is fetched under a fixed descriptor key, and its content is shared by all
		// share methods of this dialog.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

		postListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {

			}
		};
	}

	private void setupGrid() {
		// Each map's ItemImage and ItemText values fill grid_img and grid_text; list order fixes
		// the positions that bindItemClicks receives.
		List<Map<String, Object>> items = buildShareItems();
		SimpleAdapter sa = new SimpleAdapter(activity, items,
				R.layout.share_grid_layout, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.grid_img,
						R.id.grid_text });
		shareGrid.setAdapter(sa);
		bindItemClicks();

	}

	abstract List<Map<String, Object>> buildShareItems();

	abstract void bindItemClicks();

	@Override
	public void dismiss() {
		// 从分享页打开时，关闭对话框的同时关闭该页面
		if (null != activity) {
			// Only an MShareActivity host is finished, so the share page closes along with its
			// sheet; other hosts stay open.
			if (activity instanceof MShareActivity) {
				activity.finish();
			}
		}
		super.dismiss();
	}

}
