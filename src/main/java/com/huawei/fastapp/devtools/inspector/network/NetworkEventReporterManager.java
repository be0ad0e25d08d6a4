package com.huawei.fastapp.devtools.inspector.network;

/**
 * Holds the one network event reporter of the process.
 */
public class NetworkEventReporterManager {
    private static NetworkEventReporter sReporter;

    private NetworkEventReporterManager() {
    }

    /**
     * The reporter, or null if none has been created yet.
     *
     * @return the reporter
     */
    public static synchronized NetworkEventReporter get() {
        return sReporter;
    }

    /**
     * Create the reporter if there is none yet, and return it.
     *
     * @return the reporter
     */
    public static synchronized NetworkEventReporter newReporter() {
        if (sReporter == null) {
            sReporter = new NetworkEventReporterImpl();
        }
        return sReporter;
    }
}
