/*
 * Groups seven int constants, the values 1, 2, 4, 5, 9, 100 and 12.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface EventTypes {

    int INT_1 = 1;

    int INT_2 = 2;

    int INT_4 = 4;

    int INT_5 = 5;

    int INT_9 = 9;

    int INT_100 = 100;

    int INT_12 = 12;


}
