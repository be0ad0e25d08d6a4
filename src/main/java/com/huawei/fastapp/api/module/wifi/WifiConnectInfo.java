/*
 * Read-only snapshot of a Wi-Fi connection, assembled through the Builder and turned into a
 * fastjson object by toJson. The builder's five fields are copied into the private constructor, so
 * values never set stay null, false or 0.
 */
package com.huawei.fastapp.api.module.wifi;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

public class WifiConnectInfo {
    private static final String TAG = "WifiConnectInfo";

    private String bssid;

    private boolean secure;

    private int signalStrength;

    private int state;

    private String ssid;

    /**
     * Copies the builder's values at build time, so later setter calls on the same builder don't
     * change this object.
     */
    private WifiConnectInfo(Builder builder) {
        this.ssid = builder.ssid;
        this.bssid = builder.bssid;
        this.secure = builder.secure;
        this.signalStrength = builder.signalStrength;
        this.state = builder.state;
    }

    /**
     * Each setter returns the builder itself so calls can be chained; build can be called more
     * than once, and each call makes a new object.
     */
    static class Builder {
        private String bssid;

        private boolean secure;

        private int signalStrength;

        private int state;

        private String ssid;

        /**
         * WifiConnectInfo Builder SetBssid.
         *
         * @param bssid bssid
         * @return WifiConnectInfo.Builder
         */
        public Builder setBssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public WifiConnectInfo build() {
            return new WifiConnectInfo(this);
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

        public Builder setState(int state) {
            this.state = state;
            return this;
        }
    }

    /**
     * Convert this object into json object.
     *
     * @return json object
     */
    public JSONObject toJson() {
        // Keys are SSID, BSSID, secure, signalStrength and state; if a put throws, a warning is
        // logged and the object is returned with only the keys written before the failure.
        JSONObject connectInfoJson = new JSONObject();
        try {
            connectInfoJson.put("SSID", this.ssid);
            connectInfoJson.put("BSSID", this.bssid);
            connectInfoJson.put("secure", Boolean.valueOf(this.secure));
            connectInfoJson.put("signalStrength", Integer.valueOf(this.signalStrength));
            connectInfoJson.put("state", Integer.valueOf(this.state));
        } catch (JSONException | com.alibaba.fastjson2.JSONException
            | ClassCastException exception) {
            FastLogUtils.w(TAG, "make connect info json exception.");
        }
        return connectInfoJson;
    }
}
