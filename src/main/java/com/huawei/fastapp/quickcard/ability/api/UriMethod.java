package com.huawei.fastapp.quickcard.ability.api;

/**
 * URI encoding and decoding methods that card expressions call.
 */
public interface UriMethod {
    String decodeURI(String encodedURI);

    String decodeURIComponent(String encodedURIComponent);

    String encodeURI(String uri);

    String encodeURIComponent(String uriComponent);
}
