// Stand-in for Umeng push's IUmengCallback (not served): result of enabling/disabling push.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
