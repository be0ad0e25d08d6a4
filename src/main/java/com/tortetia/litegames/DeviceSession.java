/*
 * Lazily creates one process-wide session object whose persistent state lives in the preferences
 * file named DeviceSessionV4, reached through spKey. Key values are generated on first request,
 * written to that file, and cached in fields guarded by lock. getWorkKey picks its path by
 * platform version: keystore encryption from API 23, or a session-key cipher built from a stored
 * IV and stored encrypted bytes on older devices. The class also stores plain settings such as the
 * pad flag, service zone, client version and screen-height override. The third id and push token
 * are kept only in memory.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.algorithm.Base64Utils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.huawei.secure.android.common.util.b;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DeviceSession {
   /**
    * Guards every cached key field read or filled by the getters. It is separate from
    * instanceLock, which only getInstance uses.
    */
   private static final byte[] lock = new byte[0];
   private static DeviceSession instance = null;
   private static final Object instanceLock = new Object();
   private final SharedPreferencesWrapper2 spKey;
   private String cachedSecretKey;
   private String cachedIv;
   private String cachedSalt;
   private String cachedLegacyWorkKey;
   private String cachedWorkKey;
   /**
    * -1 means the stored pad flag has not been read yet. isPad fills it on first use.
    */
   private int cachedPadFlag;
   private String cachedSiteZone;
   /**
    * -1 means DeviceUtils.isPad has not been probed yet. Afterwards it holds 1 or 0.
    */
   private int cachedDeviceFlag;
   /**
    * Set to the current time only when getSecretKey has to generate a new key. It stays 0 when a
    * stored key is reused.
    */
   private long secretKeyTime;
   /**
    * Not persisted, so thirdId and pushToken start as null in every new process until their
    * setters run.
    */
   private String thirdId;
   private String pushToken;

   /**
    * Returns the stored encrypted form, not the raw key. On first use it encrypts 16 random bytes
    * with the DeviceSessionHolder session and the stored IV, then saves the b.a result.
    * deriveLegacyKey later reverses this.
    */
   private String loadOrCreateSecretKey() {
      String encryptKey = this.spKey.getString("appstore.work.secret.key.param.ex", null);
      // The IV is loaded or created before encryption, so the IV saved to preferences is the same
      // one deriveLegacyKey later reads back for decryption.
      byte[] iv = this.loadOrCreateIv();
      if (TextUtils.isEmpty(encryptKey)) {
         encryptKey = b.a(SessionKeyCipher.encrypt(CryptoUtils.randomBytes(16), DeviceSessionHolder.getSession(), iv));
         this.spKey.putString("appstore.work.secret.key.param.ex", encryptKey);
      }

      return encryptKey;
   }

   private byte[] loadOrCreateIv() {
      String initialVector = this.spKey.getString("appstore.work.iv.key.param.ex", null);
      if (TextUtils.isEmpty(initialVector)) {
         // A 16-character random string is created once and then reused on every later call. Each
         // call returns b.b of the stored string.
         initialVector = CryptoUtils.randomString(16);
         this.spKey.putString("appstore.work.iv.key.param.ex", initialVector);
      }

      return b.b(initialVector);
   }

   public static DeviceSession getInstance() {
      synchronized(instanceLock) {
         if (instance == null) {
            instance = new DeviceSession(ApplicationWrapper.getInstance().getContext());
         }

         return instance;
      }
   }

   private DeviceSession(Context context) {
      this.cachedSecretKey = null;
      this.cachedLegacyWorkKey = null;
      this.cachedWorkKey = null;
      this.cachedSiteZone = null;
      this.cachedPadFlag = -1;
      this.cachedDeviceFlag = -1;
      this.secretKeyTime = 0L;
      this.pushToken = null;
      // Every cached field starts as null, -1 or 0, meaning not loaded yet. Nothing is read from
      // preferences until a getter needs it.
      this.spKey = new SharedPreferencesWrapper2("DeviceSessionV4");
   }

   private String loadWorkKey() {
      // API 23 (M) is the switch point. Older devices never touch the keystore alias.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         return this.deriveLegacyKey();
      } else {
         return this.loadKeystoreKey();
      }
   }

   private String loadKeystoreKey() {
      String encryptKey = this.spKey.getString("appstore.work.secret.key.param.ks", null);
      // First call: 16 random bytes are stored only in keystore-encrypted form, and the raw bytes
      // are returned directly through b.a. Later calls decrypt the stored copy with the same
      // alias. Both branches pass raw key bytes through b.a.
      if (TextUtils.isEmpty(encryptKey)) {
         byte[] secretParamContentList = CryptoUtils.randomBytes(16);
         encryptKey = b.a(KeyStoreCipher.encrypt("com.huawei.appmarket_workkey_aes_alias", secretParamContentList));
         this.spKey.putString("appstore.work.secret.key.param.ks", encryptKey);
         return b.a(secretParamContentList);
      } else {
         byte[] encryptedKey = b.b(encryptKey);
         return b.a(KeyStoreCipher.decrypt("com.huawei.appmarket_workkey_aes_alias", encryptedKey));
      }
   }

   private String deriveLegacyKey() {
      SessionKey keyDerivationParams = DeviceSessionHolder.getSession();
      // loadOrCreateSecretKey runs before loadOrCreateIv is called here. On a first run it has
      // already stored the IV this decrypt reuses.
      byte[] decodedKey = b.b(this.loadOrCreateSecretKey());
      byte[] derivedKey = SessionKeyCipher.decrypt(decodedKey, keyDerivationParams, this.loadOrCreateIv());
      return b.a(derivedKey);
   }

   @SuppressLint({"TrulyRandom"})
   private String generateAndStoreKey(String paramKey) {
      String key = CryptoUtils.generateToken();
      // Stored with putSecretString so getSecretKey can read it back with getSecretString under
      // the same key name.
      this.spKey.putSecretString(paramKey, key);
      return key;
   }

   @Deprecated
   public String getSeedSalt() {
      synchronized(lock) {
         if (this.cachedSalt == null) {
            this.cachedSalt = this.spKey.getString("appstore.seed.salt.param", null);
            if (this.cachedSalt == null) {
               // Eight random bytes, Base64-encoded and persisted. Later calls and later processes
               // return the same salt.
               this.cachedSalt = Base64Utils.encode(CryptoUtils.randomBytes(8));
               this.spKey.putString("appstore.seed.salt.param", this.cachedSalt);
            }
         }

         String resultSalt = this.cachedSalt;
         return resultSalt;
      }
   }

   @Deprecated
   public String getAesIv() {
      synchronized(lock) {
         if (this.cachedIv == null) {
            this.cachedIv = this.spKey.getString("appstore.aes.iv.param", null);
            if (this.cachedIv == null) {
               this.cachedIv = Base64Utils.encode(SecurityEncryptor.randomKeyBytes());
               this.spKey.putString("appstore.aes.iv.param", this.cachedIv);
            }
         }

         String resultIv = this.cachedIv;
         return resultIv;
      }
   }

   public int getPadFlag() {
      // Returns 0 when no flag has been stored. isPad treats only 1 as a stored yes.
      return this.spKey.getInt("appstore.devic.is.pad.param", 0);
   }

   @SuppressLint({"TrulyRandom"})
   public String getSecretKey() {
      synchronized(lock) {
         if (this.cachedSecretKey == null) {
            this.cachedSecretKey = this.spKey.getSecretString("appstore.secret.key.param", null);
            // A missing value, or one shorter than 32 characters, is replaced. For example, a
            // stored 20-character value causes a new token to be generated and saved.
            if (this.cachedSecretKey == null || this.cachedSecretKey.length() < 32) {
               this.cachedSecretKey = this.generateAndStoreKey("appstore.secret.key.param");
               this.secretKeyTime = System.currentTimeMillis();
            }
         }

         String currentState = this.cachedSecretKey;
         return currentState;
      }
   }

   public String getServiceZone() {
      // Returns an empty string until setServiceZone stores a value.
      return this.spKey.getString("appstore.service.zone", "");
   }

   public String getThirdId() {
      return this.thirdId;
   }

   public int getClientVersionCode() {
      // -1 signals that no client version code was ever stored.
      return this.spKey.getInt("appstore.client.version.code.param", -1);
   }

   @Deprecated
   public String getLegacyWorkKey() {
      synchronized(lock) {
         if (this.cachedLegacyWorkKey == null) {
            String encryptedKey = this.spKey.getString("appstore.work.secret.key.param", null);
            String encodedIv = this.spKey.getString("appstore.work.iv.key.param", null);
            if (encryptedKey != null && encodedIv != null) {
               byte[] ivBytes = Base64Utils.decode(encodedIv);
               byte[] keySeed = SecurityEncryptor.getKeySeedBytes();
               this.cachedLegacyWorkKey = Encryptor.decrypt(encryptedKey, keySeed, ivBytes);
            }
         }

         return this.cachedLegacyWorkKey;
      }
   }

   public String getWorkKey() {
      synchronized(lock) {
         if (this.cachedWorkKey == null) {
            // Computed once per instance under lock. Later calls return the cached string without
            // touching preferences or the keystore.
            this.cachedWorkKey = this.loadWorkKey();
         }

         return this.cachedWorkKey;
      }
   }

   public boolean isPad() {
      // A stored 1 returns true without probing the device. A stored 0 does not force false: the
      // DeviceUtils result, probed once, decides instead.
      if (-1 == this.cachedPadFlag) {
         this.cachedPadFlag = getInstance().getPadFlag();
      }

      if (1 == this.cachedPadFlag) {
         return true;
      } else {
         if (-1 == cachedDeviceFlag) {
            cachedDeviceFlag = DeviceUtils.isPad() ? 1 : 0;
         }

         return cachedDeviceFlag == 1;
      }
   }

   public void setPadFlag(int padFlag) {
      // commit writes synchronously, and the cache is updated so later isPad calls use the new
      // value without re-reading.
      this.spKey.edit().putInt("appstore.devic.is.pad.param", padFlag).commit();
      this.cachedPadFlag = padFlag;
   }

   public void setPushToken(String token) {
      this.pushToken = token;
   }

   /**
    * The push token last uploaded in this process, or null before any upload.
    */
   public String getPushToken() {
      return this.pushToken;
   }

   public void setServiceZone(String serviceZone) {
      // The zone is written before the broadcast is sent. LocalBroadcastManager delivers the
      // intent only to receivers in this app's process.
      this.spKey.putString("appstore.service.zone", serviceZone);
      Intent intent = new Intent("com.huawei.appmarket.oobe.ACTION_CHECK_SERVICE_ZONE");
      LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext());
      localBroadcaster.sendBroadcast(intent);
   }

   public void setThirdId(String thirdId) {
      this.thirdId = thirdId;
   }

   public void setClientVersionCode(int clientVersionCode) {
      // Written with commit and not cached in memory, so getClientVersionCode reads it back from
      // preferences on each call.
      this.spKey.edit().putInt("appstore.client.version.code.param", clientVersionCode).commit();
   }

   /**
    * Whether resources are built with the screen height overridden (see ResourcesHelper); false
    * until setOverrideScreenHeight(true) stores the flag.
    */
   public boolean needOverrideScreenHeight() {
      return this.spKey.getBoolean("appstore.override.screen.height.param", false);
   }

   public void setOverrideScreenHeight(boolean override) {
      this.spKey.putBoolean("appstore.override.screen.height.param", override);
   }
}
