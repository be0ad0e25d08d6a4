// Stand-in for the DNS backup SDK's DNSQueryResult: the addresses found, with a return code
// (0 success).
package com.huawei.dnsbackup.model;

import java.util.ArrayList;
import java.util.List;

public class DNSQueryResult {
    private final long ret;
    private final List<Address> addressList;

    public DNSQueryResult(long ret, List<Address> addressList) {
        this.ret = ret;
        this.addressList = new ArrayList<>(addressList);
    }

    public long getRet() {
        return ret;
    }

    public List<Address> getAddressList() {
        return addressList;
    }
}
