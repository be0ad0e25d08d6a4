package com.huawei.fastapp.api.permission;

/**
 * Location Settings state change listener
 *
 */
public interface ILocationStateChangeListener {
    /**
     * Called when location state is changed
     *
     * @param isLocationEnabled True if location is enabled, otherwise false
     */
    void onLocationStateChanged(boolean isLocationEnabled);
}
