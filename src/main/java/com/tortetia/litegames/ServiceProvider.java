/*
 * Chooses which ResultCallback15 implementation callers get. Outside China it is the overseas
 * region provider; otherwise it is the active instance when one is set, or else a lazily created
 * DFlowQueryProvider.
 */
package com.tortetia.litegames;

public class ServiceProvider {

    private static volatile ResultCallback15 activeInstance;

    private static volatile ResultCallback15 primaryInstance;
    private static volatile ResultCallback15 secondaryInstance;

    /**
     * Double-checked locking on the volatile field creates at most one instance, using the
     * implementation class object as the lock.
     */
    private static ResultCallback15 getPrimaryInstance() {
        if (primaryInstance == null) {
            synchronized (DFlowQueryProvider.class) {
                if (primaryInstance == null) {
                    primaryInstance = new DFlowQueryProvider();
                }
            }
        }
        return primaryInstance;
    }

    public static ResultCallback15 getInstance() {
        if (!AgreementUtil.instance.isChinaCountry()) {
            return getSecondaryInstance();
        }
        if (activeInstance == null) {
            return getPrimaryInstance();
        }
        return activeInstance;
    }

    /**
     * Same pattern as the primary instance, locking on OverSeaRegionProvider.class.
     */
    private static ResultCallback15 getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (OverSeaRegionProvider.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new OverSeaRegionProvider();
                }
            }
        }
        return secondaryInstance;
    }

}
