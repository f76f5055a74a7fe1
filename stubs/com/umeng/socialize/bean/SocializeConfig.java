// Stand-in for Umeng share's SocializeConfig (not served): the service's settings (Sina callback URL).
package com.umeng.socialize.bean;

public class SocializeConfig {
    private String sinaCallbackUrl;

    public void setSinaCallbackUrl(String url) {
        this.sinaCallbackUrl = url;
    }

    public String getSinaCallbackUrl() {
        return sinaCallbackUrl;
    }
}
