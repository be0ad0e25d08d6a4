package com.tortetia.litegames;

import android.os.Bundle;

/**
 * The protocol policy that GameServiceManager binds to a screen: how the screen checks the
 * protocol, whether it may go on without a forced login, and its part of the screen's life.
 */
public abstract class BaseProtocolPolicy {
    /**
     * Checks the protocol for the view's activity.
     */
    public abstract void check(GameAuthView gameAuthView);

    /**
     * Whether the screen may go on without a forced login; false when no login is needed at all.
     */
    public abstract boolean isNonForceLogin(boolean needLogin);

    public abstract void onSaveInstanceState(GameAuthView gameAuthView, Bundle bundle);

    public abstract void onDestroy(GameAuthView gameAuthView);

    public abstract void onCreate(GameAuthView gameAuthView, Bundle bundle);
}
