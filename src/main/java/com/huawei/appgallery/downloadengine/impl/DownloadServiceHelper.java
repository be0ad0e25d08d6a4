/*
 * Hands a task's session id to DownloadService, first by startService and, when that throws
 * IllegalStateException, by binding to the service. While a bind is pending, session ids wait in
 * taskSesionIdList and are passed to doDownload once DownloadConnection receives the binder. The
 * bound service and the connection are static and shared by all callers; TaskIdsLock guards the
 * waiting ids and connectLock guards the connection. Each bind path sends an operationBIReport
 * whose option value marks the path taken: 1 queued, 2 drained on connect, 3 service already
 * bound.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.ICdnDownloadReporter;
import com.tortetia.litegames.DownloadEngine;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class DownloadServiceHelper {
    private static DownloadConnection connection = null;
    /**
     * Set by onServiceConnected and cleared on disconnect or unbind; volatile so the unlocked
     * check in startDownloadByBind sees the latest value.
     */
    private static volatile DownloadService service = null;
    private static Object TaskIdsLock = new byte[0];
    private static Object connectLock = new byte[0];
    private static ICdnDownloadReporter reporter = CdnUtils.getCdnDownloadReporter();
    private static List<String> taskList = new LinkedList();
    /**
     * Session ids waiting for the bind; only touched under TaskIdsLock.
     */
    private static List<Long> taskSesionIdList = new LinkedList();

    /**
     * If the binder cast fails it logs and returns, and queued ids stay in place.
     */
    static class DownloadConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DownloadEngine.INSTANCE.i("HiAppDownload", "DownloadService onServiceConnected");
            try {
                DownloadServiceHelper.service = ((DownloadService.ServiceBinder) iBinder).getService();
            } catch (Exception e) {
                DownloadEngine.INSTANCE.e("HiAppDownload", "DownloadService binder error");
                return;
            }
            int size;
            // service is set before this lock is taken, so a caller queuing under the same lock
            // either sees service set and calls doDownload itself, or adds its id before this
            // drain runs; either way no id is left behind.
            synchronized (DownloadServiceHelper.TaskIdsLock) {
                for (Long sessionId : DownloadServiceHelper.taskSesionIdList) {
                    DownloadServiceHelper.service.doDownload(sessionId.longValue());
                }
                size = DownloadServiceHelper.taskSesionIdList.size();
                DownloadServiceHelper.taskSesionIdList.clear();
            }
            if (DownloadServiceHelper.reporter != null) {
                LinkedHashMap reportArgs = new LinkedHashMap();
                // errorMsg carries the number of ids drained, e.g. "2" when two downloads waited
                // for the bind.
                reportArgs.put("errorMsg", String.valueOf(size));
                reportArgs.put("errorCode", String.valueOf(0));
                reportArgs.put("option", String.valueOf(2));
                DownloadServiceHelper.reporter.operationBIReport("038", reportArgs);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            DownloadEngine.INSTANCE.i("HiAppDownload", "DownloadService onServiceDisconnected");
            // Queued ids are left untouched; the next successful bind drains them.
            DownloadServiceHelper.service = null;
            synchronized (DownloadServiceHelper.connectLock) {
                DownloadServiceHelper.connection = null;
            }
        }
    }

    /**
     * startService is tried first; only an IllegalStateException switches to binding, and other
     * exceptions propagate.
     */
    public static void startDownload(SessionDownloadTask sessionDownloadTask) {
        try {
            startDownloadByService(sessionDownloadTask);
        } catch (IllegalStateException e) {
            DownloadEngine.INSTANCE.w("HiAppDownload", "startDownloadByNormal exception:" + e.getMessage());
            startDownloadByBind(sessionDownloadTask);
        }
    }

    private static void startDownloadByBind(SessionDownloadTask sessionDownloadTask) {
        DownloadEngine.INSTANCE.i("HiAppDownload", "DownloadServiceHelper startDownloadByBind");
        Intent intent = new Intent(DownloadManager.getInstance().getContext(), DownloadService.class);
        intent.putExtra("package", sessionDownloadTask.getPackageName());
        intent.putExtra("sessionId", sessionDownloadTask.getSessionId());
        // With no bound service yet, the id is queued and a bind is requested, reusing any
        // existing connection object.
        if (service == null) {
            if (reporter != null) {
                LinkedHashMap reportArgs = new LinkedHashMap();
                reportArgs.put("errorMsg", "");
                reportArgs.put("errorCode", String.valueOf(0));
                reportArgs.put("option", String.valueOf(1));
                reporter.operationBIReport("038", reportArgs);
            }
            synchronized (TaskIdsLock) {
                // Re-read under TaskIdsLock because onServiceConnected may have set service since
                // the unlocked check.
                DownloadService current = service;
                if (current != null) {
                    current.doDownload(sessionDownloadTask.getSessionId());
                    return;
                }
                taskSesionIdList.add(Long.valueOf(sessionDownloadTask.getSessionId()));
            }
            synchronized (connectLock) {
                if (connection == null) {
                    connection = new DownloadConnection();
                }
                // bindService is called on every queued request while unbound, even when a bind is
                // already pending.
                DownloadManager.getInstance().getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
            return;
        }
        if (reporter != null) {
            LinkedHashMap reportArgs = new LinkedHashMap();
            reportArgs.put("errorMsg", "");
            reportArgs.put("errorCode", String.valueOf(0));
            reportArgs.put("option", String.valueOf(3));
            reporter.operationBIReport("038", reportArgs);
        }
        service.doDownload(sessionDownloadTask.getSessionId());
    }

    /**
     * Only the session id is sent; the bind path's intent also carries the package name.
     */
    private static void startDownloadByService(SessionDownloadTask sessionDownloadTask) {
        DownloadEngine.INSTANCE.i("HiAppDownload", "DownloadServiceHelper startDownloadByNormal");
        Intent intent = new Intent(DownloadManager.getInstance().getContext(), DownloadService.class);
        intent.putExtra("sessionId", sessionDownloadTask.getSessionId());
        DownloadManager.getInstance().getContext().startService(intent);
    }

    /**
     * Does nothing if never bound; service and connection are cleared even when unbindService
     * throws.
     */
    public static void unbind() {
        synchronized (connectLock) {
            if (connection != null) {
                DownloadEngine.INSTANCE.i("HiAppDownload", "DownloadServiceHelper unbind");
                try {
                    DownloadManager.getInstance().getContext().unbindService(connection);
                } catch (Exception e) {
                    DownloadEngine.INSTANCE.e("HiAppDownload", "failed to unbind service");
                }
                service = null;
                connection = null;
            }
        }
    }
}
