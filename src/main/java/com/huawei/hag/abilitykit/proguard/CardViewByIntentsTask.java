package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

/**
 * Task that requests card views for the given intents through the JS data service
 */
public class CardViewByIntentsTask extends PriorityRunnable {
    public final KitServerRemoteManager manager;
    public final ResponseCallback2 callback;
    public final String intents;

    /**
     * CardViewByIntentsTask constructs
     *
     * @param manager manager
     * @param priority priority
     * @param intents intents
     * @param callback callback
     */
    public CardViewByIntentsTask(KitServerRemoteManager manager, int priority, String intents,
                                 ResponseCallback2 callback) {
        super(priority);
        this.manager = manager;
        this.intents = intents;
        this.callback = callback;
    }

    @Override
    public void run() {
        AbilityKitLog.info("KitServerRemoteManager", "getCardViewByIntents");
        IJsDataService service = manager.getService();
        // No bound service means no request and no callback, so a caller waiting on callback gets
        // nothing.
        if (service != null) {
            int serviceType = 1006;
            // intents is sent as given, without the Gson step the report tasks use; only the SDK
            // version is appended.
            service.dealJsData(serviceType, manager.appendSdkVersion(intents), callback);
        }
    }

}
