/*
 * Loads a named asset into a LoadResult off the main thread, and may throw IOException.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

public interface AssetLoader {
    @NonNull
    @WorkerThread
    LoadResult load(@NonNull String assetsName) throws IOException;
}
