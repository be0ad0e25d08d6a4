package com.tortetia.litegames;

/**
 * Logger of the core-service IPC support (its parcel codecs).
 */
public class CoreServiceLog extends Logger {
    /**
     * The only instance, since the constructor below is private.
     */
    public static final CoreServiceLog LOG = new CoreServiceLog();

    private CoreServiceLog() {
        super("CoreService", 1);
    }
}
