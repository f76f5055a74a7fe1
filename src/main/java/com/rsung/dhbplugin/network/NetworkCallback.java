package com.rsung.dhbplugin.network;

/**
 * Answer of a network request. The int is the request id the caller handed to the sender;
 * both methods are called on the main thread.
 */
public interface NetworkCallback {

    void networkSuccess(int requestCode, Object result);

    void networkFailure(int requestCode, Object result);
}
