/*
 * Shared constants for the platform path separator and the UTF-8 charset.
 */
package com.tortetia.litegames;

import java.io.File;
import java.nio.charset.Charset;

public final class FileConstants {
    public static final Charset DEFAULT_CHARSET;
    public static final String SEPARATOR = File.separator;
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    static {
        // Static initializers run in textual order, so UTF_8 is already set here and
        // DEFAULT_CHARSET is never null.
        DEFAULT_CHARSET = UTF_8;
    }
}
