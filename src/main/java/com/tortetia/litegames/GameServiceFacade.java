/*
 * Static gateway that forwards calls to the FastAppHost held by ConfigHolder2, fetched anew on
 * every call so a host set or replaced later takes effect at once. When no host is configured,
 * void methods do nothing and queries fall back to fixed defaults: isEnabled and canOpen return
 * true, while isAllowedPackage and isTrialMode return false, and getSessionId returns an empty
 * string. The minimum version is a mutable static shared by every caller through getMinVersion and
 * setMinVersion, and the version info and the setup check work without any host.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.bean.InstalledAppInfo;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.distribute.rpkload.LoadRequest;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameServiceFacade {
   /**
    * Starts at 28; setMinVersion replaces it for every later caller of getMinVersion.
    */
   private static int minVersion = 28;

   public static boolean isEnabled() {
      // Defaults to true so that, without a host, the feature counts as enabled; with a host the
      // result is its isDebugEnabled flag.
      boolean enabled = true;
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         enabled = host.isDebugEnabled();
      }

      return enabled;
   }

   /**
    * Dropped silently when no host is configured; otherwise every argument is passed through
    * unchanged.
    */
   public static void reportEvent(Context context, String key, String value, long time, PageCursor cursor) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.reportEvent(context, key, value, time, cursor);
      }

   }

   @NonNull
   public static String getSessionId() {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      String sessionId;
      if (host != null) {
         // String concatenation turns the host's app id into text whatever its type.
         sessionId = "" + host.getAppId();
      } else {
         sessionId = "";
      }

      return sessionId;
   }

   /**
    * The platform version that a package's minPlatformVersion is checked against: code 1104 pairs
    * with name "1.104".
    */
   @NotNull
   public static PlatformVersion getVersionInfo() {
      PlatformVersion version = new PlatformVersion();
      version.setVersionCode(1104);
      version.setVersionName("1.104");
      return version;//不能为空
   }

   public static int getMinVersion() {
      return minVersion;
   }

   private static boolean isDeviceProvisioned(@NonNull Context context) {
      boolean provisioned;
      // A missing device_provisioned setting reads as the default 0, so the device then counts as
      // not provisioned.
      if (Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) == 1) {
         provisioned = true;
      } else {
         provisioned = false;
      }

      return provisioned;
   }

   public static boolean isSetupIncomplete(@NonNull Context context) {
      // XOR with true negates, so this is true exactly when the device is not provisioned.
      return isDeviceProvisioned(context) ^ true;
   }

   @NotNull
   public static boolean isAllowedPackage(@Nullable String packageName) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      boolean allowed;
      if (host != null) {
         // Without a host no package is allowed; with one, the host's whitelist decides, including
         // for a null name.
         allowed = host.isWhitelisted(packageName);
      } else {
         allowed = false;
      }

      return allowed;
   }

   public static boolean isTrialMode(Context context) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      boolean trialMode;
      if (host != null) {
         trialMode = host.isTrialMode(context);
      } else {
         trialMode = false;
      }

      return trialMode;
   }

   /**
    * Forwards both arguments to the host's showToast, and does nothing without a host.
    */
   public static void launchApp(Context context, String packageName) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.showToast(context, packageName);
      }

   }

   /**
    * Forwards both arguments to the host's showDialog, and does nothing without a host.
    */
   public static void stopApp(Context context, String packageName) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.showDialog(context, packageName);
      }

   }

   public static void cleanUp(@NotNull Context context) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.exitApp(context);
      }

   }

   public static void startDownload(@NotNull Context context, @NotNull InstalledAppItem item, @NotNull String source) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.updateDatabase(context, item, source);
      }

   }

   public static void sendEvent(@NotNull Context context, @Nullable String key, @Nullable String value, @Nullable JSONObject data, @Nullable InstalledAppItem item) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.sendRequest(context, key, value, data, item);
      }

   }

   /**
    * The callback is handed to the host; with no host it is never invoked, so a caller waiting on
    * it gets no answer.
    */
   public static void requestData(LoadRequest task, LoaderInfo appInfo, FastAppHost.DialogCallback callback) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.requestFastAppInfo(task, appInfo, callback);
      }

   }

   public static void prepareApp(@Nullable Context context, @NotNull LoaderInfo appInfo, @NotNull InstalledAppInfo record, @Nullable String source) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.launchApp(context, appInfo, record, source);
      }

   }

   /**
    * Takes effect for all later getMinVersion calls; no range check is applied to the value.
    */
   public static void setMinVersion(int version) {
      minVersion = version;
   }

   @NotNull
   public static boolean canOpen(@NotNull Context context, @NotNull LoadRequest task, @NotNull LoaderInfo appInfo) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      // Defaults to true, so without a host every package is treated as runnable; with a host its
      // canRun decides.
      boolean canOpen = true;
      if (host != null) {
         canOpen = host.canRun(context, task, appInfo);
      }

      return canOpen;
   }

   /**
    * Forwards the item and the file list to the host's insertRecords.
    */
   public static void deleteFiles(@NotNull Context context, @NotNull InstalledAppItem item, @NotNull ArrayList<String> files) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.insertRecords(context, item, files);
      }

   }

   public static void clearData(@NonNull Context context, @NotNull InstalledAppItem item) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.clearDatabase(context, item);
      }

   }

   /**
    * Forwards all four values to the host's setupEnvironment.
    */
   public static void updateRecord(@NotNull Context context, @Nullable String key, @Nullable String value, @Nullable String extra) {
      FastAppHost host = ConfigHolder2.getInstance().getConfig();
      if (host != null) {
         host.setupEnvironment(context, key, value, extra);
      }

   }
}
