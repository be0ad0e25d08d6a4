// Stand-in for the HMS network kit's AdvanceNetworkKit: the link quality (from Android's
// ConnectivityManager) and the metrics of the kit's last finished requests.
package com.huawei.hms.network.api.advance;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.netdiag.qoe.QoeMetrics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;

public class AdvanceNetworkKit {
    private static final AdvanceNetworkKit INSTANCE = new AdvanceNetworkKit();
    private static final int KEPT = 10;

    private final Deque<JSONObject> finished = new ArrayDeque<>();

    public static AdvanceNetworkKit getInstance() {
        return INSTANCE;
    }

    /** Called by the kit's HttpClient for each finished request. */
    public synchronized void onRequestFinished(String url, int code, long tookMillis) {
        JSONObject info = new JSONObject();
        try {
            info.put("url", url).put("code", code).put("ttfb", tookMillis).put("finishTime", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        finished.addLast(info);
        while (finished.size() > KEPT) {
            finished.removeFirst();
        }
    }

    /** {"requestFinishedInfo": [...]} of the last requests, or "" when there were none. */
    public synchronized String getNetworkMetrics() {
        if (finished.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject().put("requestFinishedInfo", new JSONArray(finished)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public synchronized QoeMetrics getQoeMetrics() {
        Context context = NetworkKit.getContext();
        ConnectivityManager cm = context == null ? null : context.getSystemService(ConnectivityManager.class);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null) {
            return new QoeMetrics(false, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        long total = 0;
        for (JSONObject info : finished) {
            total += info.optLong("ttfb");
        }
        int rtt = finished.isEmpty() ? Integer.MAX_VALUE : (int) (total / finished.size());
        return new QoeMetrics(true, caps.getLinkUpstreamBandwidthKbps(), caps.getLinkDownstreamBandwidthKbps(), rtt);
    }
}
