package com.tortetia.litegames;

import com.huawei.location.nlp.network.request.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the Wi-Fi access points of the latest scans and hands them out newest first (stronger
 * signal first among equally new ones), as WifiInfoComparator orders them.
 */
class WifiScanCache {
    private final List<WifiInfo> wifiInfos = new ArrayList<>();

    synchronized void update(List<WifiInfo> scanResults) {
        wifiInfos.clear();
        if (scanResults != null) {
            wifiInfos.addAll(scanResults);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized List<WifiInfo> getSortedWifiInfos() {
        List<WifiInfo> sorted = new ArrayList<>(wifiInfos);
        Collections.sort(sorted, new WifiInfoComparator(this));
        return sorted;
    }
}
