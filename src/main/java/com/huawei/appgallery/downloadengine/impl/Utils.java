/*
 * Static helpers for the download engine: closing streams quietly, deleting a session task's
 * files, running work on the global concurrent queue, reading the app version and the device's DNS
 * servers, and reading URL query parameters. sendMessage logs a task's state and posts it to the
 * DownloadManager handler, and removeTask clears a task from the manager, the DAO and the disk.
 * Network type, carrier code and Wi-Fi signal level are cached in static fields; each set method
 * fills one field from the device and the matching get method only returns it. Until a set method
 * has run, its getter returns an empty string or 0.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tortetia.litegames.OperatorCodeUtils;
import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeUri;
import com.huawei.secure.android.common.util.SafeString;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

class Utils {
    private static final String TAG = "Utils";

    /**
     * Labels that setNetType stores in netType, one for each network class that NetworkUtil
     * reports.
     */
    private static final String WIFI = "NET_WIFI";
    private static final String NET_2G = "NET_2G";
    private static final String NET_3G = "NET_3G";
    private static final String NET_4G = "NET_4G";
    private static final String NET_5G = "NET_5G";
    private static final String UNKNOWN = "NET_UNKNOWN";

    /**
     * Cached by setWifiSignalStrength; -1 means no Wi-Fi or no context.
     */
    private static int wifiSignalStrength;
    private static String netType = "";
    private static String plmn = "";

    /**
     * A null argument is ignored; an IOException or RuntimeException from close is logged and not
     * rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DownloadEngineLog.LOG.e(TAG, "Closeable exception:" + e.getMessage());
            } catch (RuntimeException e) {
                DownloadEngineLog.LOG.e(TAG, "Closeable exception:" + e.getMessage());
            }
        }
    }

    /**
     * A missing file is skipped silently, and a failed delete is only logged, so callers never see
     * an error.
     */
    public static void deleteFile(String file) {
        File f = new File(file);
        if (f.exists() && !f.delete()) {
            DownloadEngineLog.LOG.w("HiAppDownload", "delete file failed");
        }
    }

    /**
     * Removes the folder that holds the first split's download file. For a path ending in
     * "/abc/base.apk", dirPath is the same path ending in "/abc". Paths containing "files/tmp" or
     * "files/external" are skipped, and so are a null task and a task without splits.
     */
    private static void deleteSessionTaskDir(SessionDownloadTask task) {
        String file = null;
        if (null != task && !task.getSplitTasks().isEmpty()) {
            file = task.getSplitTasks().get(0).getDownloadPath();
        }
        if (!TextUtils.isEmpty(file) && !file.contains("files/tmp") && !file.contains("files/external")) {
            String dirPath = file.substring(0, file.lastIndexOf("/"));
            if (new File(dirPath).exists()) {
                deleteFile(dirPath);
            }
        }
    }

    /**
     * Both the in-progress download path and the final file path are removed, each only when set
     * and present on disk.
     */
    private static void deleteSplitTaskFile(SplitTask task) {
        if (!TextUtils.isEmpty(task.getDownloadPath()) && new File(task.getDownloadPath()).exists()) {
            deleteFile(task.getDownloadPath());
        }
        if (!TextUtils.isEmpty(task.getFilepath()) && new File(task.getFilepath()).exists()) {
            deleteFile(task.getFilepath());
        }
    }

    /**
     * A null runnable is ignored; otherwise it runs later on a worker of the global queue, not on
     * the caller's thread.
     */
    public static void dispatchGlobalConcurrent(final Runnable runnable) {
        if (runnable != null) {
            DispatchQueue.GLOBAL.async(DispatchQoS.CONCURRENT, new DispatchBlock() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    /**
     * Returns the literal string "null", not a null reference, when the package cannot be found.
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DownloadEngineLog.LOG.e(TAG, "catch a NameNotFoundException");
            versionName = "null";
        }
        return versionName;
    }

    /**
     * android.os.SystemProperties.get is reached through reflection. Blank values and repeats are
     * skipped, and the first-seen order is kept. On any reflection failure the servers collected
     * so far are returned, which may be an empty list.
     */
    private static List<String> getDNS() {
        List<String> servers = new ArrayList<>();
        try {
            Method method = Class.forName(
                    "android.os.SystemProperties").getMethod("get", new Class[] { String.class });
            for (String prop : new String[] { "net.dns1", "net.dns2", "net.dns3", "net.dns4" }) {
                String value = (String) method.invoke(null, new Object[] { prop });
                if (!StringUtils.isBlank(value) && !servers.contains(value)) {
                    servers.add(value);
                }
            }
        } catch (ClassNotFoundException e) {
            DownloadEngineLog.LOG.e(TAG, "getDNS exception", e);
        } catch (NoSuchMethodException e) {
            DownloadEngineLog.LOG.e(TAG, "getDNS exception", e);
        } catch (IllegalAccessException e) {
            DownloadEngineLog.LOG.e(TAG, "getDNS exception", e);
        } catch (InvocationTargetException e) {
            DownloadEngineLog.LOG.e(TAG, "getDNS exception", e);
        }
        return servers;
    }

    public static String getDNSConfig() {
        List<String> dnsList = getDNS();
        String dns;
        StringBuilder ips = new StringBuilder();
        for (String ip : dnsList) {
            ips.append(ip).append(";");
        }
        dns = ips.toString();
        if (dns.length() > 0) {
            dns = SafeString.substring(dns, 0, dns.length() - 1);
        } else {
            dns = "null";
        }
        return dns;
    }

    /**
     * Returns the full printed stack trace, including causes, as one string.
     */
    public static String getDetailInfoFromException(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String getNetType() {
        return netType;
    }

    public static String getPLMN() {
        return plmn;
    }

    /**
     * Never returns null: a null uri, an empty key, a missing or empty value and any exception all
     * give "".
     */
    public static String getQueryParameter(Uri uri, String key) {
        if (uri != null) {
            if (TextUtils.isEmpty(key)) {
                return "";
            }
            try {
                String value = SafeUri.getQueryParameter(uri, key);
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                return value;
            } catch (Exception e) {
                DownloadEngineLog.LOG.e(TAG, "catch an exception in getQueryParameter");
                return "";
            }
        }
        return "";
    }

    /**
     * The status is passed in separately so the logged value matches the one the caller sends.
     */
    private static String getTaskState(SessionDownloadTask task, int state) {
        return new StringBuffer().append("sendMessage: package = ").append(task.getPackageName())
                .append(", interrupted = ").append(task.isInterrupted())
                .append(", interrupted reason = ").append(task.interruptReason_)
                .append(", status = ").append(state)
                .append(", progress = ").append(task.getProgress())
                .toString();
    }

    public static int getWifiSignalStrength() {
        return wifiSignalStrength;
    }

    public static boolean isDebug() {
        boolean debuggable = false;
        try {
            // ApplicationInfo.FLAG_DEBUGGABLE
            if ((DownloadManager.getInstance().getContext().getApplicationInfo().flags & 2) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
        }
        return debuggable;
    }

    /**
     * True only in a debuggable build with MockConfigure configured and when state equals its mock
     * code. A release build never mocks.
     */
    public static boolean isMock(int state) {
        if (!isDebug() || !MockConfigure.getInstance().isConfigured()) {
            return false;
        }
        if (state == MockConfigure.getInstance().getMockCode()) {
            return true;
        }
        return false;
    }

    /**
     * Creates a new SecureRandom on each call; the result covers the full int range, negatives
     * included.
     */
    public static int nextInt() {
        return new SecureRandom().nextInt();
    }

    /**
     * The task is first removed from the manager and the database, then its split files are
     * deleted. The directory goes last, because File.delete only removes an empty directory.
     */
    public static void removeTask(SessionDownloadTask task) {
        DownloadManager.getInstance().removeTask(task);
        SessionDownloadDAO.getInstance().deleteTask(task);
        for (SplitTask splitTask : task.getSplitTasks()) {
            deleteSplitTaskFile(splitTask);
        }
        deleteSessionTaskDir(task);
    }

    /**
     * Replaces every "subsource=<value>" text with "subsource=null", so "...?subsource=abc&x=1"
     * becomes "...?subsource=null&x=1". The URL is returned unchanged when the parameter is absent
     * or empty, and null is returned on any exception.
     */
    public static String replaceSubSourceInUrl(String url) {
        String subSource;
        try {
            Uri uri = Uri.parse(url);
            String queryParameter = getQueryParameter(uri, "subsource");
            if (TextUtils.isEmpty(queryParameter)) {
                subSource = url;
            } else {
                subSource = url.replace("subsource=" + queryParameter, "subsource=null");
            }
        } catch (Exception e) {
            subSource = null;
            DownloadEngineLog.LOG.e(TAG, "replaceSubSourceInUrl error!");
        }
        return subSource;
    }

    public static void sendMessage(SessionDownloadTask task) {
        // Locking on the task makes the logged status and the posted status the same value for
        // writers that also lock on the task.
        synchronized (task) {
            DownloadEngineLog.LOG.i("HiAppDownload", getTaskState(task, task.getStatus()));
            Handler handler = DownloadManager.getInstance().getHandler();
            if (handler != null) {
                // The message's what field is the status and its obj is the task; with no handler,
                // nothing is sent.
                handler.sendMessage(handler.obtainMessage(task.getStatus(), task));
            }
        }
    }

    public static void setNetType() {
        Context context = DownloadManager.getInstance().getContext();
        if (context == null) {
            netType = UNKNOWN;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            // A missing or disconnected network counts as NET_UNKNOWN even if a network type could
            // be read.
            if (info == null || !info.isConnected()) {
                netType = UNKNOWN;
                return;
            }
            // NetworkUtil codes 1 to 5 map to Wi-Fi, 2G, 3G, 4G and 5G; 0 and any other code give
            // NET_UNKNOWN.
            switch (NetworkUtil.getNetworkType(info)) {
                case 0:
                    netType = UNKNOWN;
                    break;
                case 1:
                    netType = WIFI;
                    break;
                case 2:
                    netType = NET_2G;
                    break;
                case 3:
                    netType = NET_3G;
                    break;
                case 4:
                    netType = NET_4G;
                    break;
                case 5:
                    netType = NET_5G;
                    break;
                default:
                    netType = UNKNOWN;
                    break;
            }
        } else {
            netType = UNKNOWN;
        }
    }

    public static void setPLMN() {
        plmn = OperatorCodeUtils.getSimOperator();
        if (TextUtils.isEmpty(plmn)) {
            // The fallback is "UNKNOWN", not the NET_UNKNOWN label used for the network type.
            plmn = "UNKNOWN";
        }
    }

    public static void setWifiSignalStrength() {
        // Reset first so a value from an earlier Wi-Fi session is not kept once Wi-Fi is gone.
        wifiSignalStrength = -1;
        Context context = DownloadManager.getInstance().getContext();
        if (context != null && NetworkUtil.isWifiConntection(context)) {
            wifiSignalStrength = NetworkUtil.getWifiSignalLevel(context);
        }
    }
}
