/*
 * Declares the push service contract plus a Binder stub. The stub registers itself under
 * DESCRIPTOR, and asInterface only looks up that local registration: it returns the stub when the
 * binder was created in this process, and null for a null binder or one without a local interface
 * under this descriptor.
 */
package com.rs.dhb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 推送服务（PushService）的接口：登记 / 注销设备号回调，添加、清除推送标签。
 * PushService 与应用在同一进程，asInterface 取回的就是服务里的 PushServiceStub
 */
public interface IPushService extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void registerListener(RemotePushCallback callback) throws RemoteException;

    void unregisterListener(RemotePushCallback callback) throws RemoteException;

    void addTags(String[] tags) throws RemoteException;

    void clearTags() throws RemoteException;

    abstract class PushServiceStub extends Binder implements IPushService {
        private static final String DESCRIPTOR = "com.rs.dhb.IPushService";

        public PushServiceStub() {
            // attachInterface records this object under DESCRIPTOR so that queryLocalInterface on
            // the same binder hands it back.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushService asInterface(IBinder binder) {
            // The cast only runs on what queryLocalInterface returns; a binder with no local
            // IPushService under this descriptor yields null.
            return binder == null ? null : (IPushService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
