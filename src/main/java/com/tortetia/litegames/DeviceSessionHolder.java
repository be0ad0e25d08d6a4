/*
 * Lazily builds a single SessionKey from three key parts and an IV, caching it in a static field
 * guarded by a lock so that concurrent callers share one instance.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

public class DeviceSessionHolder {
   private static final Object lock = new Object();
   private static SessionKey cachedSession;

   public static SessionKey getSession() {
      Object monitor = lock;
      synchronized(monitor) {
         if (cachedSession == null) {
            String part1Key = OperationReporter.getPart1Key();
            String part2Key = ActivityUtil.getPart2Key();
            String part3Key = BundleUtils.getPart3Key();
            BaseSharedPref prefs = new SharedPreferencesWrapper2("DeviceSessionV4");
            String iv = prefs.getString("appgallery.root.iv.key.param", (String)null);
            // The IV is created once as a 16-character random string and stored in preferences, so
            // later sessions are rebuilt with that same IV.
            if (TextUtils.isEmpty(iv)) {
               iv = CryptoUtils.randomString(16);
               prefs.putString("appgallery.root.iv.key.param", iv);
            }

            cachedSession = SessionKey.create(part1Key, part2Key, part3Key, iv);
         }
      }

      return cachedSession;
   }
}
