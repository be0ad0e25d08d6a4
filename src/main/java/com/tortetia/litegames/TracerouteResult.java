/*
 * Holds one traceroute hop: host, label, IP and elapsed time. Only the IP has a setter, and
 * elapsed time has no getter.
 */
package com.tortetia.litegames;

public class TracerouteResult {
    private String host;

    private float elapsedTime;

    private String ip;

    private String label;

    public TracerouteResult() {}

    public TracerouteResult(String host, String label, String ip, float elapsedTime) {
        this.host = host;
        this.label = label;
        this.ip = ip;
        this.elapsedTime = elapsedTime;
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public String getLabel() {
        return label;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        // The text includes only the IP and elapsed time, under the name TracerouteContainer.
        return "TracerouteContainer [" + "ip=" + ip + ", elapsedTime=" + elapsedTime + "]";
    }
}
