/*
 * Builds a CDN download report from a task's result parameters and passes it to a pluggable
 * ICdnDownloadReporter. cdnReport drops no-network results, getCdnReportData fills the caller's
 * map in place with device, task and split fields, and doReport either sends it at once for a
 * success or hands it to a single-thread executor that adds network diagnostics before sending.
 * The reporter is a static field set through setCdnDownloadReporter; with none set, reports are
 * built but never sent.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.ICdnDownloadReporter;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * CDN数据上报管理类
 *
 */
class  CdnUtils {
    private static final String TAG = "CdnUtils";

    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    /**
     * One worker thread, so diagnostic reports are sent one at a time in submission order and
     * their blocking network checks stay off the caller's thread.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static ICdnDownloadReporter cdnDownloadReporter;

    /**
     * 组装CDN上报数据并上报
     */
    public static void cdnReport(Map<String, String> params, SessionDownloadTask sessionTask,
                                 SplitTask splitTask) {
        // Integer.parseInt throws NumberFormatException when the error code entry is missing or
        // not a number, so callers must always supply it.
        int errorCode = Integer.parseInt(params.get(Constants.ERROR_CODE));
        // 当前无网络不做上报
        if (errorCode == Constants.ErrorCode.DOWNLOAD_NO_ACTIVE_NETWORK) {
            return;
        }

        doReport(getCdnReportData(params, sessionTask, splitTask));
    }

