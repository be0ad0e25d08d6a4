/*
 * Maps a path, URL or icon reference to a resolved string.
 */
package com.huawei.quickapp.init;

public interface UrlTransformer {

    String resolvePath(String path);

    String resolveUrl(String url);

    String resolveIcon(String icon);
}
