/*
 * Holds 1 and 2 as strings and as ints. "1".equals(1) is false, so compare like types.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ValueTypes {

    String STRING_1 = "1";

    String STRING_2 = "2";

    int INT_1 = 1;

    int INT_2 = 2;

}
