/*
 * Handles download engine messages on the given Looper. A start message runs DownloadStartAction,
 * and finish or failure messages report the outcome to the server. Ordinary tasks with an app id
 * send one DownloadResultRequest through ServerAgent with the config passed at construction. Tasks
 * of download type 9 or 10 are instead reported per feature on a new thread: split tasks are
 * grouped by feature name into FeatureResult entries. Each entry is sent as its own
 * BundleDownloadResultRequest, and its response goes to BundleDownloadResultCallBack.
 */
package com.huawei.appmarket.service.deamon.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appmarket.service.deamon.bean.BundleDownloadResultCallBack;
import com.huawei.appmarket.service.deamon.bean.BundleDownloadResultRequest;
import com.huawei.appmarket.service.deamon.bean.DownloadReportConfig;
import com.huawei.appmarket.service.deamon.bean.DownloadResultRequest;
import com.tortetia.litegames.AppLogger2;

import java.util.HashMap;
import java.util.Map;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class DownloadResultHandler extends Handler {

    /**
     * Passed with every DownloadResultRequest; the bundle reports do not use it.
     */
    private DownloadReportConfig reportConfig;

    public DownloadResultHandler(Looper looper, DownloadReportConfig reportConfig) {
        super(looper);
        this.reportConfig = reportConfig;
    }

    private static void reportBundleResults(final SessionDownloadTask task) {
        // Each ServerAgent.invokeServer call here returns its response directly, so the calls run
        // on a separate thread rather than this handler's Looper.
        new Thread("bundleDownloadResultReport") {
            @Override
            public void run() {
                BundleDownloadResultCallBack callBack = new BundleDownloadResultCallBack();
                // One request object is reused; each pass overwrites the feature fields before
                // sending, so requests go out one at a time in HashMap iteration order.
                BundleDownloadResultRequest request = new BundleDownloadResultRequest(task);
                HashMap<String, FeatureResult> results = collectFeatureResults(task);

                for (Map.Entry<String, FeatureResult> entry : results.entrySet()) {
                    FeatureResult featureResult = entry.getValue();
                    request.setFeatureName_(entry.getKey());
                    request.setFeatureTarget_(featureResult.target);
                    request.setResult_(featureResult.result);
                    request.setReason_(featureResult.reason);
                    AppLogger2.logInfo("CommonDownloadHandler", new StringBuilder(256)
                            .append("packageName = ").append(task.getPackageName())
                            .append("featureName = ").append(entry.getKey())
                            .append(", featureTarget = ").append(featureResult.target)
                            .append(", result = ").append(featureResult.result)
                            .append(", reason = ").append(featureResult.reason)
                            .toString());
                    // The response is cast to BaseResponseBean and handed to the callback, which
                    // logs only failures.
                    callBack.notifyResult(request, (BaseResponseBean)ServerAgent.invokeServer(request));
                }
            }
        }.start();
    }

    private static HashMap<String, FeatureResult> collectFeatureResults(SessionDownloadTask task) {
        HashMap<String, FeatureResult> results = new HashMap<>();
        for (SplitTask child : task.getSplitTasks()) {
            int childResult = child.getResult();
            // Split tasks with result 1 are skipped, so a feature whose split tasks all have
            // result 1 is not reported.
            if (childResult == 1) {
                continue;
            }
            FeatureResult featureResult = results.get(child.getFeatureName());
            // The first counted split task of a feature sets the target and maps result 0 to 0 and
            // anything else to 1, with no reason.
            if (featureResult == null) {
                featureResult = new FeatureResult();
                featureResult.target = child.getTarget();
                featureResult.result = child.getResult() == 0 ? 0 : 1;
            } else if (child.getResult() == -1) {
                featureResult.result = 1;
                String url = child.getTempFileName();
                featureResult.reason = task.getErrorInfo().toString() + ", url = " + url;
            } else {
                continue;
            }
            results.put(child.getFeatureName(), featureResult);
        }
        return results;
    }

    private void reportDownloadResult(SessionDownloadTask task, int result) {
        if (task == null) {
            return;
        }
        // Types 9 and 10 go to the per-feature report, which does not use result; other tasks are
        // reported only when they have a non-empty app id.
        if (task.getDlType() == 9 || task.getDlType() == 10) {
            reportBundleResults(task);
        } else if (!TextUtils.isEmpty(task.getAppID())) {
            ServerAgent.invokeServer(new DownloadResultRequest(task, result), reportConfig);
        }
    }

    @Override
    public void handleMessage(Message message) {
        Object object = message.obj;
        // Messages whose obj is not a SessionDownloadTask are ignored, whatever their what code.
        if (!(object instanceof SessionDownloadTask)) {
            return;
        }
        SessionDownloadTask task = (SessionDownloadTask)object;
        switch (message.what) {
            // Code 1 starts the task, 4 reports result 0 and 5 reports result -1; other codes do
            // nothing.
            case 1:
                new DownloadStartAction(task).execute();
                break;
            case 4:
                reportDownloadResult(task, 0);
                break;
            case 5:
                reportDownloadResult(task, -1);
                break;
            default:
                break;
        }
    }

    /**
     * Per-feature accumulator whose result is 0 or 1; reason stays null unless a later failing
     * split task sets it.
     */
    private static class FeatureResult {
        private String target;
        private int result;
        private String reason = null;

        private FeatureResult() {
        }
    }
}
