package com.tortetia.litegames;

import com.huawei.location.nlp.network.request.wifi.WifiInfo;

import java.util.Comparator;

// Orders newer entries first; for equal times, stronger signal first. Nulls go last.
class WifiInfoComparator implements Comparator {
    /**
     * The cache argument is ignored.
     */
    WifiInfoComparator(WifiScanCache cache) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: elements that are not WifiInfo throw ClassCastException here.
        WifiInfo wifiInfo = (WifiInfo) o1;
        WifiInfo wifiInfo2 = (WifiInfo) o2;
        if (wifiInfo == null && wifiInfo2 == null) {
            return 0;
        }
        if (wifiInfo == null) {
            return 1;
        }
        if (wifiInfo2 == null) {
            return -1;
        }
        if (wifiInfo.getTime() > wifiInfo2.getTime()) {
            return -1;
        }
        if (wifiInfo.getTime() == wifiInfo2.getTime()) {
            if (wifiInfo.getRssi() > wifiInfo2.getRssi()) {
                return -1;
            }
            if (wifiInfo.getRssi() == wifiInfo2.getRssi()) {
                return 0;
            }
        }
        // Reached when o1 is older, or equally old with a weaker signal.
        return 1;
    }
}
