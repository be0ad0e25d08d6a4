/*
 * Holds the ints 1 and 0 as named constants.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface SwitchStates {

    int INT_1 = 1;

    int INT_0 = 0;

}
