/*
 * Opens a named private preference file, switching to FallbackSharedPreferences if the context
 * lookup throws, and adds encrypted string storage on top of BaseSharedPref. putSecretString
 * encrypts with a fresh nonce and stores Base64 of "cipherText|iv". getSecretString decodes that,
 * splits it on the bar and tries GCM, then the legacy scheme. A value that only the legacy path
 * can read is re-saved in the current format, and a value neither path can read is deleted.
 */
package com.huawei.appmarket.support.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.algorithm.Base64Utils;
import com.tortetia.litegames.SecurityEncryptor;

import java.util.Map;
import com.tortetia.litegames.DeviceProfile;

public class SharedPreferencesWrapper2 extends BaseSharedPref {

    public SharedPreferencesWrapper2(String name) {
        try {
            this.sharedPreferences = ApplicationWrapper.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (Exception exc) {
            AppLogger2.logWarning("SharedPreferencesWrapper", "SharedPreferencesWrapper exception = " + exc.toString());
            this.sharedPreferences = new FallbackSharedPreferences();
        }
    }

    /**
     * Uses the given instance as is; it must be non-null before any method here is called.
     */
    public SharedPreferencesWrapper2(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void clear() {
        // Unlike the base clear, any exception here reaches the caller.
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }

    public boolean contains(String key) {
        return this.sharedPreferences.contains(key);
    }

    public SharedPreferences.Editor edit() {
        return this.sharedPreferences.edit();
    }

    @Deprecated
    public String getSecretKey() {
        // Supplies the key that the one-part legacy format is decrypted with.
        return DeviceProfile.getInstance().getAesIv();
    }

    public Map<String, ?> getAll() {
        return this.sharedPreferences.getAll();
    }

    public String getSecretString(String key, String defValue) {
        try {
            String stored = getString(key, defValue);
            // A missing value, or one equal to defValue, skips decryption and returns defValue
            // unchanged.
            if (stored != null && !stored.equals(defValue)) {
                // stored form is "<cipherText>|<iv>"; a single part means the legacy format
                String[] parts = new String(Base64Utils.decode(stored), "UTF-8").split("\\|");
                // A one-part payload means the whole stored string is legacy ciphertext, decrypted
                // with getSecretKey; a null result deletes the key, and a result different from
                // the stored text is re-saved with putSecretString.
                if (parts.length <= 1) {
                    AppLogger2.logInfo("SharedPreferencesWrapper", "old version decrypt.");
                    String legacyDecrypted = SecurityEncryptor.getInstance().decryptLegacy(stored, getSecretKey());
                    if (legacyDecrypted == null) {
                        remove2(key);
                        return defValue;
                    }
                    if (!stored.equals(legacyDecrypted)) {
                        putSecretString(key, legacyDecrypted);
                    }
                    return legacyDecrypted;
                }
                String cipherText = parts[0];
                String iv = parts[1];
                String decrypted = SecurityEncryptor.getInstance().decryptGcm(cipherText, iv);
                // When GCM yields null or empty, the same two parts go to decryptLegacy; a
                // non-empty result is saved back in the current format, so the next read takes the
                // GCM path.
                if (TextUtils.isEmpty(decrypted)) {
                    decrypted = SecurityEncryptor.getInstance().decryptLegacy(cipherText, iv);
                    if (!TextUtils.isEmpty(decrypted)) {
                        putSecretString(key, decrypted);
                        if (AppLogger2.isEnabled()) {
                            AppLogger2.logWarning("SharedPreferencesWrapper", "update encrypt data");
                        }
                    }
                }
                // Only a null result deletes the key; an empty string from decryptLegacy is
                // returned as the value.
                if (decrypted == null) {
                    remove2(key);
                    AppLogger2.logWarning("SharedPreferencesWrapper", "decrypt decryptStr == null.");
                } else {
                    defValue = decrypted;
                }
            }
            return defValue;
        } catch (Exception e) {
            // Any exception during decoding or decryption falls back to defValue.
            AppLogger2.logError("SharedPreferencesWrapper", "getSecretString error");
            return defValue;
        }
    }

    public void putSecretString(String key, String value) {
        try {
            // A new nonce for each write means the same value stored twice gives different stored
            // text; if encryption throws, nothing is written and the previous value remains.
            String iv = SecurityEncryptor.getInstance().generateNonce();
            putString(key, Base64Utils.encode(new StringBuilder(256).append(SecurityEncryptor.getInstance().encrypt(value, iv)).append("|").append(iv).toString().getBytes("UTF-8")));
        } catch (Exception e) {
            AppLogger2.logError("SharedPreferencesWrapper", "putSecretString error");
        }
    }
}
