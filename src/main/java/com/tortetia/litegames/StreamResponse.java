/*
 * Describes a closeable response whose body is read as a stream, with success status, and a
 * content type and message that may be null.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface StreamResponse extends Closeable {
    boolean isSuccessful();

    @NonNull
    InputStream openStream() throws IOException;

    @Nullable
    String contentType();

    @Nullable
    String message();
}
