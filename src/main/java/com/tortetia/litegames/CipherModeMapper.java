/*
 * Maps an encrypt/decrypt flag to Bouncy Castle's CryptoServicePurpose: true gives ENCRYPTION and
 * false gives DECRYPTION.
 */
package com.tortetia.litegames;

import org.bouncycastle.crypto.CryptoServicePurpose;

class CipherModeMapper {
    static CryptoServicePurpose toCipherMode(boolean forEncryption) {
        return forEncryption ? CryptoServicePurpose.ENCRYPTION : CryptoServicePurpose.DECRYPTION;
    }
}
