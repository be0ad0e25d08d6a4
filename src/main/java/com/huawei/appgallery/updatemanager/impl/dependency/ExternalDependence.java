/*
 * Keeps one lazily created, process-wide instance that holds two callbacks, an update reverse
 * dependency and an order callback. Outside code stores them through the setters and the update
 * manager reads them back through the getters. Either getter returns null until its setter has
 * run.
 */
package com.huawei.appgallery.updatemanager.impl.dependency;

import com.huawei.appgallery.updatemanager.api.callback.IOrderCallback;
import com.huawei.appgallery.updatemanager.api.callback.IUpdateReverseDependency;

public class ExternalDependence {

    private IUpdateReverseDependency updateDependency = null;

    private IOrderCallback orderCallback = null;

    private static final byte[] LOCK = new byte[0];
    
    private static ExternalDependence instance;

    private ExternalDependence() {}

    public static ExternalDependence getInstance() {
        // The static lock makes the null check and the creation one step, so concurrent first
        // callers all receive the same instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ExternalDependence();
            }
            return instance;
        }
    }
    
    public IOrderCallback getOrderCallback() {
        return orderCallback;
    }

    public IUpdateReverseDependency getUpdateDependency() {
        return updateDependency;
    }

    public void setOrderCallback(IOrderCallback orderCallbackTemp) {
        this.orderCallback = orderCallbackTemp;
    }

    public void setUpdateDependency(IUpdateReverseDependency updateDependencyTemp) {
        this.updateDependency = updateDependencyTemp;
    }
    
}
