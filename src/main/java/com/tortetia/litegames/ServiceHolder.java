package com.tortetia.litegames;

public class ServiceHolder {
    private static ServiceHolder instance;
    private static final byte[] lock = new byte[0];
    /**
     * Both fields start null and nothing in this class assigns them, so callers of either getter
     * must handle null.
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

    public ItemMatcher2 getConfig() {
        return config;
    }
}
