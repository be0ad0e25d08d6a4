/*
 * Supplies an IBinder; as written, getBinder always returns null.
 */
package com.huawei.gamebox;

import android.os.IBinder;

public class BinderProvider {
    public IBinder getBinder() {
        return null;
    }
}
