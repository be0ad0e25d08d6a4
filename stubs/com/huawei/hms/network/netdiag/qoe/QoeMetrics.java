// Stand-in for the HMS network kit's QoeMetrics: a measurement of the link's quality. Bandwidths
// come from Android's NetworkCapabilities (kbit/s), round-trip times from the kit's recent
// requests (ms); what cannot be measured here is Integer.MAX_VALUE.
package com.huawei.hms.network.netdiag.qoe;

public class QoeMetrics {
    private final boolean success;
    private final int ulBandwidth;
    private final int dlBandwidth;
    private final int rtt;

    public QoeMetrics(boolean success, int ulBandwidth, int dlBandwidth, int rtt) {
        this.success = success;
        this.ulBandwidth = ulBandwidth;
        this.dlBandwidth = dlBandwidth;
        this.rtt = rtt;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getUlBandwidth() {
        return ulBandwidth;
    }

    public int getDlBandwidth() {
        return dlBandwidth;
    }

    public int getUlRtt() {
        return rtt;
    }

    public int getDlRtt() {
        return rtt;
    }

    public int getUlRate() {
        return Integer.MAX_VALUE;
    }

    public int getDlRate() {
        return Integer.MAX_VALUE;
    }

    public int getUlPkgLossRate() {
        return Integer.MAX_VALUE;
    }
}
