/*
 * reportImages registers the WelcomeController and SplashScreenWrapper singletons as start-event
 * handlers under the keys "welcomeimage" and "festivalimage".
 */
package com.tortetia.litegames;

import com.huawei.appmarket.framework.startevents.control.StartEventsRegistry;

public class PreloadImageReporter {

    public static void reportImages() {
        StartEventsRegistry.register("welcomeimage", WelcomeController.getInstance());
        StartEventsRegistry.register("festivalimage", SplashScreenWrapper.getInstance());
    }
}
