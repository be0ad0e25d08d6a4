/*
 * Exposes the default and fallback charsets as constants read from PermissionSettings.
 */
package com.cocos.loopj.android.http;

import java.nio.charset.Charset;

// 字符类
public final class Charsets {

    public static final Charset defaultCharset = PermissionSettings.defaultCharset;

    public static final Charset fallbackCharset = PermissionSettings.fallbackCharset;
}
