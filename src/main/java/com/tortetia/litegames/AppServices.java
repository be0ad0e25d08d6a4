package com.tortetia.litegames;

/**
 * Process-wide holder of the listener that hears about sub-package installs. SubpackageManager
 * tells the listener set here each time a sub-package's install status is updated; with none
 * set, nothing is told.
 */
public final class AppServices {
    private static final AppServices INSTANCE = new AppServices();

    private volatile SubPackageStatusListener listener;

    private AppServices() {
    }

    public static AppServices getInstance() {
        return INSTANCE;
    }

    public SubPackageStatusListener getListener() {
        return listener;
    }

    /**
     * Replaces the listener; null removes it.
     */
    public void setListener(SubPackageStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Told the sub-package's name and whether its install succeeded.
     */
    public interface SubPackageStatusListener {
        void onSubPackageStatusChanged(String subPackageName, boolean isSuccess);
    }
}
