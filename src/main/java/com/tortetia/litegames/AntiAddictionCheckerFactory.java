package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.game.processor.antiaddiction.api.AntiAddictionApi;
import com.huawei.game.processor.antiaddiction.api.AntiAddictionVerifier;

/**
 * Makes the anti-addiction checker of a game from the processor's verifier.
 */
public final class AntiAddictionCheckerFactory {

    private AntiAddictionCheckerFactory() {
    }

    /**
     * A checker for the game with this package and app id; stoppable is run when the game must end.
     */
    public static AntiAddictionChecker create(Activity activity, String packageName, String appId,
        AntiAddictionVerifier.Stoppable stoppable) {
        return new AntiAddictionChecker(activity,
            AntiAddictionApi.createVerifier(activity, packageName, appId, stoppable));
    }
}
