// Stand-in for the JS bridge SDK's Cache: one cached entry, its value, size in bytes and flag
// (0 for an entry that may be dropped).
package com.huawei.hwCloudJs.support.cache;

public class Cache {
    private final Object value;
    private final long size;
    private final int flag;

    public Cache(Object value, long size, int flag) {
        this.value = value;
        this.size = size;
        this.flag = flag;
    }

    public Object getValue() {
        return value;
    }

    public long getSize() {
        return size;
    }

    public int getFlag() {
        return flag;
    }
}
