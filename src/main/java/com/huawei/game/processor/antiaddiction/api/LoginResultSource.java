package com.huawei.game.processor.antiaddiction.api;

/**
 * Result source.
 */
public interface LoginResultSource {
    /**
     * Sets the listener that receives the login result.
     *
     * @param listener {@link ResultListener}.
     */
    void setResultListener(ResultListener listener);
    /**
     * Receives the result of a login session created by AntiAddictionApi.createLoginSource.
     */
    interface ResultListener {
        /**
         * On result.
         *
         * @param source result source
         * @param loginResult {@link LoginResult}.
         */
        void onResult(int source, LoginResult loginResult);
    }
}
