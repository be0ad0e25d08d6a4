package com.tortetia.litegames;

/**
 * Detail service module.
 *
 */
public class DetailServiceModule extends Logger {
    private static final String MODULE = "DetailService";

    /**
     * Instance of detail service module.
     */
    public static final DetailServiceModule instance = new DetailServiceModule();

    /**
     * Private, so instance stays the only object. It passes its tag and 1 to Logger.
     */
    private DetailServiceModule() {
        super(MODULE, 1);
    }
}
