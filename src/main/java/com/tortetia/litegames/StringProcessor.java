package com.tortetia.litegames;

/**
 * Rewrites strings in the steps a text passes through: decorate, format, normalize, resolve
 * against a source, strip and wrap.
 */
public interface StringProcessor {
    String decorate(String value);

    String format(String value);

    String normalize(String value);

    String resolve(String source, String value);

    String strip(String value);

    String wrap(String value);
}
