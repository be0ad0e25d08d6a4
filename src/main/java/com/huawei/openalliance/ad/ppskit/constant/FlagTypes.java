/*
 * Declares a single int constant with value 1 for shared use.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface FlagTypes {

    int INT_1 = 1;

}
