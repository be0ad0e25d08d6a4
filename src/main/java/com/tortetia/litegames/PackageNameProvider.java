package com.tortetia.litegames;

/**
 * Names the package that a caller should address, as AppMarketPackageProvider does for the app
 * market.
 */
public interface PackageNameProvider {
    String getPackageName();
}
