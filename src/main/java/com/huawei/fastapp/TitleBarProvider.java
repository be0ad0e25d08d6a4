package com.huawei.fastapp;

import com.tortetia.litegames.TitleBarFactory;

/**
 * Process-wide holder for the title bar factory that the host registers. getTitleBarFactory
 * returns null until the host sets one; web pages then keep the default action bar.
 */
public final class TitleBarProvider {
    private static final TitleBarProvider INSTANCE = new TitleBarProvider();

    private volatile TitleBarFactory titleBarFactory;

    private TitleBarProvider() {
    }

    public static TitleBarProvider getInstance() {
        return INSTANCE;
    }

    public TitleBarFactory getTitleBarFactory() {
        return titleBarFactory;
    }

    public void setTitleBarFactory(TitleBarFactory factory) {
        titleBarFactory = factory;
    }
}
