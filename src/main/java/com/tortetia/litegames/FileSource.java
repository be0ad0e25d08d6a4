package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Provides a file.
 */
public interface FileSource {
    /**
     * @return the {@link File}.
     */
    @NonNull
    File getFile();
}
