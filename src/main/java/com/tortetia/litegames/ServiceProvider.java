package com.tortetia.litegames;

public class ServiceProvider {

    private static volatile RegionProvider activeInstance;

    private static volatile RegionProvider primaryInstance;
    private static volatile RegionProvider secondaryInstance;

    /**
     * Double-checked locking on the volatile field creates each provider at most once, even across
     * threads.
     */
    private static RegionProvider getPrimaryInstance() {
        if (primaryInstance == null) {
            synchronized (DFlowQueryProvider.class) {
                if (primaryInstance == null) {
                    primaryInstance = new DFlowQueryProvider();
                }
            }
        }
        return primaryInstance;
    }

    /**
     * Outside China this always returns the secondary provider. In China it returns the active
     * instance when set, otherwise the lazily created primary one.
     */
    public static RegionProvider getInstance() {
        if (!AgreementUtil.instance.isChinaCountry()) {
            return getSecondaryInstance();
        }
        if (activeInstance == null) {
            return getPrimaryInstance();
        }
        return activeInstance;
    }

    private static RegionProvider getSecondaryInstance() {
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
