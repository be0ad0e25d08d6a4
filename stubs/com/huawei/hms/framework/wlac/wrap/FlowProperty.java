// Stand-in for the HMS wireless-acceleration kit's FlowProperty: one flow to accelerate, its
// destination IP and the domain it was resolved from (null when given as an IP).
package com.huawei.hms.framework.wlac.wrap;

public class FlowProperty {
    private final String destIp;

    private final String domainName;

    public FlowProperty(String destIp, String domainName) {
        this.destIp = destIp;
        this.domainName = domainName;
    }

    public String getDestIp() {
        return destIp;
    }

    public String getDomainName() {
        return domainName;
    }
}
