/*
 * The contract a splash screen reads its images, colors, layout and timing from, along with a stat
 * reporter and a dismiss action.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.splashscreen.api.SplashStatReporter;

import java.util.List;
import java.util.Map;

public interface SplashConfig {
    List<String> getImageUrls();

    Map<Integer, Integer> getColorMap();

    int getAdType();

    int getDisplayTime();

    int getLayoutId();

    SplashStatReporter getCallback();

    boolean isSkippable();

    void dismiss();
}
