/*
 * Collects HwID login options and turns a subset of them into a Bundle. create() writes five
 * values: login channel, scope, needAuth, the navigation-bar flag and the AIDL flag. isAutoLogin
 * and stErrorRetryLogin are readable only through their getters and never enter the Bundle. Five
 * setters return this for chaining, but setAutoLogin and setStErrorRetryLogin return void, so they
 * cannot sit in a chain.
 */
package com.huawei.appgallery.accountkit.api;

import android.os.Bundle;

public class HwIDBundleBuilder {

    public static final String KEY_NAVIGATION_BAR = "isTransNavigationBar";

    public static final String KEY_AIDL = "AIDL";

    private int loginChannel;
    /**
     * Defaults are scope 1, with needAuth, the transparent navigation bar and AIDL on and auto
     * login off; loginChannel and stErrorRetryLogin start at 0 and false.
     */
    private int keyScope = 1;
    private boolean needAuth = true;
    private boolean isTransNavigationBar = true;
    private boolean aidl = true;
    private boolean isAutoLogin = false;
    private boolean stErrorRetryLogin;

    public HwIDBundleBuilder() {

    }

    public Bundle create() {
        // Each call builds a new Bundle from the current fields, so later setter calls do not
        // change a Bundle already returned.
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", loginChannel);
        bundle.putInt("scope", keyScope);
        bundle.putBoolean("needAuth", needAuth);
        bundle.putBoolean(KEY_NAVIGATION_BAR, isTransNavigationBar);
        bundle.putBoolean(KEY_AIDL, aidl);
        return bundle;
    }

    public int getKeyScope() {
        return keyScope;
    }

    public int getLoginChannel() {
        return loginChannel;
    }

    public boolean isAidl() {
        return aidl;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public boolean isStErrorRetryLogin() {
        return stErrorRetryLogin;
    }

    public boolean isTransNavigationBar() {
        return isTransNavigationBar;
    }

    public HwIDBundleBuilder setAidl(boolean aidl) {
        this.aidl = aidl;
        return this;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public HwIDBundleBuilder setKeyScope(int keyScope) {
        this.keyScope = keyScope;
        return this;
    }

    public HwIDBundleBuilder setLoginChannel(int loginChannel) {
        this.loginChannel = loginChannel;
        return this;
    }

    public HwIDBundleBuilder setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
        return this;
    }

    public void setStErrorRetryLogin(boolean stErrorRetryLogin) {
        this.stErrorRetryLogin = stErrorRetryLogin;
    }

    public HwIDBundleBuilder setTransNavigationBar(boolean transNavigationBar) {
        isTransNavigationBar = transNavigationBar;
        return this;
    }
}
