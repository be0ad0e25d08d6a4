/*
 * Collects network quality data through NetworkKit when its classes are present. A static block
 * records once, at class load, whether the basic and advanced NetworkKit APIs exist, and the
 * methods that call them check these flags first and fall back to empty results. The single
 * instance lazily initializes NetworkKit through networkKitInit, which init, getQoeInfo and
 * getNetworkMetricsBlocking share. getSignalInfo merges cellular signal readings, OS network
 * capabilities and QoE metrics into one map. getNetworkMetricsBlocking polls request timing data
 * for up to about three seconds.
 */
package com.huawei.hms.framework.wlac.util.networkkit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.ReflectionUtils;
import com.huawei.hms.framework.wlac.client.Controller;
import com.huawei.hms.framework.wlac.client.WlacThread;
import com.huawei.hms.framework.wlac.util.os.OSUtils;
import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.api.advance.AdvanceNetworkKit;
import com.huawei.hms.network.netdiag.qoe.QoeMetrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetworkKit
 */
public class NetworkKitManager {

    /**
     * networkkit advanced api surpport version
     */
    public static final int QOE_NETWORKKIT_ADVANCE_VERSION = 50005300;
    public static final int CONNECT_INFO_NETWORKKIT_ADVANCE_VERSION = 50008301;

    private static final String TAG = "NetworkKit";

    /**
     * Set only by the static block; while false, init and networkKitInit do nothing.
     */
    private static boolean isExistNetworkKitApi = false;
    private static boolean isExistNetworkKitAdvanceApi = false;

    /**
     * Guards NetworkKit.init and is set before the call, so a failing init is not attempted again.
     */
    private boolean isInit = false;

    static {
        if (ReflectionUtils.checkCompatible("com.huawei.hms.network.NetworkKit")) {
            isExistNetworkKitApi = true;
        }
        if (ReflectionUtils.checkCompatible("com.huawei.hms.network.api.advance.AdvanceNetworkKit")) {
            isExistNetworkKitAdvanceApi = true;
        }
    }

    private NetworkKitManager() {
    }

    public static NetworkKitManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Copies LTE readings from NetworkUtil under shorter report keys; getValue turns each missing
     * reading into Integer.MAX_VALUE.
     */
    private Map<String, Integer> getLTESignalInfo() {
        Map<String, Integer> wlanInfo = NetworkUtil.getLteSignalInfo(ContextHolder.getAppContext());
        Map<String, Integer> info = new HashMap<>();
        info.put("rsrq", getValue(wlanInfo, "lteRsrq"));
        info.put("rssi", getValue(wlanInfo, "lteRssi"));
        info.put("rssnr", getValue(wlanInfo, "lteRssnr"));
        info.put("rsrp", getValue(wlanInfo, "lteRsrp"));
        info.put("cqi", getValue(wlanInfo, "lteCqi"));
        info.put("dbm", getValue(wlanInfo, "lteDbm"));
        return info;
    }

    private Map<String, Integer> getNRSignalInfo() {
        Map<String, Integer> nrInfo = NetworkUtil.getNrSignalInfo(ContextHolder.getAppContext());
        Map<String, Integer> info = new HashMap<>();
        info.put("ssrsrp", getValue(nrInfo, "nrSSRsrp"));
        info.put("ssrsrq", getValue(nrInfo, "nrSSRsrq"));
        info.put("sssinr", getValue(nrInfo, "nrSSSinr"));
        info.put("csirsrp", getValue(nrInfo, "nrCSIRsrp"));
        info.put("csirsrq", getValue(nrInfo, "nrCSIRsrq"));
        info.put("csisinr", getValue(nrInfo, "nrCSISinr"));
        info.put("dbm", getValue(nrInfo, "nrDbm"));
        return info;
    }

    /**
     * Returns seven uplink and downlink metrics only when the advanced API exists and the metrics
     * report success. A null or unsuccessful result gives an empty mutable map. A missing API, or
     * anything thrown, gives the immutable empty map.
     */
    private Map<String, Integer> getQoeInfo() {
        try {
            if (isExistNetworkKitAdvanceApi) {
                networkKitInit();
                QoeMetrics qoeMetrics = AdvanceNetworkKit.getInstance().getQoeMetrics();
                Map<String, Integer> info = new HashMap<>();
                if (qoeMetrics != null && qoeMetrics.isSuccess()) {
                    info.put("ulpkglossrate", qoeMetrics.getUlPkgLossRate());
                    info.put("ulrtt", qoeMetrics.getUlRtt());
                    info.put("dlrtt", qoeMetrics.getDlRtt());
                    info.put("ulbandwidth", qoeMetrics.getUlBandwidth());
                    info.put("dlbandwidth", qoeMetrics.getDlBandwidth());
                    info.put("ulrate", qoeMetrics.getUlRate());
                    info.put("dlrate", qoeMetrics.getDlRate());
                }
                return info;
            } else {
                return Collections.emptyMap();
            }
        } catch (Throwable e) {
            Logger.w(TAG, "get qoe info fail");
            return Collections.emptyMap();
        }
    }

