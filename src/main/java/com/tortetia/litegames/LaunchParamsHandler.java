package com.tortetia.litegames;

import com.tortetia.litegames.ExternalActionRegistry.ActivityHost;

/**
 * Keeps the params of a deep-link launch as the session's extra in {@link ReferrerParams}, so the
 * session's analytics carry them until the app goes to background.
 */
public final class LaunchParamsHandler {
    private LaunchParamsHandler() {
    }

    /**
     * Holds the single handler.
     */
    public static final class Holder {
        private static final LaunchParamsHandler INSTANCE = new LaunchParamsHandler();

        private Holder() {
        }

        public static LaunchParamsHandler getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Records the launch params (empty when the link had none) for the session the host opened.
     */
    public void handle(String params, ActivityHost host) {
        ReferrerParams.setExtra(params);
        ReferrerParams.update();
    }
}
