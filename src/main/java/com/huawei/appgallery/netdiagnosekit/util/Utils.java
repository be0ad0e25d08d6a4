/*
 * Static helpers for network diagnosis: resolving a URL's host to IP strings with a bounded wait,
 * removing an IP-shaped segment that follows a colon in a URL, probing TCP reachability, writing
 * or deleting a log file, reading a system property, and picking a backup URI from startup data.
 * parseDomain hands the blocking lookup to a worker thread, waits up to five seconds, then reads
 * the result through synchronized accessors. The public methods share no state beyond the
 * constants.
 */
package com.huawei.appgallery.netdiagnosekit.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.huawei.appgallery.netdiagnosekit.NetDiagnoseKitLog;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IStartUpResDataProvider;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.framework.common.SystemPropUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;

/**
 * a utility class for net diagnose
 *
 */

public class Utils {
    private static final String TAG = "Utils";
    private static final int IP_CONNECT_TIMEOUT = 4000;
    private static final int DNS_PARSE_TIMEOUT = 5000;
    /**
     * getCdnBackUpIpToMap returns the uri_ of the first backup entry whose use_ equals this value.
     */
    private static final int CDNBACKDOMAIN_KEY = 9;

    /**
     * 解析域名发送DNS请求时需要用子线程去异步解析 异步方式（需要控制超时，且设置超时间为5s）
     */
    private static class DNSQueryThread extends Thread {
        /**
         * Stays null unless the lookup succeeds, so parseDomain gets null both when resolution
         * fails and when its wait ends first.
         */
        private InetAddress[] inetAddresses;

        private String hostURL;

        DNSQueryThread(String url) {
            hostURL = url;
        }

        /**
         * Synchronized with the getter so a value written on the worker thread is visible to the
         * thread that reads it after join.
         */
        private synchronized void setInetAddresses(InetAddress[] inetAddresses) {
            this.inetAddresses = inetAddresses;
        }

        synchronized InetAddress[] getInetAddresses() {
            return inetAddresses;
        }

        @Override
        public void run() {
            try {
                // This call blocks. An unknown host is only logged and leaves the addresses null.
                InetAddress[] internetAddresses = InetAddress.getAllByName(hostURL);
                setInetAddresses(internetAddresses);
            } catch (UnknownHostException e) {
                NetDiagnoseKitLog.LOG.e(TAG, "DNSQueryThread exception: " + e.toString());
            }
        }
    }

    /**
     * delete old diagnosekit log file
     */
    public static void deleteLogFile(String logFilePath) {
        File oldLogFile = new File(logFilePath);
        if (oldLogFile.exists()) {
            if (!oldLogFile.delete()) {
                NetDiagnoseKitLog.LOG.w(TAG, "old file exist, but delete failed, will try again when log-to-file");
            }
        }
        // Logged even when the file was absent or the delete failed.
        NetDiagnoseKitLog.LOG.i(TAG, "diagnose log deleted: " + logFilePath);
    }

