/*
 * Holds the ints 1 and 0, the same values as SwitchValues.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ToggleValues {
    int INT_1 = 1;

    int INT_0 = 0;

}
