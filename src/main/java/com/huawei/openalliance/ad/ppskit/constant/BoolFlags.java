/*
 * Holds zero and one both as int and as String constants.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface BoolFlags {

    int INT_0 = 0;

    int INT_1 = 1;

    String STRING_0 = "0";

    String STRING_1 = "1";

}
