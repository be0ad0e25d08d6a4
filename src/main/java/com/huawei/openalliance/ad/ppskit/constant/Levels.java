/*
 * Four int constants holding 0 to 3, declared slightly out of order.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface Levels {

    int INT_0 = 0;

    int INT_1 = 1;

    int INT_3 = 3;

    int INT_2 = 2;

}
