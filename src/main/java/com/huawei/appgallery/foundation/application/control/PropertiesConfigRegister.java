/*
 * Holds the class registered through registerPropertiesConfig in a lazily created singleton;
 * getConfig instantiates that class reflectively on every call, so callers get a fresh
 * IPropertiesConfig each time. A missing registration, a class not implementing the interface, or
 * any exception during creation all produce null, the last also logged.
 */
package com.huawei.appgallery.foundation.application.control;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

public final class PropertiesConfigRegister {
    private static final Object LOCK = new Object();
    private static final String TAG = "PropertiesConfigRegister";
    private static PropertiesConfigRegister instance;
    /**
     * Untyped class reference; a later registration replaces an earlier one.
     */
    private Class config;

    private PropertiesConfigRegister() {
    }

    public static PropertiesConfigRegister getInstance() {
        PropertiesConfigRegister propertiesConfigRegister;
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PropertiesConfigRegister();
            }
            propertiesConfigRegister = instance;
        }
        return propertiesConfigRegister;
    }

    public IPropertiesConfig getConfig() {
        try {
            if (this.config != null) {
                // Class.newInstance calls the no-argument constructor; a private or absent one
                // ends in the catch blocks below.
                Object newInstance = this.config.newInstance();
                if (newInstance instanceof IPropertiesConfig) {
                    return (IPropertiesConfig) newInstance;
                }
                return null;
            }
            return null;
        } catch (IllegalAccessException e) {
            HiAppLog.e(TAG, "IllegalAccessException, ex: " + e.toString());
            return null;
        } catch (InstantiationException e) {
            HiAppLog.e(TAG, "InstantiationException, e: " + e.toString());
            return null;
        } catch (Exception e) {
            HiAppLog.e(TAG, "Exception, e: " + e.toString());
            return null;
        }
    }

    public void registerPropertiesConfig(Class cls) {
        this.config = cls;
    }
}
