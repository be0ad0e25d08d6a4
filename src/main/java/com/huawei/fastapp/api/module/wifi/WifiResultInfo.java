/*
 * Describes one Wi-Fi scan result and converts results into fastjson objects. The Builder collects
 * SSID, BSSID, the security flag, signal strength and frequency, and build copies them into a new
 * instance. toJson flattens one instance, and the static listToJson wraps a list of such objects
 * under a wifiList key.
 */
package com.huawei.fastapp.api.module.wifi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

public class WifiResultInfo {
    private static final String TAG = "WifiResultInfo";

    private String bssid;

    private int frequency;

    private boolean secure;

    private int signalStrength;

    private String ssid;

    /**
     * Copies the builder's values once, so later setter calls on that builder don't affect this
     * instance.
     */
    private WifiResultInfo(Builder builder) {
        this.ssid = builder.ssid;
        this.bssid = builder.bssid;
        this.secure = builder.secure;
        this.signalStrength = builder.signalStrength;
        this.frequency = builder.frequency;
    }

    /**
     * Each setter returns the builder for chaining; fields never set stay null, false or 0.
     */
    static class Builder {
        private String bssid;

        private int frequency;

        private boolean secure;

        private int signalStrength;

        private String ssid;

        /**
         * Builder
         *
         * @param bssid bssid
         * @return WifiResultInfo.Builder
         */
        public Builder setBssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public WifiResultInfo build() {
            return new WifiResultInfo(this);
        }

        public Builder setFrequency(int frequency) {
            this.frequency = frequency;
            return this;
        }

        public Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public Builder setSignalStrength(int signalStrength) {
            this.signalStrength = signalStrength;
            return this;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }
    }

    /**
     * List转Json
     *
     * @param wifiList List
     * @return JSONObject
     */
    public static JSONObject listToJson(List<JSONObject> wifiList) {
        // A null or empty list still produces {"wifiList": []}; otherwise the elements are added
        // in list order as the same objects, not copies.
        JSONArray wifiJSONArray = new JSONArray();
        if (wifiList != null && wifiList.size() > 0) {
            for (JSONObject info : wifiList) {
                wifiJSONArray.add(info);
            }
        }
        JSONObject wifiJSONObject = new JSONObject();
        try {
            wifiJSONObject.put("wifiList", wifiJSONArray);
        } catch (JSONException | com.alibaba.fastjson2.JSONException
            | ClassCastException exception) {
            FastLogUtils.w(TAG, "Convert to json failed!");
        }
        return wifiJSONObject;
    }

    /**
     * ToJson
     *
     * @return JSONObject
     */
    public JSONObject toJson() {
        // Same layout as WifiConnectInfo.toJson except that frequency replaces state; on an
        // exception, the keys written so far are kept and a warning is logged.
        JSONObject scanResultJson = new JSONObject();
        try {
            scanResultJson.put("SSID", this.ssid);
            scanResultJson.put("BSSID", this.bssid);
            scanResultJson.put("secure", Boolean.valueOf(this.secure));
            scanResultJson.put("signalStrength", Integer.valueOf(this.signalStrength));
            scanResultJson.put("frequency", Integer.valueOf(this.frequency));
        } catch (JSONException | com.alibaba.fastjson2.JSONException
            | ClassCastException exception) {
            FastLogUtils.w(TAG, "make scan result json exception.");
        }
        return scanResultJson;
    }
}
