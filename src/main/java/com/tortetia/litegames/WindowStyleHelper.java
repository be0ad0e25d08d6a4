package com.tortetia.litegames;

import android.view.Window;

/**
 * Gives a window the platform's activity open/close animation (the vendor's smooth window
 * animation is a device feature; the standard activity animation stands in for it).
 */
public class WindowStyleHelper {
    private static final WindowStyleHelper INSTANCE = new WindowStyleHelper();

    private WindowStyleHelper() {
    }

    public static WindowStyleHelper getInstance() {
        return INSTANCE;
    }

    public void apply(Window window) {
        if (window == null) {
            return;
        }
        window.setWindowAnimations(android.R.style.Animation_Activity);
    }
}
