/*
 * Sends operation reports to the server by posting a Task4 to WorkQueues.DEFAULT with CONCURRENT
 * dispatch, so neither method waits for the request. The second method adds an extra int to the
 * OperReportRequest. Both pass a null callback, so no result comes back to the caller.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class OperReportHelper {
    //上报操作
    public static void reportOperation(final String uri, final String url, final int resultCode) {
        WorkQueues.DEFAULT.post(WorkDispatcher.DispatchType.CONCURRENT, new Task4() {
            @Override
            public void run() {
                ServerAgent.invokeServer(OperReportRequest.newInstance(uri, url, resultCode), null);
            }
        });
    }

    //上报操作
    public static void reportOperationWithExtra(final String uri, final String url, final int resultCode, final int extra) {
        WorkQueues.DEFAULT.post(WorkDispatcher.DispatchType.CONCURRENT, new Task4() {
            @Override
            public void run() {
                ServerAgent.invokeServer(OperReportRequest.newInstance(uri, url, resultCode, extra), null);
            }
        });
    }
}
