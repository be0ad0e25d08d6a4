// Stand-in for the HMS wireless-acceleration kit's ExpectNetwork: the network the flows should be
// accelerated on.
package com.huawei.hms.framework.wlac.wrap;

public enum ExpectNetwork {
    CELLULAR,
    WIFI
}
