/*
 * Keeps per-device settings and key material in one lazily created singleton backed by a named
 * preferences store. Keys, IV and salt are read from the store on first use, generated at random
 * and saved when absent, then cached in fields guarded by a shared lock. The work key depends on
 * the SDK level: on Android M and later a random key is wrapped through KeyStoreCipher under a
 * fixed alias, and below M it is encrypted with the session key and a stored IV. Pad detection
 * combines a stored override flag with a cached runtime check, and setting the service zone also
 * sends a local broadcast.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.algorithm.Base64Utils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DeviceProfile {

    /**
     * Guards the lazily filled key caches below and is separate from the singleton lock.
     */
    private final static byte[] lock = new byte[0];

    private static final Object instanceLock = new Object();

    private String ivCache;
    private String saltCache;
    private String deviceId;
    private String secretKey = null;
    private String workKey = null;
    private String deviceSecret = null;
    private String sessionCache = null;
    /**
     * Set to the current time only when getSecretKey has to generate a fresh key.
     */
    private long keyTimestamp = 0;
    /**
     * -1 means the flag has not yet been read from the store; isPad fills it on its first call.
     */
    private int padFlag = -1;
    /**
     * Cached result of the runtime pad check: -1 until first computed, then 1 or 0.
     */
    private int padCheckCache = -1;
    private String pendingSecret = null;

    private final com.huawei.appmarket.support.storage.SharedPreferencesWrapper2 store =
            new com.huawei.appmarket.support.storage.SharedPreferencesWrapper2("DeviceSessionV4");

    private static DeviceProfile instance = null;

    private DeviceProfile(Context context) {
    }

    /**
     * Creates the instance on the first call under instanceLock, so concurrent first callers share
     * one object.
     */
    public static DeviceProfile getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new DeviceProfile(ApplicationWrapper.getInstance().getContext());
            }
            return instance;
        }
    }

    @Deprecated
    public String getAesIv() {
        synchronized (lock) {
            // Generated once and saved, so the same IV comes back across calls and process
            // restarts.
            if (ivCache == null) {
                ivCache = store.getString("appstore.aes.iv.param", null);
                if (ivCache == null) {
                    ivCache = Base64Utils.encode(SecurityEncryptor.randomKeyBytes());
                    store.putString("appstore.aes.iv.param", ivCache);
                }
            }
            return ivCache;
        }
    }

    public int getPadFlag() {
        return store.getInt("appstore.devic.is.pad.param", 0);
    }

    @SuppressLint("TrulyRandom")
    public String getSecretKey() {
        synchronized (lock) {
            if (secretKey == null) {
                secretKey = store.getSecretString("appstore.secret.key.param", null);
                // A stored key shorter than 32 characters is treated as missing and replaced.
                if (secretKey == null || secretKey.length() < 32) {
                    secretKey = generateAndStoreKey("appstore.secret.key.param");
                    keyTimestamp = System.currentTimeMillis();
                }
            }
            return secretKey;
        }
    }

    @Deprecated
    public String getSeedSalt() {
        synchronized (lock) {
            if (saltCache == null) {
                saltCache = store.getString("appstore.seed.salt.param", null);
                if (saltCache == null) {
                    // Eight random bytes, Base64-encoded and saved like the IV above.
                    saltCache = Base64Utils.encode(CryptoUtils.randomBytes(8));
                    store.putString("appstore.seed.salt.param", saltCache);
                }
            }
            return saltCache;
        }
    }

    public String getServiceZone() {
        return store.getString("appstore.service.zone", "");
    }

    public String getDeviceId() {
        // Held only in memory and null until setDeviceId is called.
        return deviceId;
    }

    public int getClientVersionCode() {
        return store.getInt("appstore.client.version.code.param", -1);
    }

    private String getOrCreateSecretKey() {
        String secretKey = store.getString("appstore.work.secret.key.param.ex", null);
        // The IV is fetched or created first, so a newly generated secret is encrypted with the
        // same saved IV that getLegacyWorkKey later decrypts with.
        byte[] ivKey = getOrCreateIvKey();
        if (TextUtils.isEmpty(secretKey)) {
            byte[] secretKeyBytes = CryptoUtils.randomBytes(16);
            SessionKey session = DeviceSessionHolder.getSession();
            secretKey = com.huawei.secure.android.common.util.b.a(
                    SessionKeyCipher.encrypt(secretKeyBytes, session, ivKey));
            store.putString("appstore.work.secret.key.param.ex", secretKey);
        }
        return secretKey;
    }

    private byte[] getOrCreateIvKey() {
        String ivKey = store.getString("appstore.work.iv.key.param.ex", null);
        if (TextUtils.isEmpty(ivKey)) {
            ivKey = CryptoUtils.randomString(16);
            store.putString("appstore.work.iv.key.param.ex", ivKey);
        }
        // The stored IV string goes through b.b, and callers receive the resulting bytes rather
        // than the string.
        return com.huawei.secure.android.common.util.b.b(ivKey);
    }

    @Deprecated
    public String getLegacyWorkSecret() {
        synchronized (lock) {
            if (workKey == null) {
                String secretKey = store.getString("appstore.work.secret.key.param", null);
                String ivKey = store.getString("appstore.work.iv.key.param", null);
                // If either stored value is missing, workKey stays null and the lookup runs again
                // on the next call.
                if (secretKey != null && ivKey != null) {
                    byte[] edk = SecurityEncryptor.getKeySeedBytes();
                    byte[] iv = Base64Utils.decode(ivKey);
                    workKey = Encryptor.decrypt(secretKey, edk, iv);
                }
            }
            return workKey;
        }
    }

    public String getWorkKeyCached() {
        synchronized (lock) {
            // Computed once per instance; later calls return the cached value without reading the
            // store.
            if (deviceSecret == null) {
                deviceSecret = getWorkKeyForSdk();
            }
            return deviceSecret;
        }
    }

    private String getWorkKeyForSdk() {
        String workKey;
        // The two paths keep their secrets under different store entries, so each SDK level reads
        // only its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            workKey = getKeystoreWorkKey();
        } else {
            workKey = getLegacyWorkKey();
        }
        return workKey;
    }

    private String getKeystoreWorkKey() {
        String secretKey = store.getString("appstore.work.secret.key.param.ks", null);
        String alias = "com.huawei.appmarket_workkey_aes_alias";
        String workKey;
        // On the first run only the wrapped form is stored and the encoding of the raw 16 bytes is
        // returned; later runs unwrap the stored value to recover those same bytes.
        if (TextUtils.isEmpty(secretKey)) {
            byte[] secretKeyByte = CryptoUtils.randomBytes(16);
            String secretKeyEnc = com.huawei.secure.android.common.util.b.a(KeyStoreCipher.encrypt(alias, secretKeyByte));
            store.putString("appstore.work.secret.key.param.ks", secretKeyEnc);
            workKey = com.huawei.secure.android.common.util.b.a(secretKeyByte);
        } else {
            byte[] secretKeyEnc = com.huawei.secure.android.common.util.b.b(secretKey);
            workKey = com.huawei.secure.android.common.util.b.a(KeyStoreCipher.decrypt(alias, secretKeyEnc));
        }
        return workKey;
    }

    private String getLegacyWorkKey() {
        SessionKey session = DeviceSessionHolder.getSession();
        // Reverses getOrCreateSecretKey: it runs the stored string through b.b, decrypts with the
        // session key and IV, then runs the plain bytes through b.a.
        return com.huawei.secure.android.common.util.b.a(SessionKeyCipher.decrypt(com.huawei.secure.android.common.util.b.b(getOrCreateSecretKey()), session, getOrCreateIvKey()));
    }

    @SuppressLint("TrulyRandom")
    private String generateAndStoreKey(String key) {
        String token = CryptoUtils.generateToken();
        store.putSecretString(key, token);
        return token;
    }

    public boolean isPad() {
        // A stored value of 1 forces pad mode; any other stored value falls through to the runtime
        // check.
        if(-1 == this.padFlag){
            this.padFlag = DeviceProfile.getInstance().getPadFlag();
        }

        if(this.padFlag == 1){
            return true;
        }

        if(-1 == this.padCheckCache){
            // The runtime check runs once, and its 1 or 0 result is reused.
            this.padCheckCache =  DeviceUtils.isPad() ? 1 : 0;
        }
        return this.padCheckCache == 1 ? true : false;
    }

    public void setPadFlag(int padFlag) {
        // commit writes synchronously before the cached flag is updated, so isPad sees the new
        // value afterwards.
        store.edit().putInt("appstore.devic.is.pad.param", padFlag).commit();
        this.padFlag = padFlag;
    }

    public void setPendingSecret(String pendingSecret) {
        this.pendingSecret = pendingSecret;
    }

    public void setServiceZone(String serviceZone) {
        store.putString("appstore.service.zone", serviceZone);
        // After the zone is stored, a local broadcast lets in-process receivers react to it.
        Intent serviceZoneIntent = new Intent("com.huawei.appmarket.oobe.ACTION_CHECK_SERVICE_ZONE");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(serviceZoneIntent);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientVersionCode(int clientVersionCode) {
        store.edit().putInt("appstore.client.version.code.param", clientVersionCode).commit();
    }
}
