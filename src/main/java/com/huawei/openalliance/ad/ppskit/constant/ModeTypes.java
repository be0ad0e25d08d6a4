/*
 * Declares the int constants 1 and 2 under one interface.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ModeTypes {

    int INT_1 = 1;

    int INT_2 = 2;

}
