/*
 * Declares the hooks a splash screen host implements: start notification, consumption check and
 * reporter injection.
 */
package com.huawei.appgallery.splashscreen.api;

public interface SplashCallback {
    void onSplashStart();

    boolean isSplashConsumed(boolean markDisplayed);

    void setEventReporter(SplashStatReporter reporter);
}
