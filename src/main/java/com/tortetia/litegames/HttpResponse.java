package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface HttpResponse extends Closeable {
    /**
     * get response url;
     *
     * @return url
     */
    @Nullable
    String getUrl();

    /**
     * check response has succeeded or not
     *
     * @return true if successful, false if failed.
     */
    boolean isSuccessful();

    /**
     * get body content type
     *
     * @return The content type,or null if content type is unknown.
     */
    @Nullable
    String contentType();

    /**
     * get input stream from remote server.
     *
     * @return inputStream
     * @throws IOException if occur Exception.
     */
    @NonNull
    InputStream getBody() throws IOException;
}
