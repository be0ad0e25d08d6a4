package com.huawei.fastapp.api.module.tta;

/**
 * The processing result callback of the TTS callback interface.
 */
public class ResultHandler {
    /**
     * Speech ID count.
     */
    private int utteranceId = 1;

    /**
     * Provide calling success and failure callback status.
     */
    public static final String successResult = "success";
    public static final String failResult = "fail";
    private static final String utterancePrefix = "utterance_";

    private void incrementId() {
        utteranceId++;
    }

    /**
     * Process the status returned by the callback function.
     *
     * @param result Callback result status.
     */
    public void handleResult(final String result) {
        if (result == null) {
            return;
        }
        // Only a success advances the counter, so after a failed, unknown or null result the next
        // request reuses the same utterance ID.
        if (successResult.equals(result)) {
            incrementId();
        }
    }

    /**
     * The speech ID count.
     *
     * @return The speech ID.
     */
    public String getUtteranceId() {
        // The counter starts at 1, so this gives "utterance_1" at first and "utterance_3" after
        // two successful results.
        return utterancePrefix + utteranceId;
    }
}