    /**
     * Returns an empty array for empty input, a malformed URL, a failed lookup or a timed-out
     * lookup, and otherwise one textual address per resolved InetAddress.
     */
    public static String[] parseDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return new String[0];
        }
        String hostURL;
        try {
            URL originURL = new URL(url);
            hostURL = originURL.getHost();
        } catch (MalformedURLException e) {
            NetDiagnoseKitLog.LOG.i(TAG, "domain parse failed:" + url + ", exception:" + e.toString());
            return new String[0];
        }

        // parse the ip address using asynchronous dns thread
        DNSQueryThread dnsQueryThread = new DNSQueryThread(hostURL);
        dnsQueryThread.start();

        // join returns after five seconds even if the worker is still running. A result it sets
        // later is never read.
        try {
            // wait for dns thread join
            dnsQueryThread.join(DNS_PARSE_TIMEOUT);
        } catch (InterruptedException e) {
            NetDiagnoseKitLog.LOG.e(TAG, "parse domain exception: " + e.toString());
        }

        InetAddress[] inetAddresses = dnsQueryThread.getInetAddresses();
        String[] result;
        if (inetAddresses == null) {
            // can't parse, ip doesn't exist
            result = new String[0];
        } else {
            result = new String[inetAddresses.length];
            for (int i = 0; i < inetAddresses.length; i++) {
                result[i] = inetAddresses[i].getHostAddress();
            }
        }
        return result;
    }

    public static String preParseDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        url = url.trim();
        String[] splitResult = url.split(":");
        // Segment 0 holds the scheme, so 0 doubles as "no IP segment found".
        int indexOfIp = 0;
        for (int i = 0; i < splitResult.length; i += 1) {
            Matcher matcher = Patterns.IP_ADDRESS
                    .matcher(splitResult[i]);
            if (matcher.matches()) {
                indexOfIp = i;
                break;
            }
        }
        String parseStep = url;
        if (indexOfIp != 0) {
            String ipStr = ":" + splitResult[indexOfIp];
            // replace removes every occurrence of the colon plus the matched segment, not only the
            // first.
            url = parseStep.replace(ipStr, "");
            NetDiagnoseKitLog.LOG.d(TAG,
                    "non-standard domain detected, correcting... before: " + parseStep + ", after: " + url);
        }
        return url;
    }

    /**
     * Returns true only if a TCP connect completes within four seconds. A name that cannot be
     * resolved makes connect throw an IOException, which yields false.
     */
    public static boolean isIPReachable(String host, int port) {
        if (host.isEmpty()) {
            return false;
        }
        Socket socket = new Socket();
        boolean success = true;
        try {
            // set the timeout to 4 seconds
            socket.connect(new InetSocketAddress(host, port), IP_CONNECT_TIMEOUT);
        } catch (IOException e) {
            success = false;
            NetDiagnoseKitLog.LOG.i(TAG,
                    "ip connect failed: " + host + " port: " + port + ", exception:" + e.getClass().getSimpleName());
        } finally {
            try {
                // The socket is closed on both paths. A close failure is logged and does not
                // change the result.
                socket.close();
            } catch (IOException e) {
                NetDiagnoseKitLog.LOG.e(TAG, e.getClass().getSimpleName());
            }
        }
        return success;
    }

    /**
     * FileOutputStream is opened without append, so any existing file contents are replaced by the
     * UTF-8 bytes of info. Failures are only logged.
     */
    public static void logToFile(String info, String filePath) {
        NetDiagnoseKitLog.LOG.i(TAG, "file path:" + filePath);
        File file = new File(filePath);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(info.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            NetDiagnoseKitLog.LOG.e(TAG, "open file failed, " + e.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    NetDiagnoseKitLog.LOG.e(TAG, "close file failed, " + e.toString());
                }
            }
        }
    }

    public static String getSystemProperty(String key, String defValue) {
        // Passes the method name "get" and the class name android.os.SystemProperties to
        // SystemPropUtils, with defValue as the fallback.
        return SystemPropUtils.getProperty("get",
            key, "android.os.SystemProperties", defValue);
    }

    public static String getCdnBackUpIpToMap() {
        // Fetches the startup backup IP list through the ServerReqKit module's
        // IStartUpResDataProvider.
        List<StartupResponse.IPInfo> backUpIps = ComponentRepository.getRepository().lookup("ServerReqKit")
            .create(IStartUpResDataProvider.class).getBackUpIps();
        // A null list returns null without logging. An empty list falls through to the log and
        // returns null.
        if (backUpIps == null) {
            return null;
        }
        for (StartupResponse.IPInfo info : backUpIps) {
            if (info.use_ == CDNBACKDOMAIN_KEY) {
                return info.uri_;
            }
        }
        NetDiagnoseKitLog.LOG.i(TAG, "backup ips does not contain cdn backup ip");
        return null;
    }
}
