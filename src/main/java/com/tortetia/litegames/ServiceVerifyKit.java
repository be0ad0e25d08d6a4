/*
 * Exposes one shared Logger tagged "ServiceVerifyKit"; the private constructor prevents other
 * instances.
 */
package com.tortetia.litegames;

public class ServiceVerifyKit extends Logger {
    public static final ServiceVerifyKit instance = new ServiceVerifyKit();

    private ServiceVerifyKit() {
        super("ServiceVerifyKit", 1);
    }
}
