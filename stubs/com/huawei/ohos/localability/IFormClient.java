// Stand-in for the HarmonyOS device framework's IFormClient (ohos local ability SDK): the binder
// interface the form manager service calls back on a form host. The host implements Stub; there is
// no form manager service on Android, so nothing calls it here.
package com.huawei.ohos.localability;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

public interface IFormClient extends IInterface {
    void onFormAcquired(Form form);

    void onFormUpdated(Form form);

    void onFormsUninstalled(List<Long> formIds);

    void onFormStateAcquired(Intent intent, int providerState);

    /**
     * Base of a host's callback binder.
     */
    abstract class Stub extends Binder implements IFormClient {
        private static final String DESCRIPTOR = "com.huawei.ohos.localability.IFormClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
