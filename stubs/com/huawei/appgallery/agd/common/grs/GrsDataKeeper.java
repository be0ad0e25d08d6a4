// Stand-in for the AGD kit's route data keeper: holds the hook that tells the service country,
// from which the kit would pick its server routes (no ad server is reachable here).
package com.huawei.appgallery.agd.common.grs;

public final class GrsDataKeeper {
    private static final GrsDataKeeper INSTANCE = new GrsDataKeeper();

    private volatile HomeCountryProxy homeCountryProxy;

    private GrsDataKeeper() {
    }

    public static GrsDataKeeper getInstance() {
        return INSTANCE;
    }

    public void setHomeCountryProxy(HomeCountryProxy proxy) {
        this.homeCountryProxy = proxy;
    }

    /**
     * Tells the service country.
     */
    public interface HomeCountryProxy {
        String getHomeCountry();
    }
}
