/*
 * Holds one Wi-Fi access point record. bssid and ssid are fixed when it is built, and the other
 * fields are set afterwards through setters.
 */
package com.tortetia.litegames;

public class WifiRecord {
    private String bssid;
    private String ssid;

    public int getConnectState() {
        return connectState;
    }

    public String getSsid() {
        return ssid;
    }

    public int getSecurityType() {
        return securityType;
    }

    public int getRssi() {
        return rssi;
    }

    public String getBssid() {
        return bssid;
    }

    public int getFrequency() {
        return frequency;
    }

    /**
     * These int fields read 0 until their setters are called.
     */
    private int connectState;

    private int securityType;
    private int rssi;
    private int frequency;
    /**
     * scanTime can be set but has no getter here.
     */
    private long scanTime;

    /**
     * Only the identifiers are required; the signal, frequency and state values come later.
     */
    public WifiRecord(String bssid, String ssid) {
        this.bssid = bssid;
        this.ssid = ssid;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
