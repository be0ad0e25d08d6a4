// Stand-in for the Honor power kit adapter (obfuscated name c_2): starts (true) or stops keeping
// resources on for a package, through HuaweiPowerKit's wake lock.
package com.hihonor.android.powerkit.adapter;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.android.powerkit.HuaweiPowerKit;
import com.huawei.android.powerkit.PowerKitConnection;
import com.tortetia.litegames.ServiceConnectionListener;

public class c_2 {
    private final HuaweiPowerKit powerKit;

    public c_2(Context context, final ServiceConnectionListener listener) {
        powerKit = HuaweiPowerKit.getInstance(context, listener == null ? null : new PowerKitConnection() {
            @Override
            public void onServiceConnected() {
                listener.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected() {
                listener.onServiceDisconnected();
            }
        });
    }

    public boolean h(Context context, boolean start, String packageName, int type, long timeMillis, String reason)
            throws RemoteException {
        return start ? powerKit.applyForResourceUse(packageName, type, timeMillis, reason)
            : powerKit.unapplyForResourceUse(packageName, type);
    }
}
