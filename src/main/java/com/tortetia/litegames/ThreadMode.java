package com.tortetia.litegames;

/**
 * Thread mode: concurrent or serial.
 */
public enum ThreadMode {
    /**
     * Declaration order fixes the ordinals: CONCURRENT is 0 and SERIAL is 1.
     */
    CONCURRENT,

    SERIAL
}
