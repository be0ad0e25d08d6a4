/*
 * Holds string keys used as pub/sub names.
 */
package com.huawei.quickapp.pubsub;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PubSubConstant {
    String MY_APP_CENTER_ROUTER = "myAppCenterRouter";
    String FAST_APP_CENTER_ROUTER = "fastAppCenterRouter";

    String INSTALL_MINI_GAMES_CHECKER = "InstallMiniGamesChecker";

    String LAUNCH_MINI_GAME = "LaunchMiniGame";

    String GOTO_FEEDBACK = "gotoFeedback";

    String MINI_GAME_MENU_ROUTER = "MiniGameMenuRouter";

    /**
     * Source retention keeps this member-less annotation at compile time only, so it is absent at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LabelPubSUbType {
    }
}
