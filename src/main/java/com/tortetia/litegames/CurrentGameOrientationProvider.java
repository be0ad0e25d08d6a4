/*
 * Passes a game's screen orientation and package name through a content provider URI.
 * reportOrientation packs both values into ContentValues under the keys key_orientation and
 * packageName and inserts them at the current_game_orientation URI. insert reads those same two
 * keys back and forwards them to FloatAppStreamManager. Both paths catch and log every exception,
 * so a failed report never reaches the caller.
 */
package com.tortetia.litegames;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;

public class CurrentGameOrientationProvider implements IProviderInsert {
   private static CurrentGameOrientationProvider instance;

   /**
    * Creates the shared instance on first use; synchronized so two threads calling it at once
    * cannot each build one.
    */
   public static synchronized CurrentGameOrientationProvider getInstance() {
      if (instance == null) {
         instance = new CurrentGameOrientationProvider();
      }

      return instance;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      try {
         // getAsInteger returns null for a missing or unconvertible value, and unboxing that null
         // throws NullPointerException, which the catch below turns into an error log.
         int orientation = values.getAsInteger("key_orientation");
         String pkgName = values.getAsString("packageName");
         Logger4.debug("ProviderApiImplCurrentGameOrientation", "reportOrientation insert: " + orientation + ", pkg:" + pkgName);
         FloatAppStreamManager.getInstance().setCurrentOrientation(orientation, pkgName);
      } catch (Exception e) {
         Logger4.error("ProviderApiImplCurrentGameOrientation", "insert values get exception.");
      }

      // Always returns null rather than a URI for the inserted row.
      return null;
   }

   public void reportOrientation(final int orientation, String pkgName) {
      try {
         ContentResolver contentResolver = AppContextHolder2.getContext().getContentResolver();
         ContentValues contentValues = new ContentValues();
         contentValues.put("key_orientation", orientation);
         contentValues.put("packageName", pkgName);
         contentResolver.insert(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/current_game_orientation"), contentValues);
         Logger4.info("ProviderApiImplCurrentGameOrientation", "reportOrientation orientation: " + orientation);
      } catch (Exception e) {
         Logger4.error("ProviderApiImplCurrentGameOrientation", "reportOrientation insert Exception.");
      }

   }
}
