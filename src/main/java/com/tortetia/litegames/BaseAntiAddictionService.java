/*
 * Base for anti-addiction verifiers that holds the activity, the game and session ids, a Stoppable
 * controller and the verify callback for subclasses to use. Subclasses report results through
 * getCallbackOrDefault, which falls back to a logging stub when setCallback was never called.
 */
package com.tortetia.litegames;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.huawei.game.processor.antiaddiction.api.AntiAddictionVerifier;

import java.util.Objects;

public abstract class BaseAntiAddictionService implements AntiAddictionVerifier {
    private final Activity activity;

    private final String gameId;

    private final String sessionId;

    private final Stoppable controller;

    private VerifyCallback callback;


    /**
     * Activity and controller must be non-null, else NullPointerException is thrown; gameId and
     * sessionId are stored as given, null included.
     */
    public BaseAntiAddictionService(@NonNull Activity activity, String gameId, String sessionId, @NonNull Stoppable controller) {
        Objects.requireNonNull(activity, "activity can not be null");
        Objects.requireNonNull(controller, "controller can not be null");

        this.activity = activity;
        this.gameId = gameId;
        this.sessionId = sessionId;
        this.controller = controller;
    }

    /**
     * Subclasses overriding this must call super, or the callback is never stored and results go
     * to the stub.
     */
    @Override
    @CallSuper
    public void setCallback(@NonNull VerifyCallback callback) {
        Objects.requireNonNull(callback, "callBack can not ne null");
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Stoppable getController() {
        return controller;
    }

    public String getGameId() {
        return gameId;
    }


    @NonNull
    public VerifyCallback getCallbackOrDefault() {
        return callback == null ? new EmptyStartGameCallback() : callback;
    }

    private static class EmptyStartGameCallback implements VerifyCallback {

        @Override
        public void onVerified() {
            AntiAddictionProcessorType.INSTANCE.e("BaseAntiAddictionService", "error, empty StartGameCallBack !");
        }

        @Override
        public void onError(String stableCode, int reason) {
            AntiAddictionProcessorType.INSTANCE.e("BaseAntiAddictionService", "error, empty StartGameCallBack !");
        }

    }

}
