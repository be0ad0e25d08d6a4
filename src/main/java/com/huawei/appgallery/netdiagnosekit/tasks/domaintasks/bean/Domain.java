/*
 * Holds one domain's key, its address and a map from IP strings to boolean flags, and prints them
 * as text. The tasks create it with a key, or with a key and an address, and may later set the
 * address and the map; toString then renders all three, with a fallback note when the map was
 * never set.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.bean;

import androidx.annotation.NonNull;

import java.util.Map;

public class Domain {
    private String domainKey;
    private String addr;
    private Map<String, Boolean> ipMap;

    public Domain(String domainKey) {
        this.domainKey = domainKey;
    }

    public Domain(String domainKey, String addr) {
        this.domainKey = domainKey;
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }

    public String getDomainKey() {
        return domainKey;
    }

    public Map<String, Boolean> getIpMap() {
        return ipMap;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setIpMap(Map<String, Boolean> ipMap) {
        this.ipMap = ipMap;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The "null" text is written back into the field, so after toString runs, getAddr returns
        // the string "null" instead of null.
        addr = addr == null ? "null" : addr;
        builder.append("[").append(domainKey).append("]\n");
        builder.append("[").append(addr).append("]:{");
        // An unset map prints "parse ip failed" in place of entries.
        if (ipMap == null) {
            builder.append("parse ip failed");
        } else {
            for (Map.Entry<String, Boolean> entry : ipMap.entrySet()) {
                builder.append(entry.getKey()).append(":")
                        .append(entry.getValue()).append(", ");
            }
        }
        builder.append("}\n");
        return builder.toString();
    }
}
