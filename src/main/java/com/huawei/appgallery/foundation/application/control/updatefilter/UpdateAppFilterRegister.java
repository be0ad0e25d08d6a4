/*
 * Singleton registry for an update filter class: registerFilter stores it and getFilter
 * reflectively creates a new object from it per call. The result is returned only when it
 * implements IUpdateAppFilter; otherwise, with nothing registered, or on an instantiation error,
 * getFilter returns null, logging errors under this TAG.
 */
package com.huawei.appgallery.foundation.application.control.updatefilter;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

public final class UpdateAppFilterRegister {
    private static final Object LOCK = new Object();
    private static final String TAG = "UpdateAppFilterRegister";
    private static UpdateAppFilterRegister instance;
    private Class config;

    private UpdateAppFilterRegister() {
    }

    public static UpdateAppFilterRegister getInstance() {
        UpdateAppFilterRegister updateAppFilterRegister;
        // Guards the lazy null check so two threads cannot each create an instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new UpdateAppFilterRegister();
            }
            updateAppFilterRegister = instance;
        }
        return updateAppFilterRegister;
    }

    public IUpdateAppFilter getFilter() {
        try {
            if (this.config != null) {
                Object newInstance = this.config.newInstance();
                if (newInstance instanceof IUpdateAppFilter) {
                    return (IUpdateAppFilter) newInstance;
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

    public void registerFilter(Class cls) {
        this.config = cls;
    }
}
