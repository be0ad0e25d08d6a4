package com.huawei.fastapp.quickcard.ability.api;

/**
 * Base64 and digest methods that card expressions call.
 */
public interface CryptMethod {
    String atob(String str);

    String btoa(String str);

    String sha256(String srcStr);

    String atob(String str, String synLen);

    String btoa(String str, String synLen);

    String sha256(String str, boolean uppercase);
}
