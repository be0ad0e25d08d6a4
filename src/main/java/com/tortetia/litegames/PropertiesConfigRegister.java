/*
 * Process-wide singleton that creates a qa0 instance by reflection from configClass. createConfig
 * calls the class's no-argument constructor and returns the result only if it is a qa0. A null
 * class, a wrong type or any exception gives null, and exceptions are logged.
 */
package com.tortetia.litegames;

public final class PropertiesConfigRegister {
    private static final Object lock = new Object();
    private static PropertiesConfigRegister instance;
    private Class configClass;

    private PropertiesConfigRegister() {
    }

    public static PropertiesConfigRegister getInstance() {
        // The lock makes the lazy creation run at most once, even under concurrent first calls.
        synchronized (lock) {
            if (instance == null) {
                instance = new PropertiesConfigRegister();
            }
        }
        return instance;
    }

    public qa0 createConfig() {
        try {
            Class cls = this.configClass;
            if (cls != null) {
                Object newInstance = cls.newInstance();
                if (newInstance instanceof qa0) {
                    return (qa0) newInstance;
                }
                return null;
            }
            return null;
        } catch (IllegalAccessException e) {
            AppLogger2.logError("PropertiesConfigRegister", "IllegalAccessException, ex: " + e.toString());
            return null;
        } catch (InstantiationException e2) {
            AppLogger2.logError("PropertiesConfigRegister", "InstantiationException, e: " + e2.toString());
            return null;
        } catch (Exception e3) {
            AppLogger2.logError("PropertiesConfigRegister", "Exception, e: " + e3.toString());
            return null;
        }
    }
}
