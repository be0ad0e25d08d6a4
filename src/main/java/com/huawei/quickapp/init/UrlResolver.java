package com.huawei.quickapp.init;

/**
 * Turns source URLs, relative paths and relative icon paths into resolved strings.
 */
public interface UrlResolver {
    /**
     * Resolve a url.
     *
     * @param source String url.
     * @return String resolved url.
     */
    String resolveUrl(String source);

    /**
     * Resolve a path
     *
     * @param relativePath path
     * @return resolved path
     */
    String resolvePath(String relativePath);

    /**
     * Resolve a name
     *
     * @param relativeIcon icon path
     * @return resolved name
     */
    String resolveName(String relativeIcon);
}
