package com.cocos.loopj.android.http;

import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * Content type of a request body: a MIME type and an optional charset, written as
 * "application/x-www-form-urlencoded; charset=UTF-8".
 */
public final class PermissionRequester {
    private final String mimeType;

    private final Charset charset;

    private PermissionRequester(String mimeType, Charset charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    /**
     * A null or empty charset name gives a type without charset; an unknown name throws
     * UnsupportedCharsetException.
     */
    public static PermissionRequester create(String mimeType, String charset) {
        Preconditions.checkNotBlank(mimeType, "MIME type");
        return new PermissionRequester(mimeType, TextUtils.isEmpty(charset) ? null : Charset.forName(charset));
    }

    public Charset getCharset() {
        return charset;
    }

    @Override
    public String toString() {
        return charset == null ? mimeType : mimeType + "; charset=" + charset.name();
    }
}
