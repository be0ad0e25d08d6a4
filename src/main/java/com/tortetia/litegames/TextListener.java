package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface TextListener {

    /**
     * A single shared instance; every use of DEFAULT is the same object.
     */
    TextListener DEFAULT = new EventDurationReporter();

    /**
     * Called on success.
     *
     * @param result the result text
     */
    void onSucceed(@NonNull String result);

    /**
     * Called on failure.
     *
     * @param reason the failure reason
     */
    void onFailed(@NonNull String reason);

}
