// Stand-in for the HMS wireless-acceleration kit's ServerInfo: the device's source IP, the server
// addresses whose flows are accelerated and the network asked for.
package com.huawei.hms.framework.wlac.wrap;

import java.util.ArrayList;
import java.util.List;

public class ServerInfo {
    private String sourceIp;

    private List<String> serverIp = new ArrayList<>();

    private ExpectNetwork expectNetwork;

    private boolean enableLocalIP;

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public List<String> getServerIp() {
        return serverIp;
    }

    public void setServerIp(List<String> serverIp) {
        this.serverIp = serverIp == null ? new ArrayList<String>() : serverIp;
    }

    public ExpectNetwork getExpectNetwork() {
        return expectNetwork;
    }

    public void setExpectNetwork(ExpectNetwork expectNetwork) {
        this.expectNetwork = expectNetwork;
    }

    public boolean isEnableLocalIP() {
        return enableLocalIP;
    }

    public void setEnableLocalIP(boolean enableLocalIP) {
        this.enableLocalIP = enableLocalIP;
    }
}
