/*
 * Holds the ints 0 and 1 as named constants, like SwitchStates.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface SwitchValues {
    int INT_0 = 0;
    int INT_1 = 1;
}
