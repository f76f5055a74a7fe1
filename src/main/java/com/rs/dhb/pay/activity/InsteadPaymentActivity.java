/*
 * Shows a screen where the user asks a friend to pay an order, then shares that request to WeChat.
 * onCreate reads the method, amount and order number from the launching Intent and shows the
 * amount and order number, with a message box capped at 50 characters and a looping auto-scrolling
 * banner. Tapping the request button posts the order number, amount and message to the server
 * under flag 426. On success the reply is parsed into InsteadPaymentResult, and its share title,
 * text, link and picture go to WeChat through the Umeng share service. The call order matters:
 * views must be bound before the intent data is shown, and initShare must run before any reply
 * arrives, because shareToWeixin uses shareService and shareListener.
 */
package com.rs.dhb.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.homefragment.HomeBannerAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ShareConfig;
import com.rs.dhb.pay.model.InsteadPaymentResult;
import com.rs.dhb.pay.wechat.WeChatRegistrar;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.IntroduceDialog;
import com.rs.dhb.view.MyLinePagerIndicator;
import com.rs.dhb.view.magicviewpager.AutoScrollViewPager;
import com.rs.dhb.view.textview.mSimplePagerTitleView;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Description: 代人支付
 */
public class InsteadPaymentActivity extends DHBActivity {

    /**
     * Filled by InsteadPaymentActivity_ViewBinding when ButterKnife.bind runs in onCreate, and set
     * back to null by its unbind; none may be touched before binding.
     */
    @BindView(R.id.instead_pay_banner)
    AutoScrollViewPager autoScrollBanner;
    @BindView(R.id.instead_pay_call_friends_pay)
    Button callFriendsPayBtn;
    @BindView(R.id.instead_pay_indicator_banner)
    MagicIndicator magicIndicator;
    @BindView(R.id.header_title)
    TextView title;
    @BindView(R.id.instead_pay_order_num)
    TextView orderNumTv;
    @BindView(R.id.instead_pay_current)
    TextView thisTimePayTv;
    @BindView(R.id.instead_pay_message)
    EditText payMessageEt;
    @BindView(R.id.instead_pay_message_num)
    TextView payMessageNumTv;
    @BindView(R.id.instead_pay_use_guide)
    TextView useGuideTv;

    /**
     * Read from the "method" extra; it is only compared with WX_PAYMENT_TYPE when the guide dialog
     * is built.
     */
    private String payMethod;//从微信支付进入，还是从支付宝进入
    private String orderNum;//订单号
    private String payMoney;//支付金额
    /**
     * Index 0 holds the same image as index 2, and index 3 the same as index 1, which the jumps in
     * onPageScrolled use to make the banner loop.
     */
    private int[] bannerImages = {R.drawable.pay_banner2, R.drawable.pay_banner1, R.drawable.pay_banner2, R.drawable.pay_banner1};

