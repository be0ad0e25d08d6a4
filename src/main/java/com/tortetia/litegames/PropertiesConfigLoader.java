/*
 * Singleton that creates PropertiesConfig objects by reflection from a stored class. createConfig
 * returns a fresh instance on each call. It returns null when no class is held, when the created
 * object is not a PropertiesConfig, or when instantiation throws.
 */
package com.tortetia.litegames;

public final class PropertiesConfigLoader {

    private static PropertiesConfigLoader instance = null;
    private static final Object lock = new Object();
    private Class configClass;

    private PropertiesConfigLoader() {
    }

    public static PropertiesConfigLoader getInstance() {
        // Locking on a private lock object keeps creation to one instance when several threads
        // call at once.
        synchronized (lock) {
            if (null == instance) {
                instance = new PropertiesConfigLoader();
            }
            return instance;
        }
    }

    public PropertiesConfig createConfig() {
        PropertiesConfig propertiesConfig = null;
        try {
            if (null != this.configClass) {
                // newInstance needs an accessible no-argument constructor. Otherwise one of the
                // catches below logs the exception and returns null.
                Object object = configClass.newInstance();
                if (object instanceof PropertiesConfig) {
                    propertiesConfig = (PropertiesConfig) object;
                }
            }
        } catch (IllegalAccessException ex) {
            Logger2.error("PropertiesConfigRegister", "IllegalAccessException, ex: " + ex.toString());
            return null;
        } catch (InstantiationException e) {
            Logger2.error("PropertiesConfigRegister", "InstantiationException, e: " + e.toString());
            return null;
        } catch (Exception e) {
            Logger2.error("PropertiesConfigRegister", "Exception, e: " + e.toString());
            return null;
        }
        return propertiesConfig;
    }
}
