package com.huawei.fastapp.engine.shortcut;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * IShortCutAidlCallback: the binder callback that IShortCutAidlInterface.createShortcut carries
 * across processes. Nothing in the code calls a method on it, so it holds only the binder plumbing.
 */
public interface IShortCutAidlCallback extends IInterface {
    /**
     * Stub class.
     */
    abstract class Stub extends Binder implements IShortCutAidlCallback {
        private static final String DESCRIPTOR = "com.huawei.fastapp.engine.shortcut.IShortCutAidlCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IShortCutAidlCallback, generating a proxy if needed.
         *
         * @param obj IBinder
         * @return IShortCutAidlCallback, null for a null binder
         */
        public static IShortCutAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IShortCutAidlCallback) {
                return (IShortCutAidlCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IShortCutAidlCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