    /**
     * Serves only the request sent in requestFriendsPay, so the flag is not checked.
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int flag, Object o) {
            // Assumes the reply JSON maps to InsteadPaymentResult with a data object carrying the
            // share fields.
            InsteadPaymentResult result = (InsteadPaymentResult) JsonUtils.fromJson(o.toString(), InsteadPaymentResult.class);
            shareToWeixin(result.getData());
        }

        @Override
        public void networkFailure(int flag, Object o) {
            ToastUtil.showToast(InsteadPaymentActivity.this, getString(R.string.request_fail));
        }
    };

    /**
     * Values the launching screen passes in the "method" extra.
     */
    public static final String WX_PAYMENT_TYPE = "wxInsteadPayment";
    public static final String ALI_PAYMENT_TYPE = "aliInsteadPayment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instead_pay);
        ButterKnife.bind(this);
        // Must run before initView, which writes orderNum and payMoney into the text views.
        initIntentData();
        initView();
        // Creates shareService and shareListener, which shareToWeixin needs when the request reply
        // comes back.
        initShare();
    }

    private void initView() {
        title.setText(getString(R.string.friends_pay_request));

        orderNumTv.setText(orderNum);
        thisTimePayTv.setText(payMoney);
        // Enforces the 50-character limit on the message and keeps the "n/50" counter current.
        payMessageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, pasting to reach 53 characters deletes characters 50 to 52. That
                // delete re-enters this method with 50 characters, which trims nothing, so the
                // counter ends at "50/50".
                int number = payMessageEt.getText().toString().length();
                if (number > 50) {
                    s.delete(50, number);
                    number = s.length();
                }
                payMessageNumTv.setText(number + "/50");
            }
        });
        // Set after the watcher is attached, so the counter shows the default message's length and
        // an over-long default is trimmed.
        payMessageEt.setText(getString(R.string.pay_message_default));
        initBanner();
    }

    public void initBanner() {
        if (bannerImages != null) {
            // With four pages, a limit of 3 keeps every page alive from any position, so the loop
            // jumps never rebuild a page.
            autoScrollBanner.setOffscreenPageLimit(3);
            autoScrollBanner.setAdapter(new HomeBannerAdapter(this, null, bannerImages));
            // 设置自动轮播间隔时间
            autoScrollBanner.setInterval(5000);
            // 设置自动轮播持续时间（动画时间）
            autoScrollBanner.setAutoScrollDurationFactor(3);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    // Three tabs for four images, because the duplicate pages do not each need
                    // their own tab.
                    return bannerImages.length - 1;
                }


                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    mSimplePagerTitleView titleView = new mSimplePagerTitleView(context);
                    if (bannerImages.length > 0) {
                        // Tab 0 gets zero width and is marked first, so only two 35dip tabs show.
                        if (index == 0)//首
                        {
                            titleView.setWidth(PriceFormatter.getDimen(R.dimen.dimen_0_dip));
                            titleView.setFirstPosition(true);
                        } else {
                            titleView.setWidth(PriceFormatter.getDimen(R.dimen.dimen_35_dip));
                        }
                    }

                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                    indicator.setXOffset(PriceFormatter.getDimen(R.dimen.dimen_5_dip));
                    indicator.setLineHeight(PriceFormatter.getDimen(R.dimen.dimen_5_dip));
                    indicator.setSelectColor(Color.parseColor(""));
                    indicator.setRoundRadius(PriceFormatter.getDimen(R.dimen.dimen_2_dip));
                    indicator.setUnSelectColor(Color.parseColor(""));
                    return indicator;
                }
            });

            magicIndicator.setNavigator(commonNavigator);
            // Links the indicator to the pager, so the line follows swipes and auto-scrolls.
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, autoScrollBanner);

            autoScrollBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Runs only after a scroll has settled (offset 0). With four pages, landing on
                    // 3 jumps to 1 and landing on 0 jumps to 2, without animation, so the
                    // duplicate ends never stay on screen. The 20 ms post lets the finished scroll
                    // complete before the jump.
                    if (autoScrollBanner.getAdapter().getCount() > 1) {
                        if (positionOffset == 0 && position == autoScrollBanner.getAdapter().getCount() - 1) {//滑向了第一条数据的下一条
                            autoScrollBanner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoScrollBanner.setCurrentItem(1, false);
                                }
                            }, 20);
                        } else if (positionOffset == 0 && position == 0)//滑向了最后一页
                        {
                            autoScrollBanner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoScrollBanner.setCurrentItem(autoScrollBanner.getAdapter().getCount() - 2, false);
                                }
                            }, 20);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Starts on page 1 so there is a duplicate page on each side to swipe into.
            if (autoScrollBanner.getAdapter().getCount() > 1) {
                autoScrollBanner.setCurrentItem(1);
            }
            autoScrollBanner.startAutoScroll(3500);
        }
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // Each extra is null if the caller did not put it; the null is then shown and sent in the
        // request as it is.
        payMethod = intent.getStringExtra("method");
        payMoney = intent.getStringExtra("paymoney");
        orderNum = intent.getStringExtra("orderNum");
    }

    /**
     * One handler for the three views the binding class wires to it.
     */
    @OnClick({R.id.header_back, R.id.instead_pay_use_guide, R.id.instead_pay_call_friends_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.instead_pay_use_guide:
                String payName = "";
                if (WX_PAYMENT_TYPE.equals(payMethod)) {
                    payName = "";
                }
                //用户指南
                IntroduceDialog dialog = new IntroduceDialog(this, R.style.Translucent_NoTitle);
                dialog.setAnimation(R.anim.dialog_in);
                dialog.setTitleText(getString(R.string.wx_call_friends_pay_guide));
                dialog.setContent(Html.fromHtml("<html><b>1. 什么情况下，可以找" + payName + "" + payName + "" + payName +
                        ""));
                dialog.show();
                break;
            case R.id.instead_pay_call_friends_pay:
                requestFriendsPay();
                break;
        }
    }


    private void requestFriendsPay() {
        // The text watcher already trims the message to 50 characters, so this check only catches
        // text that gets past it.
        if (payMessageEt.getText().toString().length() > 50) {
            ToastUtil.showToast(this, String.format(getString(R.string.word_count_limit_tip), "50"));
        } else {
            LoadingDialog.showLoading(this, "");
            // The server takes controller "c" and action "a" in the outer map; the order fields
            // travel as one JSON string under "val".
            String url = C.BaseUrl;
            Map<String, String> baseBody = new HashMap<>();
            baseBody.put("skey", AppConfig.skey);
            baseBody.put("order_sn", orderNum);
            baseBody.put("amount", payMoney);
            baseBody.put("slogan", payMessageEt.getText().toString());
            Map<String, String> requestBody = new HashMap<>();
            requestBody.put("c", "ZhongjinPayApi");
            requestBody.put("a", "createPayForAnother");
            requestBody.put("val", JsonUtils.toJson(baseBody));
            // The reply comes back to networkCallback with flag 426.
            RequestSender.sendRequest(this, networkCallback, url, 426, requestBody);
        }
    }

    /**
     * Both are set by initShare in onCreate and read only by shareToWeixin.
     */
    private UMSocialService shareService;
    private SocializeListeners.SnsPostListener shareListener;

    /**
     * Registers with WeChat and adds a WeChat handler built from the configured app id and secret.
     * It then fills the share content from the server reply and posts it to WEIXIN with
     * shareListener.
     */
    protected void shareToWeixin(InsteadPaymentResult.DataBean shareBean) {
        WeChatRegistrar.register(this);
        UMWXHandler weChatHandler = new UMWXHandler(this, ShareConfig.getWXAppID(), ShareConfig.getWXAppSecret());
        weChatHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareBean.getShare_content());
        weixinContent.setTitle(shareBean.getShare_title());
        weixinContent.setTargetUrl(shareBean.getShare_url());
        // Uses the reply's share picture value as the image source.
        UMImage localImage = new UMImage(this, shareBean.getShare_picture());
        weixinContent.setShareImage(localImage);
        shareService.setShareMedia(weixinContent);
        shareService.postShare(this, SHARE_MEDIA.WEIXIN, shareListener);
    }

    private void initShare() {
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Both callbacks are empty, so the outcome of a share is not acted on.
        shareListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        };
    }
}
