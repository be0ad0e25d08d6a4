package com.huawei.hag.abilitykit.proguard;

import com.google.gson.Gson;
import com.huawei.hag.abilitykit.entities.ReceiptMsg;
import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

/**
 * Task that sends an exposure monitor report through the JS data service
 */
public class ExposureMonitorReportTask extends PriorityRunnable {
    public final KitServerRemoteManager manager;
    public final ResponseCallback2 callback;
    public final ReceiptMsg receiptMsg;

    /**
     * ExposureMonitorReportTask constructs
     *
     * @param manager manager
     * @param priority priority
     * @param receiptMsg receiptMsg
     * @param callback callback
     */
    public ExposureMonitorReportTask(KitServerRemoteManager manager, int priority, ReceiptMsg receiptMsg,
                                     ResponseCallback2 callback) {
        super(priority);
        this.manager = manager;
        this.receiptMsg = receiptMsg;
        this.callback = callback;
    }

    @Override
    public void run() {
        AbilityKitLog.info("KitServerRemoteManager", "exposureMonitorReport");
        IJsDataService service = manager.getService();
        // With no bound service the report is dropped: nothing is sent and the callback is never
        // called.
        if (service != null) {
            int serviceType = 1003;
            // The message is serialized when the task runs, not when it is built, so edits to
            // receiptMsg made before execution are sent.
            String json = new Gson().toJson(receiptMsg);
            service.dealJsData(serviceType, manager.appendSdkVersion(json), callback);
        }
    }

}
