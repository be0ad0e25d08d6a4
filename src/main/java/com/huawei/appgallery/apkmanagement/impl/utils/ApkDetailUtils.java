/*
 * Derives display text for an APK: its name comes from a label read out of the archive's own
 * resources, then the non-localized label, then the package name; its version string goes through
 * a string resource unless it already starts with a v.
 */
package com.huawei.appgallery.apkmanagement.impl.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.apkmanagement.ApkManagementLog;
import com.huawei.appgallery.apkmanagement.R;
import com.huawei.appgallery.foundation.image.LocalApkIconHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class ApkDetailUtils {
    private static final String TAG = "ApkDetailUtils";

    public static String getLocalApkName(Context context,@NonNull ApplicationInfo applicationInfo,String apkPath) {
        String name = "";
        // A labelRes of 0 means there is no label resource, so resource loading is skipped;
        // otherwise the APK's AssetManager is combined with this context's display metrics and
        // configuration, so the label resolves for the current locale. Only the five caught
        // exceptions fall through to the fallbacks.
        if(applicationInfo.labelRes!=0) {
            try {
                AssetManager assetManager = LocalApkIconHelper.getAssetManager(apkPath);
                Resources resources1 = context.getResources();
                return new Resources(assetManager, resources1.getDisplayMetrics(), resources1.getConfiguration()).getText(applicationInfo.labelRes).toString();
            } catch (Resources.NotFoundException e) {
                ApkManagementLog.LOG.e(TAG, "can not get labelRes,NotFoundException :" + applicationInfo.labelRes);
            } catch (NoSuchMethodException e) {
                ApkManagementLog.LOG.e(TAG, "can not get labelRes,NoSuchMethodException");
            } catch (IllegalAccessException e) {
                ApkManagementLog.LOG.e(TAG, "can not get labelRes,IllegalAccessException");
            } catch (InvocationTargetException e) {
                ApkManagementLog.LOG.e(TAG, "can not get labelRes,InvocationTargetException");
            } catch (InstantiationException e) {
                ApkManagementLog.LOG.e(TAG, "can not get labelRes,InstantiationException");
            }
        }
        if (TextUtils.isEmpty(name) && applicationInfo.nonLocalizedLabel != null) {
            name = applicationInfo.nonLocalizedLabel.toString();
        }
        // Example: no label resource and a null nonLocalizedLabel yield packageName.
        return TextUtils.isEmpty(name) ? applicationInfo.packageName : name;
    }

    public static String getVersionName(Context context,String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }
        else if(versionName.toLowerCase(Locale.US).startsWith("v")){
            return versionName;
        }
        return context.getResources().getString(R.string.apkmanagement_version_name,versionName);
    }
}
