/*
 * Declares loading invite data and sharing it to WeChat or QQ.
 */
package com.rs.dhb.me.presenter;

public interface InvitePresenter
{

    // 加载邀请数据
    void loadInvite();

    // 微信分享
    void shareToWeixin();

    // QQ分享
    void shareToQq();
}
