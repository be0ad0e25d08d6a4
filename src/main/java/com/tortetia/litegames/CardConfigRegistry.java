/*
 * Lazily creates one shared registry under a lock and builds CardConfig objects by reflection from
 * the stored class. createCardConfig returns null when no class is stored, when the new object is
 * not a CardConfig, or when construction throws; each failure is logged rather than rethrown.
 */
package com.tortetia.litegames;

public final class CardConfigRegistry {
    private static CardConfigRegistry instance;
    private static final Object LOCK = new Object();
    private Class configClass;

    private CardConfigRegistry() {
    }

    public static CardConfigRegistry getInstance() {
        // Holding the lock across the null check and the creation means concurrent callers all
        // receive the same instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CardConfigRegistry();
            }
            return instance;
        }
    }

    public CardConfig createCardConfig() {
        CardConfig result = null;
        try {
            if (configClass != null) {
                Object object = configClass.newInstance();
                if (object instanceof CardConfig) {
                    result = (CardConfig) object;
                }
            }
        } catch (IllegalAccessException ex) {
            AppLogger2.logError("CardConfigRegister", "IllegalAccessException, ex: " + ex.toString());
        } catch (InstantiationException e) {
            AppLogger2.logError("CardConfigRegister", "InstantiationException, e: " + e.toString());
        } catch (Exception e) {
            AppLogger2.logError("CardConfigRegister", "Exception, e: " + e.toString());
        }
        return result;
    }
}
