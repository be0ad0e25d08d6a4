// Stand-in for the AGD kit's download requests to the app store. No store app answers here, so a
// request starts no task: it is logged, and the app's status stays "no task".
package com.huawei.appgallery.agd.base.api;

import android.app.Activity;

import com.huawei.appgallery.agd.core.impl.AgdCoreLog;
import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;

public final class AgdManager {
    private static final String TAG = "AgdManager";

    private AgdManager() {
    }

    /**
     * Each request names its store method (start, pause, resume or cancel a task).
     */
    private static void refuse(BaseIPCRequest request, String slotId, String source) {
        AgdCoreLog.INSTANCE.w(TAG, request.getMethod() + " for slot " + slotId + " from " + source
                + ": no app store service reachable, no task started");
    }

    public static void startDownloadTaskV2(Activity activity, BaseIPCRequest request, String slotId,
            String source) {
        refuse(request, slotId, source);
    }

    public static void pauseTask(Activity activity, BaseIPCRequest request, String slotId, String source) {
        refuse(request, slotId, source);
    }

    public static void resumeTask(Activity activity, BaseIPCRequest request, String slotId, String source) {
        refuse(request, slotId, source);
    }

    public static void cancelTask(Activity activity, BaseIPCRequest request, String slotId) {
        refuse(request, slotId, null);
    }
}
