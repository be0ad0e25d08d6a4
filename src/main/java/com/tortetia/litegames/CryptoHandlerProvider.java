/*
 * Supplies a signing handler and a verifying handler, either of which may fail with
 * CryptoException.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public interface CryptoHandlerProvider {
    SignHandler getSignHandler() throws CryptoException;

    SignatureVerifier getVerifyHandler() throws CryptoException;
}
