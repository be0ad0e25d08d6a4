package com.tortetia.litegames;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;

/**
 * EncryptedConfig class that implements the com.huawei.agconnect.config.d
 * interface. This class is responsible for decrypting encrypted values using
 * a SecretKey.
 */
public class EncryptedConfig implements com.huawei.agconnect.config.d {
    /**
     * The key is loaded lazily and at most once per instance. A failed load leaves secretKey null
     * for the life of the object.
     */
    private final ConfigSource source;
    private boolean keyLoaded;
    private SecretKey secretKey;



    /**
     * Constructor for EncryptedConfig that takes a ConfigSource parameter
     *
     * @param configSource
     *            ConfigSource object used to load the SecretKey
     */
    public EncryptedConfig(ConfigSource configSource) {
        keyLoaded = false;
        this.source = configSource;
    }

    /**
     * Loads the SecretKey from the ConfigSource
     */
    private void loadSecretKey() {
        try {
            secretKey = AesCipher2.createSecretKey(source);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | IllegalArgumentException exception) {
            secretKey = null;
        }
        // Set even after a failure, so a bad key source is never retried and every later call
        // returns the default.
        keyLoaded = true;
    }

    /**
     * Override method from the com.huawei.agconnect.config.d interface. Used to
     * decrypt encrypted values using SecretKey
     *
     * @param inputValue
     *            The value to be decrypted
     * @param defaultValue
     *            The default value to be returned if decryption is unsuccessful
     * @return The decrypted value as a String
     */
    @Override
    public String a(String inputValue, String defaultValue) {
        // defaultValue is returned when there is no key or the input is empty. It is also returned
        // when hex decoding, decryption or UTF-8 conversion fails.
        String resultValue = defaultValue;
        byte[] rawData;
        if (!keyLoaded) {
            loadSecretKey();
        }
        if (secretKey == null || TextUtils.isEmpty(inputValue)) {
            return defaultValue;
        }
        try {
            // The input must be the ciphertext in hex form.
            rawData = HexUtils.fromHex(inputValue);
            rawData = AesCipher2.decrypt(secretKey, rawData);
            resultValue = new String(rawData, "UTF-8");
        } catch (UnsupportedEncodingException | GeneralSecurityException | IllegalArgumentException exception) {
            final String errorMessage = "decrypt exception:" + exception.getMessage();
        }
        return resultValue;
    }
}
