// Stand-in for the HMS wireless-acceleration kit's WLACUtil: empty checks, target URLs resolved to
// server IPs (remembering the domain of each), flows of a server info, request JSON and the parsed
// reply of the acceleration server.
package com.huawei.hms.framework.wlac.util;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.FlowProperty;
import com.huawei.hms.framework.wlac.wrap.RequestInfo;
import com.huawei.hms.framework.wlac.wrap.ResponseInfo;
import com.huawei.hms.framework.wlac.wrap.ServerInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WLACUtil {
    private static final String TAG = "WLACUtil";

    /**
     * Server IP to the domain it was resolved from.
     */
    private static final Map<String, String> DOMAINS = new ConcurrentHashMap<>();

    private WLACUtil() {
    }

    /**
     * True for null, an empty text, collection or map.
     */
    public static boolean checkNull(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        return value instanceof Map && ((Map<?, ?>) value).isEmpty();
    }

    /**
     * Every address of the hosts of urls (a URL or a bare host); a host that does not resolve is
     * left out.
     */
    public static List<String> convert2Ip(List<String> urls) {
        List<String> ips = new ArrayList<>();
        if (urls == null) {
            return ips;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            String host = Uri.parse(url).getHost();
            if (host == null) {
                host = url;
            }
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    String ip = address.getHostAddress();
                    if (!ips.contains(ip)) {
                        ips.add(ip);
                    }
                    if (!host.equals(ip)) {
                        DOMAINS.put(ip, host);
                    }
                }
            } catch (UnknownHostException e) {
                Logger.w(TAG, "host not resolved: " + host);
            }
        }
        return ips;
    }

    public static List<FlowProperty> buildFlowProperties(ServerInfo serverInfo) {
        List<FlowProperty> flows = new ArrayList<>();
        if (serverInfo != null) {
            for (String ip : serverInfo.getServerIp()) {
                flows.add(new FlowProperty(ip, DOMAINS.get(ip)));
            }
        }
        return flows;
    }

    /**
     * The same request started again for another reason, in the same model.
     */
    public static AccelerationObject updateObject(AccelerationObject object, String triggerType) {
        AccelerationObject next = new AccelerationObject(object.getController(), object.getServerInfo(),
            object.getAccelerationCallBack(), object.getCallBack(), triggerType);
        next.setModel(object.getModel());
        next.setInstanceId(object.getInstanceId());
        return next;
    }

    /**
     * The request body with the trace id of headers; null (no body) when it cannot be made.
     */
    public static String generateRequestJson(RequestInfo request, Map<String, String> headers) {
        try {
            JSONObject json = request.toJson();
            json.putOpt("traceId", headers == null ? null : headers.get("x-traceId"));
            return json.toString();
        } catch (JSONException e) {
            Logger.w(TAG, "request not made: " + e.getMessage());
            return null;
        }
    }

    public static ResponseInfo parseJsonString(int responseCode, String body) {
        ResponseInfo info = new ResponseInfo();
        info.setResponseCode(responseCode);
        if (TextUtils.isEmpty(body)) {
            return info;
        }
        try {
            JSONObject json = new JSONObject(body);
            info.setResultCode(json.optInt("resultCode", -1));
            info.setAccelerateStatus(json.optInt("accelerateStatus"));
            info.setInstanceId(json.optString("instanceId", null));
            info.setValidTime(json.optLong("validTime"));
            info.setNetworkDetect(json.optBoolean("networkDetect"));
            JSONObject urls = json.optJSONObject("tokenUrls");
            if (urls != null) {
                Iterator<String> keys = urls.keys();
                while (keys.hasNext()) {
                    String scene = keys.next();
                    info.getTokenUrls().put(scene, urls.optString(scene));
                }
            }
        } catch (JSONException e) {
            Logger.w(TAG, "reply not read: " + e.getMessage());
        }
        return info;
    }
}
