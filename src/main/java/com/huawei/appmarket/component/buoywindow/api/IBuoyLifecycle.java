package com.huawei.appmarket.component.buoywindow.api;

/**
 * Listener of the buoy windows' lifecycle, registered through
 * {@link IBuoyWindowLauncher#registerLifeCircle(IBuoyLifecycle)}.
 */
public interface IBuoyLifecycle {
}
