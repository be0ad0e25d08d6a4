// Stand-in for the DNS backup SDK's DNSRequest: a host to resolve again after a failure.
package com.huawei.dnsbackup.model;

public class DNSRequest {
    private String domain;
    private String failedIp;
    private String failReason;
    private long timeout;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setFailedIp(String failedIp) {
        this.failedIp = failedIp;
    }

    public String getFailedIp() {
        return failedIp;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }
}
