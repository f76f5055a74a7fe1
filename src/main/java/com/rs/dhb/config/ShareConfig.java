/*
 * The getters return fixed literal app ids and secrets for WeChat and QQ sharing; nothing is read
 * from configuration at runtime.
 */
package com.rs.dhb.config;

/**
 * 分享用的第三方平台账号（微信、QQ），在各平台申请后填入
 */
public class ShareConfig {

    public static String getWXAppID() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getWXAppSecret() {
        return "YOUR_WECHAT_APP_SECRET";
    }

    public static String getQQAppID() {
        return "YOUR_QQ_APP_ID";
    }

    public static String getQQAppSecret() {
        return "YOUR_QQ_APP_KEY";
    }
}
