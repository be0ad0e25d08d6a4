/*
 * Decrypts a byte array with a JCE Cipher built from the supplied CipherParams, key and parameter
 * spec. from() writes the ciphertext into the CipherParams object given at construction, and to()
 * then creates the cipher, initializes it in decrypt mode and returns the plaintext from doFinal,
 * so from() must come before to(). Every checked JCE failure surfaces as a CryptoException that
 * carries the original message.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AesDecryptor implements BytesCodec {
    private final KeyStoreType provider;
    private final Key key;
    private final AlgorithmParameterSpec paramSpec;
    private final CipherParams cipherParams;

    public AesDecryptor(KeyStoreType keyStorePlugin, Key key, CipherParams cipherParams, AlgorithmParameterSpec paramSpec) {
        this.provider = keyStorePlugin;
        this.key = key;
        this.paramSpec = paramSpec;
        this.cipherParams = cipherParams;
    }

    private byte[] decrypt() throws CryptoException {
        byte[] result = null;
        try {
            String algorithm = cipherParams.getAlgorithm().getTransformation();
            Cipher cipher;
            // ANDROID_KEYSTORE looks up the transformation without naming a provider. Any other
            // type names its provider, and that lookup throws NoSuchProviderException when the
            // provider is not installed.
            if (provider == KeyStoreType.ANDROID_KEYSTORE) {
                cipher = Cipher.getInstance(algorithm);
            } else {
                cipher = Cipher.getInstance(algorithm, provider.getProviderName());
            }
            cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
            result = cipher.doFinal(cipherParams.getCipherText());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | NoSuchProviderException exception) {
            throw new CryptoException("Fail to decrypt: " + exception.getMessage());
        }

        return result;
    }

    @Override
    public AesDecryptor from(byte[] data) throws CryptoException {
        // This changes the CipherParams object shared with the caller, so the next to() decrypts
        // these bytes. It returns this so the two calls can be chained.
        cipherParams.setCipherText(data);
        return this;
    }

    @Override
    public byte[] to() throws CryptoException {
        return decrypt();
    }
}
