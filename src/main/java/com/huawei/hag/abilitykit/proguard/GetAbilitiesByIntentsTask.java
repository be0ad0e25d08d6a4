/*
 * A prioritised runnable that sends an ability query to the bound IJsDataService as command 1009.
 * The request passes through appendSdkVersion first, and the reply goes to the supplied callback.
 */
package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

/**
 * 发消息给 famanager，查询能力列表
 *
 */

public class GetAbilitiesByIntentsTask extends PriorityRunnable {
    public final KitServerRemoteManager manager;

    public final String requestJson;

    public final ResponseCallback2<String> callback;

    public GetAbilitiesByIntentsTask(KitServerRemoteManager manager, int priority, String requestJson,
                                     ResponseCallback2<String> callback) {
        super(priority);
        this.manager = manager;
        this.requestJson = requestJson;
        this.callback = callback;
    }

    @Override
    public void run() {
        AbilityKitLog.info("KitServerRemoteManager", "getAbilitiesByIntents");
        IJsDataService abilityRemoteService = manager.getService();
        // If getService returns null, the request is dropped silently and the callback never
        // fires.
        if (abilityRemoteService != null) {
            abilityRemoteService.dealJsData(1009, manager.appendSdkVersion(requestJson), callback);
        }
    }
}
