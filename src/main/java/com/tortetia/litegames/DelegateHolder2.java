/*
 * Static holder for one shared SiteManager; getDelegate returns null until setDelegate stores one,
 * and later calls replace it.
 */
package com.tortetia.litegames;

/**
 * 代理对象持有者
 */
public abstract class DelegateHolder2 {
    private static SiteManager delegate;

    public static SiteManager getDelegate() {
        return delegate;
    }

    public static void setDelegate(SiteManager delegate1) {
        delegate = delegate1;
    }
}
