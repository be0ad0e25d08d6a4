/*
 * Holds the ints 1 and 2; its INT_2 equals PolicyType.INT_2.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface PolicyTypes {

    int INT_1 = 1;

    int INT_2 = 2;

}
