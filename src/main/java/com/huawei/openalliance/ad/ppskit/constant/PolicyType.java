/*
 * Holds one int, 2, separately from PolicyTypes, which repeats it.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface PolicyType {

    int INT_2 = 2;

}
