// Stand-in for the device framework's hidden binder interface android.content.pm.IPackageInstallObserver
// (older platforms only; android-all 15 has just IPackageInstallObserver2): the install-result
// callback that PackageManager.installPackage reported to, with its binder Stub.
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    /** Reports the result code of installing packageName. */
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /** Local binder side: a call that arrives through transact() reaches packageInstalled. */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";

        static final int TRANSACTION_PACKAGE_INSTALLED = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPackageInstallObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPackageInstallObserver ? (IPackageInstallObserver) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_PACKAGE_INSTALLED) {
                data.enforceInterface(DESCRIPTOR);
                packageInstalled(data.readString(), data.readInt());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
