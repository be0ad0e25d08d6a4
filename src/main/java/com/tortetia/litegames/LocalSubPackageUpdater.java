/*
 * Serves subpackage update requests from files already present in the running game's directory.
 * Listeners are registered and removed by name, and handleUpdateBean looks one up by the bean's
 * subpackage name, extracts that subpackage's rpk into the game directory, remembers the name and
 * reports back. Each outcome is reported through the listener when one is registered; requests
 * without a listener are still processed.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.api.QuickGameLoader;
import com.huawei.quickgame.api.SubpackageUpdateHandler;
import com.huawei.quickgame.module.update.SubpackageUpdaterListener;
import com.huawei.quickgame.module.update.bean.SubPackageUpdateBean;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalSubPackageUpdater implements SubpackageUpdateHandler {
   private static final String TAG = "LocalSubPackageUpdater";
   /**
    * Names extracted by this instance; a repeat request for one of them is answered as loaded
    * without touching the disk.
    */
   private final Set<String> loadedSubpackages = new HashSet<>();
   private final ConcurrentHashMap<String, SubpackageUpdaterListener> listeners = new ConcurrentHashMap<>();

   @Override
   public void stopAllUpdates() {
      listeners.clear();
   }

   @Override
   public void cancelUpdate(String packageName) {
      listeners.remove(packageName);
   }

   @Override
   public void startUpdate(String packageName, SubpackageUpdaterListener listener) {
      listeners.put(packageName, listener);
   }

   @Override
   public void handleUpdateBean(@NonNull SubPackageUpdateBean updateBean) {
      String subPackageName = updateBean.getSubpackageName();
      // May be null when no listener was registered under this subpackage name, so each callback
      // below is guarded.
      SubpackageUpdaterListener currentListener = listeners.get(subPackageName);
      if (loadedSubpackages.contains(subPackageName)) {
         FastLogUtils.iF(TAG, "already load subpackage " + subPackageName);
         if (currentListener != null) {
            currentListener.onLoaded(subPackageName);
         }
         return;
      }
      GameInfo currentGameInfo = QuickGameLoader.getInstance().getGameInfo();
      if (currentGameInfo == null) {
         FastLogUtils.eF(TAG, "gameInfo is null");
         if (currentListener != null) {
            currentListener.onError(subPackageName);
         }
         return;
      }
      String gameDir = currentGameInfo.getAppPath();
      if (!LocalGameResourceTools.isGameDirValid(gameDir)) {
         if (currentListener != null) {
            currentListener.onError(subPackageName);
         }
         return;
      }
      File rpkPath = LocalGameResourceTools.getRpkFile(gameDir, subPackageName);
      if (rpkPath.exists()) {
         FastLogUtils.iF(TAG, "find subpackage " + subPackageName);
         // Extraction happens before the name is recorded, so if it throws the name stays
         // unrecorded and a later request tries again.
         LocalGameResourceTools.extractAndCleanup(rpkPath, gameDir);
         loadedSubpackages.add(subPackageName);
         if (currentListener != null) {
            currentListener.onLoaded(subPackageName);
         }
      } else {
         // A missing file still counts as loaded, but the name is not recorded, so the next
         // request checks the disk again.
         FastLogUtils.iF(TAG, "cannot find subpackage resource,maybe already loaded or subpackage name not correct");
         if (currentListener != null) {
            currentListener.onLoaded(subPackageName);
         }
      }
   }
}
