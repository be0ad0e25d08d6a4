/*
 * Turns a download status or failure map into a CDN report and hands it to the registered
 * StatisticsReporter. report fills the caller's map in place through buildReportData, which adds
 * app, device, network and task fields, plus size, diff and URL details when a SplitTask is given;
 * doReport then delivers it. Code 200 is delivered on the calling thread. Other codes go through a
 * single-thread executor that first adds network diagnostics and resolved addresses, so those
 * reports arrive in submission order. The listener is a static field set by setReportListener and
 * read again at delivery time; with none set, nothing is delivered and hcrid and businessType stay
 * empty.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.downloadengine.api.StatisticsReporter;
import com.tortetia.litegames.AppCodeHelper;
import com.tortetia.litegames.DownloadEngine;
import com.tortetia.litegames.NetworkUtils;
import com.tortetia.litegames.StringUtils3;

import java.net.Inet4Address;
import java.net.Inet6Address;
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

class CdnReporter {
    private static final Pattern ipv4Pattern = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");


    private static StatisticsReporter reportListener;

    /**
     * There is one worker thread, so queued reports run one at a time in the order they were
     * submitted.
     */
    private static ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

    public static void report(final Map<String, String> dcReportMsg, final SessionDownloadTask task, final SplitTask pTask) {
        // errorCode must be present and numeric; a missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException before anything is built. Code 129 returns
        // before the map is touched.
        int errCode = Integer.parseInt(dcReportMsg.get("errorCode"));
        if (errCode == 129) {
            return;
        }
        // buildReportData writes into dcReportMsg itself and returns that same map, so the
        // caller's map gains every added key.
        Map<String, String> reportData = buildReportData(dcReportMsg, task, pTask);
        doReport(reportData);
    }

    private static void doReport(final Map<String, String> dcReportMsg) {
        // Nothing is delivered while the manager is disabled or no listener is registered, but the
        // map has already been filled by buildReportData.
        if (DownloadManager2.getInstance().isEnabled()) {
            StatisticsReporter reporter = getReportListener();
            if (reporter != null) {
                int nErrCode = Integer.parseInt(dcReportMsg.get("errorCode"));
                // A 200 is passed straight through on the caller's thread and skips the
                // diagnostics below; any other code is queued.
                if (nErrCode == 200) {
                    reporter.setCommonParams(dcReportMsg);
                } else {
                    CdnReporter.reportExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            int nErrCode = Integer.parseInt((String) dcReportMsg.get("errorCode"));
                            // For codes 112, 1133, 1135, 1136 and 1137, the wifi level read here
                            // overwrites the one buildReportData stored, and dnsConfig and netOk
                            // ("1" or "0") are added.
                            if (isCdnErrorCode(nErrCode)) {
                                boolean isNetOK = NetworkUtils.isNetworkAvailable();
                                String wifiSignalLevel = String.valueOf(NetworkUtils.getWifiSignalLevel(DownloadManager2.getInstance().getContext()));
                                dcReportMsg.put("wifiSignalLevel", wifiSignalLevel);
                                String dns = DownloadUtils.getDnsConfig();
                                dcReportMsg.put("dnsConfig", dns);
                                dcReportMsg.put("netOk", isNetOK ? "1" : "0");
                                DownloadEngine.INSTANCE.info("CdnUtils", "cdnReport, dns:" + dns + ", isNetOK:" + isNetOK + ", wifiSignalLevel:" + wifiSignalLevel);
                            }

                            if (nErrCode == 112 || nErrCode == 119) {
                                String domain = (String) dcReportMsg.get("domain");
                                if (!StringUtils3.isEmpty(domain)) {
                                    String ips = CdnReporter.resolveHostIps(domain);
                                    String errMsg = (String) dcReportMsg.get("errorMessage") + ips;
                                    dcReportMsg.put("errorMessage", errMsg);
                                }
                            }

                            // The listener is read again at run time, so a listener cleared after
                            // queuing drops this enriched report.
                            StatisticsReporter reporter = CdnReporter.getReportListener();
                            if (reporter != null) {
                                reporter.setCommonParams(dcReportMsg);
                            }
                        }
                    });
                }
            }

        }
    }

    public static String resolveHostIps(String host) {
        StringBuilder ips = new StringBuilder();
        ips.append("[");
        try {
            InetAddress[] addrs = InetAddress.getAllByName(host);

            for (InetAddress inetAddress : addrs) {
                ips.append(inetAddress.getHostAddress()).append(",");
            }
        } catch (UnknownHostException e) {
            DownloadEngine.INSTANCE.error("CdnUtils", "parseHostGetIPAddress  UnknownHostException,  host = " + host);
        }
        ips.append("]");
        return ips.toString();
    }

    public static StatisticsReporter getReportListener() {
        return reportListener;
    }

    /**
     * Each put overwrites any existing key of the same name. task and its net state must be
     * non-null. pTask may be null, which leaves taskSize, isDiff, httpProtocol, code, domain and
     * downloadUrl unset.
     */
    private static Map<String, String> buildReportData(Map<String, String> dcReportMsg, SessionDownloadTask task, SplitTask pTask) {
        String appId = "";
        String appVersion = "";
        if (reportListener != null) {
            appId = reportListener.getAppId();
            appVersion = reportListener.getAppVersion();
        }

        dcReportMsg.put("hcrid", appId);
        dcReportMsg.put("businessType", appVersion);
        dcReportMsg.put("probeTime", getCurrentTime());
        dcReportMsg.put("netType", DownloadUtils.getNetType());
        dcReportMsg.put("mobileInfo", DownloadUtils.getMobileInfo());
        dcReportMsg.put("wifiSignalLevel", String.valueOf(DownloadUtils.getWifiSignalLevel()));
        dcReportMsg.put("resourcePath", "AppDownloadProcess");
        dcReportMsg.put("operationType", String.valueOf(2));
        dcReportMsg.put("cdnReportVersion", "1.3");
        dcReportMsg.put("taskId", String.valueOf(task.getSessionId()));
        dcReportMsg.put("taskPackageName", task.getPackageName());
        dcReportMsg.put("taskAppId", task.getAppID());
        dcReportMsg.put("dlPolicy", String.valueOf(task.getDlPolicy()));
        dcReportMsg.put("hasInterrupt", task.getNetState().hasInterrupt() ? "1" : "0");
        dcReportMsg.put("dlType", String.valueOf(task.getDlType()));
        dcReportMsg.put("isforeground", task.isForeGroundTask() ? "1" : "0");
        dcReportMsg.put("packingType", String.valueOf(task.getPackingType()));
        addIpType(dcReportMsg);

        dcReportMsg.put("netClientType","NetworkKit");
        String sizeFinished = dcReportMsg.get("sizeFinished");
        // A missing, empty or "0" sizeFinished is replaced by the value DownloadProgress computes
        // for the task. Any other value must parse as a long.
        if (TextUtils.isEmpty(sizeFinished) || !TextUtils.isEmpty(sizeFinished) && Long.parseLong(sizeFinished) == 0) {
            dcReportMsg.put("sizeFinished", String.valueOf(DownloadProgress.getFinishedSize(task)));
        }

        if (pTask != null) {
            dcReportMsg.put("taskSize", String.valueOf(pTask.getCurrentSize()));
            dcReportMsg.put("isDiff", pTask.getCurrentDiffPolicy() == 1 ? "1" : "0");
            dcReportMsg.put("httpProtocol", String.valueOf(pTask.getSplitIndex()));
            // code, the value AppCodeHelper returns for the task's package, is added only when the
            // split's diff policy is 1.
            if (pTask.getCurrentDiffPolicy() == 1) {
                dcReportMsg.put("code", String.valueOf(AppCodeHelper.getAppCode(DownloadManager2.getInstance().getContext(), task.getPackageName())));
            }

            // getCurrentUrl takes precedence over getTempFileName. If the chosen value is
            // malformed, domain and downloadUrl stay unset and the other value is not tried.
            URL url = null;

            try {
                if (pTask.getCurrentUrl() != null) {
                    url = new URL(pTask.getCurrentUrl());
                } else if (pTask.getTempFileName() != null) {
                    url = new URL(pTask.getTempFileName());
                } else {
                    DownloadEngine.INSTANCE.debug("CdnUtils", "Url and DownloadUrl are null");
                }

                if (url != null) {
                    dcReportMsg.put("domain", url.getHost());
                    dcReportMsg.put("downloadUrl", url.toString());
                }
            } catch (MalformedURLException e) {
                DownloadEngine.INSTANCE.error("CdnUtils", "getCdnReportData create url error:" + e.getMessage());
            }
        }

        return dcReportMsg;
    }


    public static String getCurrentTime() {
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe. The result is in the default time zone, to the second, with no zone marker.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        return formatter.format(dt);
    }


    public static boolean isIpv4(String ip) {
        return ipv4Pattern.matcher(ip).matches();
    }


    /**
     * 112 also triggers the address lookup in doReport, so a 112 report gets both the network
     * diagnostics and the resolved addresses.
     */
    private static boolean isCdnErrorCode(int errorCode) {
        return errorCode == 112 || errorCode == 1133 || errorCode == 1135 || errorCode == 1136 || errorCode == 1137;
    }


    /**
     * Replaces the shared listener for all later reports, including ones already queued on the
     * executor, since those read it when they run.
     */
    public static void setReportListener(StatisticsReporter listener) {
        reportListener = listener;
    }

    private static void addIpType(Map<String, String> dcReportMsg) {
        String serverIp = dcReportMsg.get("serverIp");
        String[] splitIps = null;
        if (!TextUtils.isEmpty(serverIp)) {
            splitIps = serverIp.split("/");
        }
        if (splitIps != null && splitIps.length != 0 && !TextUtils.isEmpty(splitIps[0])) {
            String ip = splitIps[0];

            try {
                InetAddress serverAddr = InetAddress.getByName(ip);
                if (serverAddr instanceof Inet6Address) {
                    dcReportMsg.put("ipType", "ipv6");
                } else if (serverAddr instanceof Inet4Address) {
                    dcReportMsg.put("ipType", "ipv4");
                }
            } catch (UnknownHostException e) {
                DownloadEngine.INSTANCE.warn("CdnUtils", "tryAddIpType UnknownHostException:" + e.getMessage());
            } catch (Exception e) {
                DownloadEngine.INSTANCE.warn("CdnUtils", "tryAddIpType Exception:" + e.getMessage());
            }
        }

    }
}
