// Stand-in for the HMS location lite SDK's WifiInfo: one scanned access point sent in a network
// location request (when it was seen and its signal strength).
package com.huawei.location.nlp.network.request.wifi;

public class WifiInfo {
    private final String mac;

    private final long time;

    private final int rssi;

    public WifiInfo(String mac, long time, int rssi) {
        this.mac = mac;
        this.time = time;
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public long getTime() {
        return time;
    }

    public int getRssi() {
        return rssi;
    }
}
