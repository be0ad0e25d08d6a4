package com.huawei.appmarket.sdk.foundation.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Backup name resolution for requests whose DNS lookup failed. Every address list a host resolves
 * to is kept, in memory and in preferences, as that host's backup; when a lookup fails the host
 * is resolved again and, failing that, its last known addresses are handed back.
 */
public final class DNSUtil {
    private static final String TAG = "DNSUtil";

    private static final String PREF_NAME = "dns_backup_ips";

    private static final String IP_SEPARATOR = ",";

    /**
     * Code of a failure where the host name could not be resolved.
     */
    public static final int CODE_UNKNOWN_HOST = 1;

    /**
     * Code of a failure where the resolved address could not be reached, so it may be stale.
     */
    public static final int CODE_UNREACHABLE = 2;

    private static final Map<String, List<String>> BACKUP_IPS = new ConcurrentHashMap<>();

    private DNSUtil() {
    }

    /**
     * Loads the backup addresses kept from earlier runs.
     */
    public static void initDNSIP() {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                BACKUP_IPS.put(entry.getKey(), Arrays.asList(((String) value).split(IP_SEPARATOR)));
            }
        }
        HiAppLog.i(TAG, "backup ips loaded, hosts = " + BACKUP_IPS.size());
    }

    /**
     * @param defaultCode the code returned when the failure is no name resolution failure
     * @param e the failure of a request, or one of its causes
     * @return CODE_UNKNOWN_HOST or CODE_UNREACHABLE when backup addresses may help, else defaultCode
     */
    public static int getDnkeeperCode(int defaultCode, Exception e) {
        Throwable cause = e;
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return CODE_UNKNOWN_HOST;
            }
            if (cause instanceof NoRouteToHostException || cause instanceof ConnectException) {
                return CODE_UNREACHABLE;
            }
            cause = cause.getCause();
        }
        return defaultCode;
    }

    /**
     * @return the addresses to try for host after the failure e with the given code; empty when
     * there are none
     */
    public static List<String> tryGetIpByDNSBackupLists(String host, Exception e, int code) {
        if (TextUtils.isEmpty(host) || code <= 0) {
            return new ArrayList<>();
        }
        HiAppLog.i(TAG, "backup lookup, code = " + code + ", failure = "
            + (e == null ? "" : e.getClass().getSimpleName()));
        List<String> ips = resolve(host);
        if (ips.isEmpty()) {
            List<String> backup = BACKUP_IPS.get(host);
            if (backup != null) {
                ips.addAll(backup);
            }
        }
        return ips;
    }

    /**
     * @return the first backup address of host, or null when there is none
     */
    public static String getIpByDNSBackup(String host, Exception e) {
        List<String> ips = tryGetIpByDNSBackupLists(host, e, getDnkeeperCode(0, e));
        return ips.isEmpty() ? null : ips.get(0);
    }

    /**
     * @param url the address whose host failed
     * @param delayMs how long the caller waited before asking, for the log only
     * @return url with its host replaced by each backup address in turn
     */
    public static List<String> getNewUrlByDNSBackup(String url, long delayMs, Exception e) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(url)) {
            return urls;
        }
        String host = Uri.parse(url).getHost();
        HiAppLog.i(TAG, "new urls by backup after " + delayMs + " ms");
        for (String ip : tryGetIpByDNSBackupLists(host, e, getDnkeeperCode(0, e))) {
            urls.add(replaceDomainWithIp(url, ip));
        }
        return urls;
    }

    /**
     * @return url with its host replaced by ip; url itself when either is empty
     */
    public static String replaceDomainWithIp(String url, String ip) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ip)) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        String target = ip.indexOf(':') >= 0 && !ip.startsWith("[") ? "[" + ip + "]" : ip;
        return url.replaceFirst(Pattern.quote(host), target);
    }

    /**
     * Resolves host and keeps the answer as its backup; empty when it does not resolve.
     */
    private static List<String> resolve(String host) {
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                ips.add(address.getHostAddress());
            }
        } catch (UnknownHostException | SecurityException ex) {
            HiAppLog.w(TAG, "resolve failed: " + ex.getClass().getSimpleName());
            return ips;
        }
        if (!ips.isEmpty()) {
            BACKUP_IPS.put(host, Collections.unmodifiableList(new ArrayList<>(ips)));
            SharedPreferences sp = getPreferences();
            if (sp != null) {
                sp.edit().putString(host, TextUtils.join(IP_SEPARATOR, ips)).apply();
            }
        }
        return ips;
    }

    private static SharedPreferences getPreferences() {
        Context context = ApplicationWrapper.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
