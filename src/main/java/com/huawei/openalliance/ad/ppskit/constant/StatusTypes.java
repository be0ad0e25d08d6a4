/*
 * Declares the int constants 4, 5 and 8.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface StatusTypes {

    int INT_4 = 4;

    int INT_5 = 5;

    int INT_8 = 8;

}
