// Stand-in for Umeng share's SocializeException (not served): an authorisation or share error.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
