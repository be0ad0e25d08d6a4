/*
 * Lazily created singleton holding one registered class; getConfig builds a new instance of it by
 * reflection on each call and returns it only when it implements ICardConfig. Until
 * registerCardConfig is called, and whenever creation fails, callers get null.
 */
package com.huawei.appgallery.foundation.application.control;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

public final class CardConfigRegister {
    private static final Object LOCK = new Object();
    private static final String TAG = "CardConfigRegister";
    private static CardConfigRegister instance;
    /**
     * Raw class, unchecked at registration; each registerCardConfig call overwrites it.
     */
    private Class config;

    private CardConfigRegister() {
    }

    public static CardConfigRegister getInstance() {
        CardConfigRegister cardConfigRegister;
        // Locking makes concurrent first calls agree on a single instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CardConfigRegister();
            }
            cardConfigRegister = instance;
        }
        return cardConfigRegister;
    }

    public ICardConfig getConfig() {
        try {
            if (this.config != null) {
                // Needs an accessible no-argument constructor; a wrong type yields null rather
                // than a ClassCastException.
                Object newInstance = this.config.newInstance();
                if (newInstance instanceof ICardConfig) {
                    return (ICardConfig) newInstance;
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

    public void registerCardConfig(Class cls) {
        this.config = cls;
    }
}
