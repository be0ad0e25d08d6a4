/*
 * Collects a domain, an IP string and a status map, and renders them as a bracketed multi-line
 * text block for diagnostics.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.Map;

public class IpResult {
    private String domain;
    private String ip;
    private Map<String, Boolean> ipStatus;

    public IpResult(String domain) {
        this.ip = domain;
    }

    public IpResult(String domain, String ip) {
        this.ip = domain;
        this.domain = ip;
    }

    public String getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.domain = ip;
    }

    public void setIpStatus(Map<String, Boolean> ipStatus) {
        this.ipStatus = ipStatus;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // a missing value is stored and printed as "null"
        if (domain == null) {
            domain = "null";
        }
        // For ip "x", domain "y" and a map holding only a=true, the output is "[x]", a line
        // separator, then "[y]:{a:true, }" and a final line separator.
        builder.append("[").append(ip).append("]")
                .append(DiagnoseUtils.LINE_SEPARATOR)
                .append("[").append(domain).append("]:{");
        // A null map prints the failure text inside the braces instead of any entries.
        if (ipStatus == null) {
            builder.append("parse ip failed");
        } else {
            for (Map.Entry<String, Boolean> entry : ipStatus.entrySet()) {
                builder.append(entry.getKey()).append(":").append(entry.getValue()).append(", ");
            }
        }
        builder.append("}").append(DiagnoseUtils.LINE_SEPARATOR);
        return builder.toString();

    }
}
