/*
 * Callback interface reporting progress for a bundle ID and module type, and errors as a
 * Throwable.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface ProgressErrorListener {
    void onProgress(@NonNull String bundleID, int moduleType, int progress);

    void onError(@NonNull Throwable ex);
}
