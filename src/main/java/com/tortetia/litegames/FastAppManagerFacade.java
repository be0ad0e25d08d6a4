/*
 * Static entry points that forward fast-app actions and queries to the host currently held by
 * HostAdapterManager, which is looked up again on every call. When no host is set, methods
 * returning void do nothing. Methods returning a value fall back to fixed defaults: launch
 * allowed, enabled true, whitelisted and trial false, limit 10, empty SDK text. Some methods never
 * touch the host: the service type getter and setter, the fixed version info, and the setup-wizard
 * check, which reads the device-provisioned global setting.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.InstalledAppInfo;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FastAppManagerFacade {
   /**
    * Static state shared by all callers, starting at 28. setServiceType changes the value returned
    * by every later getServiceType call in the process.
    */
   private static int serviceType = 28;

   public static void activateFastApp(@NotNull Context context, @NotNull InstalledAppItem appItem, @NotNull String typeFastAppActivation) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.queryRecords(context, appItem, typeFastAppActivation);
      }

   }

   public static void addToMyApps(@NotNull Context context, @NotNull InstalledAppItem myAppItem, @NotNull ArrayList<String> myAppColumnList) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.saveRecords(context, myAppItem, myAppColumnList);
      }

   }

   /**
    * With no host the result is true, so a missing host never blocks a launch.
    */
   public static boolean canStartFastApp(@NotNull Context context, @NotNull LoadRequest request, @NotNull LoaderInfo loaderInfo) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      boolean result;
      if (host != null) {
         result = host.canLaunch(context, request, loaderInfo);
      } else {
         result = true;
      }

      return result;
   }

   public static void createShortcut(@NotNull Context context, @Nullable String packageName, @Nullable String name, @Nullable String iconString) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.showNotice(context, packageName, name, iconString);
      }

   }

   /**
    * Returns the host's API level, or 10 when no host is set.
    */
   public static int getConfiguredLimit() {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      int result;
      if (host != null) {
         result = host.getApiLevel();
      } else {
         result = 10;
      }

      return result;
   }

   @NonNull
   public static String getSdkVersion() {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      String result;
      if (host != null) {
         // Appending the app id to an empty builder turns it into text whatever its type. With no
         // host the result is the empty string.
         StringBuilder builder = new StringBuilder();
         builder.append("");
         builder.append(host.getAppId());
         result = builder.toString();
      } else {
         result = "";
      }

      return result;
   }

   public static int getServiceType() {
      return serviceType;
   }

   @NotNull
   public static PlatformVersion getVersionInfo() {
      // A new object carrying code 1104 and name "1.104" is built on each call, whatever host is
      // set.
      PlatformVersion version = new PlatformVersion();
      version.setVersionCode(1104);
      version.setVersionName("1.104");
      return version;
   }

   @NotNull
   public static boolean isWhitelisted(@Nullable String packageName) {
      // The answer comes from the host's isInstalled check on the package name. It is false
      // without a host.
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      boolean defaultValue = false;
      boolean result = defaultValue;
      if (host != null) {
         result = host.isInstalled(packageName);
      }

      return result;
   }

   public static void launchApp(Context context, String packageName) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.startAppPage(context, packageName);
      }

   }

   public static void loadFastApp(@Nullable Context context, @NotNull LoaderInfo loaderInfo, @NotNull InstalledAppInfo installedApp, @Nullable String packageName) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.updateRecord(context, loaderInfo, installedApp, packageName);
      }

   }

   /**
    * Reports the host's logged-in state. Unlike the trial and whitelist checks, the default with
    * no host is true.
    */
   public static boolean isEnabled() {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      boolean defaultValue = true;
      boolean result = defaultValue;
      if (host != null) {
         result = host.isLoggedIn();
      }

      return result;
   }

   private static boolean isProvisioned(@NonNull Context context) {
      boolean result;
      // A missing device_provisioned setting reads as 0, so it counts as not provisioned.
      if (Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) == 1) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * True exactly when the device is not provisioned, for example when the setting is 0 or absent.
    */
   public static boolean isSetupWizardPending(@NonNull Context context) {
      boolean result;
      if (!isProvisioned(context)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isTrial(Context context) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      boolean defaultValue = false;
      boolean result = defaultValue;
      if (host != null) {
         result = host.isTrialMode(context);
      }

      return result;
   }

   public static void recordAppOpen(@NotNull Context context, @Nullable String source, @Nullable String packageName, @Nullable JSONObject extraParams, @Nullable InstalledAppItem item) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.handleCallback(context, source, packageName, extraParams, item);
      }

   }

   public static void refreshStatus(@NotNull Context context) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.showTrialDialog(context);
      }

   }

   public static void removeApp(@NotNull Context context, @NotNull String packageName) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.openPage(context, packageName);
      }

   }

   public static void removeFromMyApps(@NonNull Context context, @NotNull InstalledAppItem appItem) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.clearRecords(context, appItem);
      }

   }

   public static void reportHttpCall(Context context, String method, String url, long startTime, ResultInfo responseBean) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.reportUsage(context, method, url, startTime, responseBean);
      }

   }

   /**
    * The callback is handed only to the host, so without a host it is never invoked and the caller
    * gets no answer.
    */
   public static void requestFastApp(LoadRequest request, LoaderInfo loaderInfo, LitegameHost.DialogCallback callback) {
      LitegameHost host = HostAdapterManager.getInstance().getHost();
      if (host != null) {
         host.checkLicense(request, loaderInfo, callback);
      }

   }

   public static void setServiceType(int type) {
      serviceType = type;
   }
}
