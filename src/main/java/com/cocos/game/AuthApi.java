package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * API Entry
 */
public interface AuthApi {
    /**
     * Initiate an authorization request and inform the caller of the result asynchronously
     *
     * @param code The scope to be authorized
     * @param callback The callback
     */
    void authorize(@NonNull String code, @NonNull CompletionCallback callback);

    /**
     * Completion for authorize. onSuccess carries no data, and onFailure carries the error detail.
     */
    interface CompletionCallback {

        /**
         * Called when the request completed successfully
         */
        void onSuccess();

        /**
         * Called when the request failed
         *
         * @param t Error detail
         */
        void onFailure(Throwable t);
    }

    /**
     * Used by loadAd. onViewReady hands over the view together with its GameHostListener, and
     * onSuccess or onFailure reports how the banner load ended.
     */
    interface ViewLoadCallback {
        /**
         * Call when the view already got
         *
         * @param view the view
         * @param listener The listeners for banner ad
         */
        void onViewReady(View view, GameHostListener listener);

        /**
         * Callback when view fail got
         *
         * @param t the exception
         */
        void onFailure(Throwable t);

        /**
         * Callback when banner ad loaded.
         */
        void onSuccess();
    }

    /**
     * Initialize the SDK.
     */
    void init();

    /**
     * Get the environment value asynchronous.
     *
     * @param envKey the environment key
     * @param callback the callback for value passing
     */
    void fetchUserEnv(String envKey, UserEnvCallback callback);

    /**
     * Callback for getting the user environment
     */
    interface UserEnvCallback {
        /**
         * Caller should call this method when the value already got.
         *
         * @param value the result data.
         */
        void onUserEnv(String[] value);
    }

    /**
     * Callback for 2-value results
     */
    interface ResultCallback2 {
        /**
         * Caller should call this method when got results
         *
         * @param result1 the 1st boolean result
         * @param result2 the 2nd boolean result
         */
        void onResult(boolean result1, boolean result2);
    }

    /**
     * Initialization outcome: either the usable AuthApi instance or the Throwable explaining why
     * it is not available.
     */
    interface InitCallback2 {
        void onInit(AuthApi api);

        void onFailure(Throwable t);
    }

    /**
     * Receives a single key and value per call, both as plain strings.
     */
    interface PairCallback {
        void onPair(String key, String value);
    }

    /**
     * 加载banner.
     *
     * @param activity  载体activity
     * @param bannerId  banner ID
     * @param param     Saved config for the banner ad
     * @param callback  the callback for view passing
     */
    void loadAd(@NonNull Activity activity, @NonNull String bannerId, Bundle param, @NonNull ViewLoadCallback callback);
}
