/*
 * Static pass-throughs to the ConfigHolder singleton: read the current config as a CardKey, apply
 * a new one, or get its tag.
 */
package com.tortetia.litegames;

public abstract class GlobalServiceFacade {

    public static CardKey getService() {
        return ConfigHolder.getInstance().toConfig();
    }

    public static void setService(CardKey config) {
        ConfigHolder.getInstance().applyConfig(config);
    }

    public static String getServiceName() {
        return ConfigHolder.getInstance().getTag();
    }

}
