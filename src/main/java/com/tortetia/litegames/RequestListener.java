/*
 * Callback contract for a request: success or failure with a non-null result, or a retry.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface RequestListener {
    void onRequestSucceeded(@NonNull RequestResult result);

    void onRequestFailed(@NonNull RequestResult errorResult);

    void onRetry();
}
