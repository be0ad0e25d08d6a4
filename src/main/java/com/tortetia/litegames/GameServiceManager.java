package com.tortetia.litegames;

import android.os.Bundle;

/**
 * Binds the registered protocol policy to a screen. The application registers the policy class
 * once; each screen takes its own manager, so every screen gets its own policy instance.
 */
public final class GameServiceManager {
    private static Class<? extends BaseProtocolPolicy> policyClass;

    private BaseProtocolPolicy policy;

    private GameServiceManager() {
    }

    public static void registerPolicy(Class<? extends BaseProtocolPolicy> cls) {
        policyClass = cls;
    }

    /**
     * A new manager, to be kept by the screen that binds it.
     */
    public static GameServiceManager getInstance() {
        return new GameServiceManager();
    }

    /**
     * Creates the registered policy and lets it set itself up for the view. Without a registered
     * policy, or when it cannot be created, nothing is bound.
     */
    public void bindActivity(GameAuthView view, Bundle savedState) {
        if (policyClass == null) {
            AppLogger2.logWarning("GameServiceManager", "no protocol policy registered");
            return;
        }
        try {
            policy = policyClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            AppLogger2.logError("GameServiceManager", "can not create policy " + policyClass.getName());
            return;
        }
        policy.onCreate(view, savedState);
    }

    /**
     * Lets the bound policy check the protocol for the view.
     *
     * @return false when no policy is bound, so the screen goes on by itself
     */
    public boolean check(GameAuthView view) {
        if (policy == null) {
            return false;
        }
        policy.check(view);
        return true;
    }

    /**
     * Lets the bound policy undo what it set up in onCreate.
     */
    public void onDestroy(GameAuthView view) {
        if (policy != null) {
            policy.onDestroy(view);
        }
    }
}
