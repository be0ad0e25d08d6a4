package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WifiStrings {
    public static final int WIFI = R.string.wifi;
    public static final int WI_FI = R.string.wi_fi;
    public static final int WLAN = R.string.wlan;
}
