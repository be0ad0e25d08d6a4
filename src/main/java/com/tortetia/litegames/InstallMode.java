package com.tortetia.litegames;

/**
 * How a package bundle is to be installed; the builders start from {@link #NORMAL}.
 */
public enum InstallMode {
    /**
     * A plain install of the bundle's packages.
     */
    NORMAL
}
