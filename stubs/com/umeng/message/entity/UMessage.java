// Stand-in for Umeng push's UMessage (not served): a delivered push message; custom is its
// custom payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
