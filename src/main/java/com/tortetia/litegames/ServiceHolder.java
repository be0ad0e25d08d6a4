package com.tortetia.litegames;

public class ServiceHolder {
    private static ServiceHolder instance;
    private static final byte[] lock = new byte[0];
    /**
     * Both fields start null; the start hands the update manager's actions in through setManager
     * (AppInitializer2.registerServices). Nothing assigns config, so its callers must handle null.
     */
    private CardActionCallback manager = null;
    private ItemMatcher2 config = null;

    private ServiceHolder() {
    }

    /**
     * Created lazily under the lock, so concurrent first calls all get the same instance.
     */
    public static ServiceHolder getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ServiceHolder();
            }
            return instance;
        }
    }

    public CardActionCallback getManager() {
        return manager;
    }

    public void setManager(CardActionCallback manager) {
        this.manager = manager;
    }

    public ItemMatcher2 getConfig() {
        return config;
    }
}
