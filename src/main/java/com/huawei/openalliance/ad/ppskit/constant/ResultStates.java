/*
 * Four int constants: -1, 1, 2 and 3, with no zero.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ResultStates {
    int INT_NEG_1 = -1;

    int INT_1 = 1;

    int INT_2 = 2;

    int INT_3 = 3;

}
