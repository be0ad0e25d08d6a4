package com.huawei.fastapp.quickcard.ability.api;

/**
 * Base64 and digest methods that card expressions call.
 */
public interface CryptMethod {
    String atob(String src);

    String btoa(String src);

    String sha256(String srcStr);

    String atob(String src, String synLen);

    String btoa(String src, String synLen);

    String sha256(String srcStr, boolean uppercase);
}
