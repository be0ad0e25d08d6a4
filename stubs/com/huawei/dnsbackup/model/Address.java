// Stand-in for the DNS backup SDK's Address: one IP address of a host and its record type ("A"
// for IPv4, "AAAA" for IPv6).
package com.huawei.dnsbackup.model;

public class Address {
    private final String address;

    public Address(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return address != null && address.indexOf(':') >= 0 ? "AAAA" : "A";
    }
}
