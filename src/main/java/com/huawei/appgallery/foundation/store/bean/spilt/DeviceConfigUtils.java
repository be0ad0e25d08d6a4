/*
 * Gathers device facts for matching configuration splits: the distinct locale languages, screen
 * density, supported ABIs, and a comma-joined string of system feature codes plus one marker for
 * whether the HMS package is installed. It also filters config names against a supported list. The
 * feature string is built on the first call and held in a static field for the life of the
 * process, so later calls ignore their Context.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.support.util.HMSPackageUtils;
import com.tortetia.litegames.PackageUtils;
import com.tortetia.litegames.StringJoinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class DeviceConfigUtils {

    /**
     * Null until the first getFeatureString call; it is never cleared.
     */
    private static String cachedFeatureString;

    @NonNull
    public static List<String> getLocaleLanguages(@NonNull Context context) {
        // Keeps the order of the user's locale list and drops repeats, so en-US followed by en-GB
        // yields just "en".
        List<String> localeLanguageList = new ArrayList<>();
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        for (int i = 0; i < localeList.size(); i++) {
            String language = localeList.get(i).getLanguage();
            if (!TextUtils.isEmpty(language) && !localeLanguageList.contains(language)) {
                localeLanguageList.add(language);
            }
        }
        return localeLanguageList;
    }

    static String getFeatureString(@NonNull Context context) {
        if (cachedFeatureString == null) {
            // Built once from the first Context passed in; later feature changes are not picked
            // up.
            cachedFeatureString = StringJoinUtils.join(getSystemFeatures(context), ",");
        }
        return cachedFeatureString;
    }

    static int getDensityDpi(@NonNull Context context) {
        return context.getResources().getConfiguration().densityDpi;
    }

    @NonNull
    static String[] getSupportedAbis() {
        // The clone gives callers their own array, so changing it cannot alter
        // Build.SUPPORTED_ABIS.
        return Build.SUPPORTED_ABIS.clone();
    }

    static boolean containsString(@NonNull String item, @NonNull String[] arr) {
        for (String arrItem : arr) {
            if (arrItem.equals(item)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    private static List<String> getSystemFeatures(@NonNull Context context) {
        List<String> systemFeatures = new ArrayList<>();
        FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo featureInfo : features) {
                if (featureInfo.name != null) {
                    // Each feature name is stored as its code from FeatureCodes, not as the raw
                    // name; entries with a null name are skipped.
                    systemFeatures.add(FeatureCodes.getFeatureCode(featureInfo.name));
                }
            }
        }

        // Exactly one HMS marker is added after the features: the installed code if the package
        // name is non-empty and the package is present, otherwise the not-installed code.
        String hmsPackageName = HMSPackageUtils.getHmsPackageName(context);
        if (!TextUtils.isEmpty(hmsPackageName) && PackageUtils.isPackageInstalled(context, hmsPackageName)) {
            systemFeatures.add(FeatureCodes.getFeatureCode("com.huawei.hms"));
        } else {
            systemFeatures.add(FeatureCodes.getFeatureCode("no.com.huawei.hms"));
        }
        return systemFeatures;
    }

    /**
     * Checks whether the number of names ending with "config." + configName equals the number of
     * base names (without ".config.") plus one if any name starts with "config.".
     * @param configName the name of config
     * @param configNames the list of config names can be supported.
     * @return true if the counts match
     */
    static boolean matchesConfigName(@NonNull String configName, @NonNull String[] configNames) {
        // Example with configName "xxhdpi": for ["config.xxhdpi"], total is 1, current is 0 and
        // match is 1, so the result is true; for ["base", "config.xxhdpi"], base adds 1 to
        // current, so 2 differs from 1 and the result is false. totalConfig is set to 1, not
        // incremented, so several "config." names still count once.
        int totalConfig = 0;
        int currentConfig = 0;
        int matchConfig = 0;
        for (String config : configNames) {
            if (config.startsWith("config.")) {
                totalConfig = 1;
            } else if (!config.contains(".config.")) {
                currentConfig += 1;
            }
            if (config.endsWith("config." + configName)) {
                matchConfig += 1;
            }
        }
        return totalConfig + currentConfig == matchConfig;
    }

    @NonNull
    static List<String> filterUnsupported(@NonNull Set<String> sourceList, @NonNull String[] configList) {
        List<String> list = new ArrayList<>();
        // Keeps each entry of sourceList that has no exact match in configList; the order follows
        // the set's iteration order.
        for (String cfg : sourceList) {
            if (!DeviceConfigUtils.containsString(cfg, configList)) {
                list.add(cfg);
            }
        }
        return list;
    }

    @NonNull
    static List<String> filterConfigNames(@NonNull List<String> sourceList, @NonNull String[] configList) {
        List<String> list = new ArrayList<>();
        for (String cfg : sourceList) {
            // Keeps the names for which matchesConfigName fails, that is, names whose matching
            // split count differs from the base count.
            if (!DeviceConfigUtils.matchesConfigName(cfg, configList)) {
                list.add(cfg);
            }
        }
        return list;
    }

}
