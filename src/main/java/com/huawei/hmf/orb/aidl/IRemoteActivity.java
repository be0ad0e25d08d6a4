package com.huawei.hmf.orb.aidl;

import android.app.PendingIntent;

import com.huawei.hmf.annotation.NamedMethod;

/**
 * Remote API, registered in RemoteApiFactory under this interface's name, that hands a caller in
 * another process a PendingIntent which opens a module's UI.
 */
public interface IRemoteActivity {

    /**
     * The intent that starts the UI; flag is its request code.
     */
    @NamedMethod("getPendingIntent")
    PendingIntent getPendingIntent(int flag);
}
