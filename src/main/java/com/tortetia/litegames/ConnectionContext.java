package com.tortetia.litegames;

import android.os.IBinder;

import com.huawei.hmf.orb.aidl.AidlService;

/**
 * A bound connection to a module host: the calling app's id and package, and the host's service.
 */
public class ConnectionContext {
    private final String appId;

    private final String packageName;

    private final AidlService service;

    /**
     * @param binder the binder the host handed to onServiceConnected
     */
    public ConnectionContext(String appId, String packageName, IBinder binder) {
        this.appId = appId;
        this.packageName = packageName;
        this.service = AidlService.Stub.asInterface(binder);
    }

    public String getAppID() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public AidlService getService() {
        return service;
    }
}
