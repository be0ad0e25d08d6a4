package com.huawei.hmf.orb.dexloader;

/**
 * Marks a screen that a loaded dex module exposes to the host app.
 */
public interface ExposedUIModule {
}
