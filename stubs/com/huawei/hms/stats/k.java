// Stand-in for an HMS stats config item (obfuscated as k): two flags and the item's value
// (j(): null when the item holds none).
package com.huawei.hms.stats;

public final class k {
    private final boolean flag;

    private final boolean otherFlag;

    private final j value;

    public k(boolean flag, boolean otherFlag, j value) {
        this.flag = flag;
        this.otherFlag = otherFlag;
        this.value = value;
    }

    public boolean c() {
        return flag;
    }

    public boolean e() {
        return otherFlag;
    }

    public j j() {
        return value;
    }
}
