/*
 * Provides one shared preferences wrapper over the store named usercache, created lazily on the
 * first getInstance call.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

public class UserCacheStorage
  extends SharedPreferencesWrapper2
{
  private static UserCacheStorage instance;
  private static final byte[] lock = new byte[0];
  
  private UserCacheStorage()
  {
    super("usercache");
  }
  
  public static UserCacheStorage getInstance()
  {
    // Locking on every call keeps two threads from creating separate instances.
    synchronized (lock)
    {
      if (instance == null) {
        instance = new UserCacheStorage();
      }
      return instance;
    }
  }
}
