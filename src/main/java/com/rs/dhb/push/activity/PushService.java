/*
 * A bound service that holds the Umeng push state for its clients. onBind enables push and caches
 * the resulting device token. The IPushService binder then lets clients register callbacks that
 * receive that token. It also lets them add or clear tags, which it forwards to PushManager's
 * direct PushAgent helpers using the application context.
 */
package com.rs.dhb.push.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.rs.dhb.IPushService;
import com.rs.dhb.RemotePushCallback;
import com.rs.dhb.push.PushManager;

public class PushService extends Service {

    private String deviceToken;
    /**
     * RemoteCallbackList tracks cross-process callbacks and drops those whose process dies.
     */
    private RemoteCallbackList<RemotePushCallback> callbacks = new RemoteCallbackList<>();

    private Binder binder = new IPushService.PushServiceStub() {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void registerListener(RemotePushCallback callback) throws RemoteException {
            callbacks.register(callback);
            // Each registration re-sends the token to every registered listener, not only the new
            // one; with no token yet, no listener is called. beginBroadcast takes a snapshot that
            // must be closed by finishBroadcast before the next broadcast can begin.
            int size = callbacks.beginBroadcast();
            for (int i = 0; i < size; i++) {
                RemotePushCallback listener = callbacks.getBroadcastItem(i);
                if (listener != null && deviceToken != null) {
                    try {
                        listener.callback(deviceToken);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            callbacks.finishBroadcast();
            Log.e("PushService", "registerListener");
        }

        @Override
        public void unregisterListener(RemotePushCallback callback) throws RemoteException {
            callbacks.unregister(callback);
        }

        @Override
        public void addTags(String[] tags) throws RemoteException {
            PushManager.addTags2(getApplicationContext(), tags);
        }

        @Override
        public void clearTags() throws RemoteException {
            PushManager.clearTags(getApplicationContext());
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The token is refreshed on bind, before the binder is returned, so registerListener only
        // has a value to send after this has run.
        deviceToken = PushManager.enablePush(getApplicationContext());
        Log.e("PushService", "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("PushService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("PushService", "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("PushService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
