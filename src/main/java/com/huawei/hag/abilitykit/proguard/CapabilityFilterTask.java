/*
 * Background job that gets the presenter's IJsDataService, which may block while the service
 * binds. It sends request code 1007 with the service name, with the SDK version appended by the
 * presenter, and passes the caller's callback for the reply.
 */
package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

/**
 * capabilityFilter 任务
 */
public class CapabilityFilterTask extends PriorityRunnable {
    public final ResponseCallback2 callback;

    public final String serviceName;

    public final KitServerRemoteManager presenter;

    public CapabilityFilterTask(KitServerRemoteManager presenter, int level, String serviceName,
        ResponseCallback2 callback) {
        super(level);
        this.presenter = presenter;
        this.serviceName = serviceName;
        this.callback = callback;
    }

    @Override
    public void run() {
        AbilityKitLog.info("KitServerRemoteManager", "filterAndCheckAbilityByCapability");
        IJsDataService iJsDataService = presenter.getService();
        // When no service can be obtained, nothing is sent and the callback is never called.
        if (iJsDataService != null) {
            iJsDataService.dealJsData(1007, presenter.appendSdkVersion(serviceName),
                callback);
        }
    }
}
