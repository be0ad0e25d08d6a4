package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AudioKitR {
    public static final class string {
        public static final int mobile_network_tip = R.string.mobile_network_tip;
        public static final int no_network = R.string.no_network;

        private string() {
        }
    }
}
