/*
 * Exposes network helpers to script code: starting and cancelling one download and one upload,
 * reading per-uid traffic counters, and finding this app's uid. Each start call first stores the
 * instance's context in ContextHolder, then hands off to the task held in a final field. A later
 * cancel call therefore reaches that same task object.
 */
package com.huawei.hms.petalspeed.expansion;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;

import com.huawei.fastapp.api.module.HmsModuleBase;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.annotation.JSMethod;

import java.util.List;

public class NetCompatModule extends HmsModuleBase {
    public static final String TAG = "NetUtils";

    /**
     * One task per module instance, shared by startDownload and cancelDownload.
     */
    public final DownloadTask downloadTask = new DownloadTask();

    public final UploadTask uploadTask = new UploadTask();

    @JSMethod(promise = false, uiThread = false)
    public void startDownload(Object params, JSCallback callback) {
        // The context is stored again before every download.
        ContextHolder.setContext(mWXSDKInstance.getContext());
        downloadTask.downloadFile(params, callback);
    }

    @JSMethod(promise = false, uiThread = false)
    public void cancelDownload() {
        downloadTask.cancel();
    }

    @JSMethod(promise = false, uiThread = false)
    public String getTotalRxBytes(int uid) {
        // Byte count for the uid as reported by TrafficStats; UNSUPPORTED is turned into "0", so
        // script code always gets a number string.
        long rxCount = TrafficStats.getUidRxBytes(uid);
        if (rxCount == TrafficStats.UNSUPPORTED) {
            return String.valueOf(0);
        }
        return String.valueOf(rxCount);
    }

    @JSMethod(promise = false, uiThread = false)
    public String getTotalTxBytes(int uid) {
        long txCount = TrafficStats.getUidTxBytes(uid);
        if (txCount == TrafficStats.UNSUPPORTED) {
            return String.valueOf(0);
        }
        return String.valueOf(txCount);
    }

    /**
     * Matches this app's process name against the running processes and returns the first uid
     * found, or -1 when the service, the list or a match is missing.
     */
    @JSMethod(promise = false, uiThread = false)
    public int getUid() {
        int uid = -1;
        Context context = mWXSDKInstance.getContext();
        ActivityManager mgr = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        if (mgr == null) {
            return uid;
        }

        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            List<RunningAppProcessInfo> processes = mgr.getRunningAppProcesses();
            if (processes == null || processes.size() == 0) {
                return uid;
            }
            for (RunningAppProcessInfo info : processes) {
                if (info.processName != null && info.processName.equals(appInfo.processName)) {
                    uid = info.uid;
                    break;
                }
            }
        } catch (RuntimeException e) {
            // The uid stays -1 when the process list cannot be read
        }
        return uid;
    }

    @JSMethod(promise = false, uiThread = false)
    public void startUpload(Object params, JSCallback callback) {
        ContextHolder.setContext(mWXSDKInstance.getContext());
        uploadTask.uploadFile(params, callback);
    }

    @JSMethod(promise = false, uiThread = false)
    public void cancelUpload() {
        uploadTask.cancel();
    }
}
