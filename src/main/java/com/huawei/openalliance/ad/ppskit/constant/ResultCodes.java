/*
 * Declares five int constants, the values 1 through 5.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ResultCodes {
    int INT_1 = 1;

    int INT_2 = 2;

    int INT_3 = 3;

    int INT_4 = 4;

    int INT_5 = 5;

}
