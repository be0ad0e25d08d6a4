/*
 * Builds a one-entry set at class load, exposed only as a read-only view.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MarketPackages {
    /**
     * The entry keeps its market: prefix, so a bare package name won't match.
     */
    private static final String HUAWEI_APPMARKET_MARKET = "market:com.huawei.appmarket";

    private static final Set<String> marketPackages = new HashSet<>();

    static {
        marketPackages.add(HUAWEI_APPMARKET_MARKET);
    }

    public static final Set<String> MARKET_PACKAGES = Collections.unmodifiableSet(marketPackages);
}
