/*
 * Builds a fixed two-entry set of browser package names at class load and exposes it only through
 * a read-only view.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BrowserPackages {
    private static final String ANDROID_BROWSER_PKG = "com.android.browser";

    private static final String HUAWEI_BROWSER_PKG = "com.huawei.browser";

    private static final Set<String> browserPackages = new HashSet<>();

    static {
        browserPackages.add(ANDROID_BROWSER_PKG);
        browserPackages.add(HUAWEI_BROWSER_PKG);
    }

    /**
     * Mutating calls throw UnsupportedOperationException, and HashSet iteration order is
     * unspecified.
     */
    public static final Set<String> BROWSER_PACKAGES = Collections.unmodifiableSet(browserPackages);
}