    private static void doReport(final Map<String, String> data) {
        // Reporting is off unless DownloadManager enables it; the map has already been built by
        // this point.
        if (!DownloadManager.getInstance().isNeedCdnReport()) {
            return;
        }
        if (getCdnDownloadReporter() == null
                ) {
            return;
        }

        // 当前上报为下载成功时，排除网络等因素直接上报
        int errorCode = Integer.parseInt(data.get(Constants.ERROR_CODE));
        // A success is sent on the calling thread without any network probing.
        if (errorCode == Constants.ErrorCode.DOWNLOAD_SUCCESS) {
            cdnDownloadReporter.cdnReport(data);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int errorCode = Integer.parseInt(data.get(Constants.ERROR_CODE));
                // Only the five connection-level codes listed in needCheckNet get the reachability
                // flag, DNS config and a fresh Wi-Fi level, which replaces the one
                // getCdnReportData stored.
                if (needCheckNet(errorCode)) {
                    boolean isNetOK = NetworkUtil.isReachable();
                    String wifiSignalLevel = String.valueOf(
                            (NetworkUtil.getWifiSignalLevel(DownloadManager.getInstance().getContext())));
                    data.put(Constants.WIFI_SIGNAL_LEVEL, wifiSignalLevel);
                    String dnsConfig = Utils.getDNSConfig();
                    data.put(Constants.DNS_CONFIG, dnsConfig);
                    data.put(Constants.NET_OK, isNetOK ? "1" : "0");
                    DownloadEngineLog.LOG.i(TAG, "cdnReport, dns:" + dnsConfig + ", isNetOK:"
                            + isNetOK + ", wifiSignalLevel:" + wifiSignalLevel);
                }

                // 当前上报为连接超时或调度失败时上报dns ip信息
                if (errorCode == Constants.ErrorCode.NETWORK_TIMEOUT_EXCEPTION
                        || errorCode == Constants.ErrorCode.DISPATCH_FAILED) {
                    // For a timeout or dispatch failure the host's resolved addresses are appended
                    // to the message, so a message "timeout" becomes "timeout[a,b,]" in
                    // getAddressByHost's format.
                    String domain = data.get(Constants.DOMAIN);
                    if (!StringUtils.isBlank(domain)) {
                        String ipAddressList = getAddressByHost(domain);
                        String errorMessage = data.get(Constants.ERROR_MESSAGE);
                        errorMessage += ipAddressList;
                        data.put(Constants.ERROR_MESSAGE, errorMessage);
                    }
                }
                // Checked again because the reporter may have been replaced or cleared while the
                // job waited in the queue.
                if (getCdnDownloadReporter() != null) {
                    cdnDownloadReporter.cdnReport(data);
                }
            }
        });
    }

    public static String getAddressByHost(String host) {
        // Returns the host's addresses as a bracketed list with a comma after each entry, such as
        // "[x,y,]" for two addresses, or "[]" when the lookup fails; the lookup may block on DNS.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        try {
            InetAddress[] inetAddressArray = InetAddress.getAllByName(host);
            for (InetAddress inetAddress : inetAddressArray) {
                sb.append(inetAddress.getHostAddress());
                sb.append(",");
            }
        } catch (UnknownHostException e) {
            DownloadEngineLog.LOG.e(TAG, "parseHostGetIPAddress " +
                    " UnknownHostException, " + " host = " + host);
        }
        sb.append("]");
        return sb.toString();
    }

    public static ICdnDownloadReporter getCdnDownloadReporter() {
        return cdnDownloadReporter;
    }

    private static Map<String, String> getCdnReportData(Map<String, String> params,
                                                        SessionDownloadTask sessionTask,
                                                        SplitTask splitTask) {
        // Both stay empty when no reporter is set.
        String hcrid = "";
        String businessType = "";
        if (cdnDownloadReporter != null) {
            hcrid = cdnDownloadReporter.getHcrId();
            businessType = cdnDownloadReporter.getBusinessType();
        }
        // The caller's map is filled and returned, not copied, so the caller sees every added
        // field.
        params.put(Constants.HCRID, hcrid);
        params.put(Constants.BUSINESS_TYPE, businessType);
        params.put(Constants.PROBE_TIME, getCurrentTime());
        params.put(Constants.NET_TYPE, Utils.getNetType());
        params.put(Constants.PLMN, Utils.getPLMN());
        // This Wi-Fi level may later be overwritten in doReport for network-related error codes.
        params.put(Constants.WIFI_SIGNAL_LEVEL,
                (String.valueOf(Utils.getWifiSignalStrength())));
        params.put(Constants.RESOURCE_PATH, Constants.RESOURCEPATH_APPDOWNLOAD);
        params.put(Constants.OPERATION_TYPE,
                String.valueOf(Constants.OPTION_BIND_SUCCESS));
        params.put(Constants.CDN_REPORT_VERSION,
                Constants.CDN_REPORT_VERSION_VALUE);

        params.put(Constants.TASK_ID, String.valueOf(sessionTask.getSessionId()));
        params.put(Constants.TASK_PACKAGE_NAME, sessionTask.getPackageName());
        params.put(Constants.TASK_APP_ID, sessionTask.getAppID());
        params.put(Constants.DOWNLOAD_POLICY,
                String.valueOf(sessionTask.getDlPolicy()));
        params.put(Constants.HAS_INTERRUPT,
                sessionTask.getNetState().isInterrupted() ? "1" : "0");

        params.put(Constants.DLTYPE,
                 String.valueOf(sessionTask.getDlType()));
        params.put(Constants.IS_FOREGROUND,
                sessionTask.isForeGroundTask() ? "1" : "0");

        // Finished size is taken from the session task when the caller left it empty or gave "0";
        // a value such as "1024" is kept. A non-numeric value makes Long.parseLong throw.
        String sizeFinished = params.get(Constants.SIZE_FINISHED);
        if (TextUtils.isEmpty(sizeFinished)) {
            params.put(Constants.SIZE_FINISHED,
                    String.valueOf(DownloadUtils.getSessionDownloadTaskSizeFinished(
                                    sessionTask)));
        } else if (!TextUtils.isEmpty(sizeFinished)
                && (Long.parseLong(sizeFinished) == 0)) {
            params.put(Constants.SIZE_FINISHED,
                    String.valueOf(DownloadUtils.getSessionDownloadTaskSizeFinished(
                                    sessionTask)));
        }

        // Without a split task, the size, diff, protocol, domain and URL fields are left out.
        if (splitTask != null) {
            params.put(Constants.TASK_SIZE,
                    String.valueOf(splitTask.getCurrentSize()));
            params.put(Constants.IS_DIFF,
                    splitTask.getCurrentDiffPolicy() == Constants.DL_POLICY_DIFF ? "1" : "0");
            params.put(Constants.HTTP_PROTOCOL,
                    String.valueOf(splitTask.getProtocol()));
            URL url = null;
            try {
                // The download URL wins over the current URL; its host becomes DOMAIN, which
                // doReport resolves for timeout and dispatch failures.
                if (splitTask.getDownloadUrl() != null) {
                    url = new URL(splitTask.getDownloadUrl());
                } else if (splitTask.getCurrentUrl() != null) {
                    url = new URL(splitTask.getCurrentUrl());
                } else {
                    DownloadEngineLog.LOG.d(TAG, "Url and DownloadUrl are null");
                }
                if (url != null) {
                    params.put(Constants.DOMAIN, url.getHost());
                    params.put(Constants.DOWNLOAD_URL, url.toString());
                }
            } catch (MalformedURLException e) {
                // On a malformed URL only the log records it; domain and URL stay absent and the
                // rest of the map is still returned.
                DownloadEngineLog.LOG.e(TAG, "getCdnReportData create url error:" + e.getMessage());
            }
        }
        return params;
    }

    public static String getCurrentTime() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
        // between callers; the time uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    public static boolean isIPAddress(String inputAddress) {
        // Accepts only dotted IPv4 with four parts of 0 to 255, leading zeros allowed, so "007" is
        // a valid part and "256" is not.
        return IPV4_PATTERN.matcher(inputAddress).matches();
    }

    public static void setCdnDownloadReporter(ICdnDownloadReporter cdnDownloadReporter) {
        CdnUtils.cdnDownloadReporter = cdnDownloadReporter;
    }

    /**
     * True only for connection reset, network timeout, connect failure, route failure and
     * unreachable network, the codes for which doReport probes the network.
     */
    private static boolean needCheckNet(int errorCode) {
        switch (errorCode) {
            case Constants.ErrorCode.CONNECTION_RESET :
            case Constants.ErrorCode.NETWORK_TIMEOUT_EXCEPTION :
            case Constants.ErrorCode.CONNECT_FAILED :
            case Constants.ErrorCode.ROUTE_FAILED :
            case Constants.ErrorCode.NETWORK_UNREACHABLE :
                return  true;
            default :
                return false;
        }
    }

}
