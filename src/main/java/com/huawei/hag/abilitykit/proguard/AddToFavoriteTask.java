/*
 * A prioritised runnable that sends an add-to-favorite request to the bound IJsDataService as
 * command 1010. The request first gets the SDK version fields through appendSdkVersion, and the
 * reply goes to the given callback.
 */
package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

/**
 * 发消息给 famanager，收藏能力
 *
 */

public class AddToFavoriteTask extends PriorityRunnable {
    public final KitServerRemoteManager manager;

    public final String requestJson;

    public final ResponseCallback2<String> callback;

    public AddToFavoriteTask(KitServerRemoteManager manager, int priority, String requestJson,
                             ResponseCallback2<String> callback) {
        super(priority);
        this.manager = manager;
        this.requestJson = requestJson;
        this.callback = callback;
    }

    @Override
    public void run() {
        AbilityKitLog.info("KitServerRemoteManager", "addToFavorite");
        IJsDataService abilityRemoteService = manager.getService();
        // When no service is available nothing is sent, and the callback is never called.
        if (abilityRemoteService != null) {
            abilityRemoteService.dealJsData(1010, manager.appendSdkVersion(requestJson), callback);
        }
    }
}
