// Stand-in for Netease NIM's StatusCode (not served): the IM login state.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /**
     * Only three states; the SDK's enum has more, such as NET_BROKEN and KICKOUT.
     */
    UNLOGIN, LOGINING, LOGINED
}
