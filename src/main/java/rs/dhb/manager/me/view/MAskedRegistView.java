package rs.dhb.manager.me.view;

/**
 * 邀请注册页面
 */
public interface MAskedRegistView {

    void showLoding();

    /** code 邀请码，nuber 已注册的客户数，str1 分享链接，str2 分享图片 */
    void showData(String code, String nuber, String str1, String str2);
}