    /**
     * Integer.MAX_VALUE stands for a reading absent from the map, and for every key when the map
     * itself is null.
     */
    private int getValue(Map<String, Integer> map, String key) {
        if (map == null || map.get(key) == null) {
            return Integer.MAX_VALUE;
        }
        return map.get(key);
    }

    private void networkKitInit() {
        if (!isExistNetworkKitApi) {
            return;
        }
        if (!isInit) {
            isInit = true;
            NetworkKit.init(ContextHolder.getAppContext(), null);
        }
    }

    /**
     * get network metrics, blocking interface, blocking time 3s
     */
    public JSONArray getNetworkMetricsBlocking(Controller controller) throws InterruptedException {
        try {
            if (!isExistNetworkKitAdvanceApi) {
                // networkkit is not available, get network data fail, return empty array
                return new JSONArray();
            }
            // The controller's thread is checked on each poll, so an interrupt ends the wait with
            // InterruptedException; only JSONException is caught here, so it reaches the caller.
            WlacThread thread = controller.getThread();
            networkKitInit();
            JSONArray jsonMetrics = new JSONArray();
            // block up to 3 seconds until at least 2 network request infos are available
            int totalTime = 0;
            // Time is counted before each poll, so polls happen at counts 300 through 3300: eleven
            // polls with ten 300 ms sleeps. The loop stops earlier as soon as the held array lists
            // at least two finished requests.
            while (totalTime <= 3000) {
                if (thread.isInterrupt()) {
                    throw new InterruptedException();
                }
                totalTime += 300;
                String metrics = AdvanceNetworkKit.getInstance().getNetworkMetrics();
                // An empty response keeps the array from the previous poll; a response without
                // requestFinishedInfo sets it to null, which is returned as is.
                if (!TextUtils.isEmpty(metrics)) {
                    JSONObject networkkitResult = new JSONObject(metrics);
                    jsonMetrics = networkkitResult.optJSONArray("requestFinishedInfo");
                    Logger.v(TAG, "network metrics is " + metrics);
                }
                if (jsonMetrics != null && jsonMetrics.length() >= 2 || totalTime > 3000) {
                    break;
                }
                Thread.sleep(300);
            }
            // A timeout is marked on the shared common info only when the whole wait passed with
            // fewer than two entries.
            if (jsonMetrics != null && jsonMetrics.length() < 2 && totalTime > 3000) {
                controller.getCommonInfo().setNetworkDetectTimeOut(true);
            }
            return jsonMetrics;
        } catch (JSONException e) {
            Logger.e(TAG, "JSON Exception", e);
            return new JSONArray();
        }
    }

    /**
     * get signal info
     */
    public Map<String, Integer> getSignalInfo(String networkType) {
        Context context = ContextHolder.getAppContext();
        if (context != null) {
            Map<String, Integer> connectMap = new LinkedHashMap<>();
            // Any type other than "4G" reads NR values. Later putAll calls win on shared keys, so
            // a capability or QoE value with the same name replaces a signal value.
            connectMap.putAll("4G".equals(networkType) ? getLTESignalInfo() : getNRSignalInfo());
            connectMap.putAll(OSUtils.getNetworkCapabilitiesInfo(context));
            connectMap.putAll(getQoeInfo());
            return connectMap;
        }
        // Without an application context the caller gets null rather than an empty map.
        return null;
    }

    /**
     * init
     */
    public void init(String wlacId) {
        try {
            if (!isExistNetworkKitApi) {
                return;
            }
            // The wlac id is sent only while isInit is still false, so it is written at most once,
            // together with the first NetworkKit.init. Once getQoeInfo or
            // getNetworkMetricsBlocking has initialized NetworkKit, this step is skipped.
            if (!isInit) {
                networkKitInit();
                // write wlac id to networkkit
                JSONObject josn = new JSONObject();
                josn.put("wlacid", wlacId);
                NetworkKit.getInstance().setOptions(josn.toString());
            }
        } catch (Throwable e) {
            Logger.w(TAG, "Set wlac id error");
        }
    }

    /**
     * The JVM creates INSTANCE when LazyHolder is first used, which is the first getInstance call.
     */
    static class LazyHolder {
        static final NetworkKitManager INSTANCE = new NetworkKitManager();
    }
}
