package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.game.processor.antiaddiction.api.AntiAddictionVerifier;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * The anti-addiction check of one game, run by the processor's AntiAddictionVerifier. A player
 * the verifier lets through is handed on with the signed-in account and a real status of 1, the
 * value that the offline check accepts.
 */
public class AntiAddictionChecker {

    /**
     * The answer of a check: the player may go on, or must stop with a reason and a code.
     */
    public interface StatusListener {
        void onContinue(AuthAccount authAccount, Integer isRealCard);

        void onBreak(String reason, int code);
    }

    private static final String TAG = "AntiAddictionChecker";

    private static final int REAL_STATUS_VERIFIED = 1;

    private final Activity activity;

    private final AntiAddictionVerifier verifier;

    AntiAddictionChecker(Activity activity, AntiAddictionVerifier verifier) {
        this.activity = activity;
        this.verifier = verifier;
    }

    /**
     * Starts the check; its answer goes to listener, which replaces any earlier one.
     */
    public void setStatusListener(final StatusListener listener) {
        verifier.setCallback(new AntiAddictionVerifier.VerifyCallback() {
            @Override
            public void onVerified() {
                AccountAuthManager.getService(activity, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                    .silentSignIn()
                    .addOnSuccessListener(account -> listener.onContinue(account, REAL_STATUS_VERIFIED))
                    .addOnFailureListener(e -> {
                        AntiAddictionLog.LOG.w(TAG, "verified, but the account cannot be read");
                        listener.onBreak("account is null after verification",
                            e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1);
                    });
            }

            @Override
            public void onError(String errorCode, int resultCode) {
                listener.onBreak(errorCode, resultCode);
            }
        });
    }

    /**
     * Reports that the game began (GAMEBEGIN) or ended (GAMEEND).
     */
    public void reportGameState(Activity activity, String packageName, String appId, String state) {
        verifier.launchVerification(activity, packageName, appId, state);
    }
}
