package com.huawei.fastapp.app.pwa;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.fastapp.app.pwa.bean.PwaManifestBean;

/**
 * Binder interface of the PWA service
 */
public interface IFastAppPwaAidl extends android.os.IInterface {
    /**
     * Every proxy call sends this as the interface token, and enforceInterface in onTransact
     * checks it, so both processes must use the identical string. Changing it on one side makes
     * every call fail. It is also the key used by queryLocalInterface in asInterface.
     */
    String DESCRIPTOR = "com.huawei.fastapp.app.pwa.IFastAppPwaAidl";

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements IFastAppPwaAidl {
        /**
         * Construct the stub
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface finds it through
            // queryLocalInterface and same-process callers get the object directly instead of a
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.fastapp.app.pwa.IFastAppPwaAidl interface,
         * generating a proxy if needed.
         */
        public static IFastAppPwaAidl asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must null-check the
            // result. A callback sent as null by the proxy therefore reaches the implementation as
            // null.
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when the binder lives in this process; then calls run directly
            // with no parceling. Otherwise every call goes through Proxy and a Parcel.
            android.os.IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof IFastAppPwaAidl))) {
                return ((IFastAppPwaAidl) iIn);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is its own binder, so a local implementation can be handed to other
            // processes as is.
            return this;
        }

        /**
         * These codes are the wire protocol. The proxy sends them and onTransact switches on them,
         * so both processes must be built with the same numbering. FIRST_CALL_TRANSACTION is 1, so
         * installPwa is 1 and isSupported is 9. Add new methods at the end, because renumbering or
         * inserting breaks peers built with the older numbering.
         */
        static final int TRANSACTION_installPwa = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isAdded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getManifest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getCachedManifest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getInstallPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isInstalled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_postNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_cancelNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_isSupported = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only user call codes carry the interface token. System codes such as
            // INTERFACE_TRANSACTION arrive without one and would fail this check. A token mismatch
            // throws instead of dispatching.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            // Answers a descriptor query from the binder framework. It must stay ahead of the
            // switch.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                // Each case must read fields in exactly the order the matching Proxy method wrote
                // them after the token. Here that is the presence flag and manifest, then the
                // callback binder.
                case TRANSACTION_installPwa:
                    PwaManifestBean pwaManifestBean;
                    IPwaAidlCallback pwaAidlCallback;
                    pwaManifestBean = _Parcel.readParcelable(data, PwaManifestBean.CREATOR);
                    // A null callback written by the proxy comes back here as null, not as a
                    // Proxy.
                    pwaAidlCallback = IPwaAidlCallback.Stub.asInterface(data.readStrongBinder());
                    this.installPwa(pwaManifestBean, pwaAidlCallback);
                    // writeNoException goes first in every reply. Proxy calls readException before
                    // reading any result, so a result written ahead of it would be misread as an
                    // exception header.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isAdded:
                    java.lang.String urlStr;
                    urlStr = data.readString();

                    boolean addedMark = this.isAdded(urlStr);
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, and the proxy treats any non-zero value as
                    // true.
                    reply.writeInt((addedMark ? 1 : 0));
                    return true;
                case TRANSACTION_getManifest:
                    java.lang.String urlObtainStr;
                    urlObtainStr = data.readString();
                    java.lang.String manifestResult;
                    manifestResult = this.getManifest(urlObtainStr);
                    reply.writeNoException();
                    reply.writeString(manifestResult);
                    return true;
                case TRANSACTION_getCachedManifest:
                    java.lang.String urlCacheStr;
                    urlCacheStr = data.readString();
                    java.lang.String localManifestStr;
                    localManifestStr = this.getCachedManifest(urlCacheStr);
                    reply.writeNoException();
                    reply.writeString(localManifestStr);
                    return true;
                case TRANSACTION_getInstallPath:
                    java.lang.String urlInstallStr;
                    urlInstallStr = data.readString();
                    java.lang.String installPathStr;
                    installPathStr = this.getInstallPath(urlInstallStr);
                    reply.writeNoException();
                    reply.writeString(installPathStr);
                    return true;
                case TRANSACTION_isInstalled:
                    java.lang.String installedPkg;
                    installedPkg = data.readString();
                    boolean installedMark;
                    installedMark = this.isInstalled(installedPkg);
                    reply.writeNoException();
                    reply.writeInt((installedMark ? 1 : 0));
                    return true;
                // Read order here is pkgName, tag, id, presence flag plus Notification, channelId,
                // then the callback binder. Adding a field means changing this case and
                // Proxy.postNotification together.
                case TRANSACTION_postNotification:
                    java.lang.String pkgName;
                    java.lang.String tag;
                    int id;
                    android.app.Notification notify;
                    java.lang.String channelId;
                    IPwaAidlCallback postNotificationCallback;
                    pkgName = data.readString();
                    tag = data.readString();
                    id = data.readInt();
                    notify = _Parcel.readParcelable(data, android.app.Notification.CREATOR);
                    channelId = data.readString();
                    postNotificationCallback = IPwaAidlCallback.Stub.asInterface(data.readStrongBinder());
                    this.postNotification(pkgName, tag, id, notify, channelId, postNotificationCallback);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelNotification:
                    java.lang.String cancelPkg;
                    cancelPkg = data.readString();
                    java.lang.String cancelTag;
                    cancelTag = data.readString();
                    int canldid;
                    canldid = data.readInt();
                    IPwaAidlCallback cancelCallback;
                    cancelCallback = IPwaAidlCallback.Stub.asInterface(data.readStrongBinder());
                    this.cancelNotification(cancelPkg, cancelTag, canldid, cancelCallback);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isSupported:
                    java.lang.String url;
                    url = data.readString();
                    boolean support = this.isSupported(url);
                    reply.writeNoException();
                    reply.writeInt(support ? 1 : 0);
                    return true;
                default:
                    break;
            }
            // Unknown codes go to Binder, which handles the remaining system transactions and
            // returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side view of a remote binder. Each method packs its arguments into a Parcel,
         * makes a blocking transact, then unpacks the reply.
         */
        private static class Proxy implements IFastAppPwaAidl {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, not this, so passing the proxy on in another call
                // forwards the original service binder.
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Description: install PWA
             *
             * @param pwaManifestBean Pwa InputParam
             * @param pwaAidlCallback callback
             */
            @Override
            public void installPwa(PwaManifestBean pwaManifestBean, IPwaAidlCallback pwaAidlCallback)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                // The finally block returns both parcels to the pool even when transact or
                // readException throws. Without it, pooled parcels would leak.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(data, pwaManifestBean, 0);
                    data.writeStrongInterface(pwaAidlCallback);
                    // Flags 0 make this a synchronous call: the calling thread blocks until the
                    // service's onTransact returns.
                    remote.transact(Stub.TRANSACTION_installPwa, data, reply, 0);
                    // Rethrows an exception written into the reply by the remote side. It must
                    // come before reading any result.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Description:check whether a PWA is added
             *
             * @param urlStr PWA url
             * @return true if already added
             */
            @Override
            public boolean isAdded(java.lang.String urlStr) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean isAdded;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(urlStr);
                    remote.transact(Stub.TRANSACTION_isAdded, data, reply, 0);
                    reply.readException();
                    // Mirrors reply.writeInt(addedMark ? 1 : 0) in onTransact.
                    isAdded = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isAdded;
            }

            /**
             * Description:get manifest by pwa url
             *
             * @param urlStr manifest url
             * @return manifest string
             */
            @Override
            public java.lang.String getManifest(java.lang.String urlStr) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                java.lang.String manifest;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(urlStr);
                    remote.transact(Stub.TRANSACTION_getManifest, data, reply, 0);
                    reply.readException();
                    manifest = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return manifest;
            }

            /**
             * Description:get cached manifest by pwa url
             *
             * @param url manifest url
             * @return manifest string
             */
            @Override
            public java.lang.String getCachedManifest(java.lang.String url) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                java.lang.String cachedManifest;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(Stub.TRANSACTION_getCachedManifest, data, reply, 0);
                    reply.readException();
                    cachedManifest = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return cachedManifest;
            }

            /**
             * Description:get rpk installed path by pwa url
             *
             * @param url manifest url
             * @return install path
             */
            @Override
            public java.lang.String getInstallPath(java.lang.String url) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                java.lang.String installPath;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(Stub.TRANSACTION_getInstallPath, data, reply, 0);
                    reply.readException();
                    installPath = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return installPath;
            }

            /**
             * Description:check whether a PWA is installed
             *
             * @param pkg packageName
             * @return true if already installed
             */
            @Override
            public boolean isInstalled(java.lang.String pkg) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean isInstalled;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    remote.transact(Stub.TRANSACTION_isInstalled, data, reply, 0);
                    reply.readException();

                    isInstalled = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isInstalled;
            }

            /**
             * Description:post a notification to notification bar.
             *
             * @param pkgName         package name
             * @param tag             notification tag
             * @param id              ID number
             * @param notify          notify content
             * @param channelId       notification channel ID
             * @param pwaAidlCallback call back
             */
            @Override
            public void postNotification(java.lang.String pkgName, java.lang.String tag, int id,
                                         android.app.Notification notify, java.lang.String channelId,
                                         IPwaAidlCallback pwaAidlCallback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeString(tag);
                    data.writeInt(id);
                    // A null notification writes a lone 0 flag; otherwise a 1 flag is followed by
                    // the Notification. onTransact reads the flag before deciding whether to
                    // create one.
                    _Parcel.writeParcelable(data, notify, 0);
                    data.writeString(channelId);
                    data.writeStrongInterface(pwaAidlCallback);
                    remote.transact(Stub.TRANSACTION_postNotification, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Description:cancel a notification in notification bar.
             *
             * @param pkgName         package name
             * @param tag             notification tag
             * @param id              ID number
             * @param pwaAidlCallback call back
             */
            @Override
            public void cancelNotification(java.lang.String pkgName, java.lang.String tag, int id,
                                           IPwaAidlCallback pwaAidlCallback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    data.writeString(tag);
                    data.writeInt(id);
                    data.writeStrongInterface(pwaAidlCallback);
                    remote.transact(Stub.TRANSACTION_cancelNotification, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Description: check whether a url supported by fastapp pwa
             *
             * @param url manifest url
             * @return true if supported
             */
            @Override
            public boolean isSupported(java.lang.String url) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean isSupported;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(Stub.TRANSACTION_isSupported, data, reply, 0);
                    reply.readException();
                    isSupported = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isSupported;
            }
        }
    }


    /**
     * Description: install PWA
     *
     * @param pIn      Pwa InputParam
     * @param callback callback
     */
    void installPwa(PwaManifestBean pIn, IPwaAidlCallback callback) throws android.os.RemoteException;

    /**
     * Description:check whether a PWA is added
     *
     * @param pIn PWA url
     * @return true if already added
     */
    boolean isAdded(java.lang.String pIn) throws android.os.RemoteException;

    /**
     * Description:get manifest by pwa url
     *
     * @param pIn manifest url
     * @return manifest string
     */
    java.lang.String getManifest(java.lang.String pIn) throws android.os.RemoteException;

    /**
     * Description:get cached manifest by pwa url
     *
     * @param pIn manifest url
     * @return manifest string
     */
    java.lang.String getCachedManifest(java.lang.String pIn) throws android.os.RemoteException;

    /**
     * Description:get rpk installed path by pwa url
     *
     * @param pIn manifest url
     * @return install path
     */
    java.lang.String getInstallPath(java.lang.String pIn) throws android.os.RemoteException;

    /**
     * Description:check whether a PWA is installed
     *
     * @param pIn packageName
     * @return true if already installed
     */
    boolean isInstalled(java.lang.String pIn) throws android.os.RemoteException;

    /**
     * Description:post a notification to notification bar.
     *
     * @param pkgName   package name
     * @param tag       notification tag
     * @param id        ID number
     * @param notify    notify content
     * @param channelId notification channel ID
     * @param callback  call back
     */
    void postNotification(java.lang.String pkgName, java.lang.String tag, int id, android.app.Notification notify,
            java.lang.String channelId, IPwaAidlCallback callback) throws android.os.RemoteException;

    /**
     * Description:cancel a notification in notification bar.
     *
     * @param pkgName  package name
     * @param tag      notification tag
     * @param id       ID number
     * @param callback call back
     */
    void cancelNotification(java.lang.String pkgName, java.lang.String tag, int id, IPwaAidlCallback callback)
            throws android.os.RemoteException;

    /**
     * Description: check whether a url supported by fastapp pwa
     *
     * @param url manifest url
     * @return true if supported
     */
    boolean isSupported(java.lang.String url) throws android.os.RemoteException;

    /**
     * _Parcel is util class to write or read Parcelable
     */
    class _Parcel {
        /**
         * write a nullable Parcelable, preceded by a presence flag
         *
         * @param <T>  Parcelable type
         * @param many target Parcel
         * @param out  value to write
         * @param flag parcelable flags
         */
        private static <T extends Parcelable> void writeParcelable(Parcel many, T out, int flag) {
            // The flag lets null cross the binder: a null value writes just the int 0. So whatever
            // this writes must be read with readParcelable, and the reverse. Example: a null
            // manifest bean adds only 4 bytes (one int) to the parcel.
            if (out != null) {
                many.writeInt(1);
                out.writeToParcel(many, flag);
            } else {
                many.writeInt(0);
            }
        }

        /**
         * read a nullable Parcelable written by writeParcelable
         *
         * @param <T>    Parcelable type
         * @param stream source Parcel
         * @param obj    creator of the value
         * @return the value, or null if none was written
         */
        private static <T> T readParcelable(Parcel stream, Parcelable.Creator<T> obj) {
            // Any non-zero flag means a value follows. The creator then consumes exactly the bytes
            // writeToParcel produced, which keeps the later fields aligned.
            if (stream.readInt() != 0) {
                return obj.createFromParcel(stream);
            }
            return null;
        }
    }

    /**
     * No-op implementation: void methods do nothing, queries return false or null, and asBinder
     * returns null, so this object cannot be passed across processes.
     */
    class Default implements IFastAppPwaAidl {
        /**
         * Description: install PWA
         *
         * @param pIn      Pwa InputParam
         * @param callback callback
         */
        @Override
        public void installPwa(PwaManifestBean pIn, IPwaAidlCallback callback)
                throws android.os.RemoteException {
        }

        /**
         * Description:check whether a PWA is added
         *
         * @param pIn PWA url
         * @return true if already added
         */
        @Override
        public boolean isAdded(java.lang.String pIn) throws android.os.RemoteException {
            return false;
        }

        /**
         * Description:get manifest by pwa url
         *
         * @param pIn manifest url
         * @return manifest string
         */
        @Override
        public java.lang.String getManifest(java.lang.String pIn) throws android.os.RemoteException {
            return null;
        }

        /**
         * Description:get cached manifest by pwa url
         *
         * @param pIn manifest url
         * @return manifest string
         */
        @Override
        public java.lang.String getCachedManifest(java.lang.String pIn) throws android.os.RemoteException {
            return null;
        }

        /**
         * Description:get rpk installed path by pwa url
         *
         * @param pIn manifest url
         * @return install path
         */
        @Override
        public java.lang.String getInstallPath(java.lang.String pIn) throws android.os.RemoteException {
            return null;
        }

        /**
         * Description:check whether a PWA is installed
         *
         * @param pIn packageName
         * @return true if already installed
         */
        @Override
        public boolean isInstalled(java.lang.String pIn) throws android.os.RemoteException {
            return false;
        }

        /**
         * Description:post a notification to notification bar.
         *
         * @param pkgName   package name
         * @param tag       notification tag
         * @param id        ID number
         * @param notify    notify content
         * @param channelId notification channel ID
         * @param callback  call back
         */
        @Override
        public void postNotification(String pkgName, String tag, int id, android.app.Notification notify,
            String channelId, IPwaAidlCallback callback) throws RemoteException {
        }

        @Override
        public void cancelNotification(String pkgName, String tag, int id, IPwaAidlCallback callback)
            throws RemoteException {
        }

        @Override
        public boolean isSupported(String url) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
