package com.huawei.fastapp.quickcard.ability.api;

/**
 * URI encoding and decoding methods that card expressions call.
 */
public interface UriMethod {
    String decodeURI(String str);

    String decodeURIComponent(String str);

    String encodeURI(String str);

    String encodeURIComponent(String str);
}
