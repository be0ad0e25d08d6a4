// Stand-in for the HMS wireless-acceleration kit's AppInfo: source IP and device attestation of the
// deprecated start calls.
package com.huawei.hms.framework.wlac.wrap;

public class AppInfo {
    private String sourceIp;

    private String deviceCertificate;

    private String keyAtestation;

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }

    public String getKeyAtestation() {
        return keyAtestation;
    }

    public void setKeyAtestation(String keyAtestation) {
        this.keyAtestation = keyAtestation;
    }
}
