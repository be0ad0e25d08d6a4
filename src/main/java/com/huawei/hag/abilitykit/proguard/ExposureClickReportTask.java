package com.huawei.hag.abilitykit.proguard;

import com.google.gson.Gson;
import com.huawei.hag.abilitykit.entities.ReceiptMsg;
import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

/**
 * Task that sends an exposure click report through the JS data service
 */
public class ExposureClickReportTask extends PriorityRunnable {
    public final KitServerRemoteManager manager;
    public final ResponseCallback2 callback;
    public final ReceiptMsg receiptMsg;

    /**
     * ExposureClickReportTask constructs
     *
     * @param manager manager
     * @param priority priority
     * @param receiptMsg receiptMsg
     * @param callback callback
     */
    public ExposureClickReportTask(KitServerRemoteManager manager, int priority, ReceiptMsg receiptMsg,
                                   ResponseCallback2 callback) {
        super(priority);
        this.manager = manager;
        this.receiptMsg = receiptMsg;
        this.callback = callback;
    }

    @Override
    public void run() {
        AbilityKitLog.info("KitServerRemoteManager", "exposureClickReport");
        IJsDataService service = manager.getService();
        // With no bound service the click report is dropped silently and callback never fires.
        if (service != null) {
            // Apart from the log text, this service type code is the only difference from the
            // monitor report task.
            int serviceType = 1013;
            // Serialized at run time, so the JSON reflects receiptMsg as it is when the task
            // executes.
            String json = new Gson().toJson(receiptMsg);
            service.dealJsData(serviceType, manager.appendSdkVersion(json), callback);
        }
    }

}
