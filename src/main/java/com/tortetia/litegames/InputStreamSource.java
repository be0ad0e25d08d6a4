package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where a card's content is read from; each open() gives a new stream that the reader closes.
 */
public interface InputStreamSource {
    @NonNull
    InputStream open() throws IOException;
}
