package com.cocos.loopj.android.http;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets of the HTTP protocol: ISO-8859-1 for a body that names no charset (the HTTP/1.1
 * default for text), US-ASCII for protocol elements.
 */
public final class PermissionSettings {
    public static final Charset defaultCharset = StandardCharsets.ISO_8859_1;

    public static final Charset fallbackCharset = StandardCharsets.US_ASCII;

    private PermissionSettings() {
    }
}
