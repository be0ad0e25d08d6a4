package com.tortetia.litegames;

public class ResultCallbackHolder {
    /**
     * Single static slot: each set replaces the previous callback, and null clears it.
     */
    private static Callback2 callback;

    /**
     * Notify the result.
     *
     * @param result result
     */
    public static void notifyResult(boolean result) {
        // With no callback registered, the result is dropped silently.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public static void setCallback(Callback2 callback) {
        ResultCallbackHolder.callback = callback;
    }

    /**
     * Callback2 notify result.
     */
    public interface Callback2 {
        /**
         * On result.
         *
         * @param result result
         */
        void onResult(boolean result);
    }
}
