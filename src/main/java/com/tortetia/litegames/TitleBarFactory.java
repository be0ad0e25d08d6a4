package com.tortetia.litegames;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Factory that the host registers to draw its own title bar above a web page.
 */
public interface TitleBarFactory {
    /**
     * Builds the host's title bar into container.
     */
    void createTitleBar(Activity activity, ViewGroup container);
}
