/*
 * Gathers device traits as strings and lists: system feature codes joined with commas and cached
 * per process, screen density, de-duplicated UI languages and supported ABIs. The split helpers
 * compare requested names with a split name array, dropping names already present in it or, via
 * isConfigSplit, names whose config splits are all present.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.support.util.HMSPackageUtils;
import com.tortetia.litegames.JoinUtils;
import com.tortetia.litegames.NullSafe;
import com.tortetia.litegames.PackageTypeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class DeviceInfoHelper {

    /**
     * Null until getFeatureList first runs; afterwards the joined string is reused for the process
     * lifetime, and the context passed to later calls is ignored.
     */
    private static String cachedFeatures;

    @NonNull
    private static List<String> collectSystemFeatures(@NonNull Context context) {
        List<String> featureList = new ArrayList<>();
        FeatureInfo[] infoArray = context.getPackageManager().getSystemAvailableFeatures();
        if (infoArray != null) {
            for (FeatureInfo info : infoArray) {
                if (info.name != null) {
                    // Null-named entries are skipped; on Android such an entry describes only an
                    // OpenGL ES version.
                    featureList.add(FeatureCodes.getFeatureCode(info.name));
                }
            }
        }
        String hostPackageName = HMSPackageUtils.getHmsPackageName(context);
        // An empty host package name, or one that isPackageListed rejects, yields the
        // "no."-prefixed marker.
        boolean fromWhiteList = !TextUtils.isEmpty(hostPackageName)
                && PackageTypeHelper.isPackageListed(context, hostPackageName);
        String hmsPackage = fromWhiteList ? "com.huawei.hms" : "no.com.huawei.hms";
        // One of the two markers is always appended, so the returned list is never empty.
        featureList.add(FeatureCodes.getFeatureCode(hmsPackage));
        return featureList;
    }

    static String getFeatureList(@NonNull Context context) {
        if (cachedFeatures == null) {
            cachedFeatures = JoinUtils.join(collectSystemFeatures(context), ",");
        }
        return cachedFeatures;
    }

    static int getDensityDpi(@NonNull Context context) {
        return context.getResources().getConfiguration().densityDpi;
    }


    @NonNull
    public static List<String> getLanguages(@NonNull Context context) {
        List<String> languageList = new ArrayList<>();
        int version = Build.VERSION.SDK_INT;
        Configuration configuration = context.getResources().getConfiguration();
        // Locales are read in priority order with empty and repeated languages dropped, so zh-CN,
        // zh-TW, en-US give [zh, en].
        if (version >= 24) {
            LocaleList localeList = configuration.getLocales();
            for (int i = 0; i < localeList.size(); i++) {
                String language = localeList.get(i).getLanguage();
                if (!TextUtils.isEmpty(language) && !languageList.contains(language)) {
                    languageList.add(language);
                }
            }
        } else {
            // Before API 24 only the primary locale counts, and its language is added without the
            // empty check.
            languageList.add(configuration.locale.getLanguage());
        }
        return languageList;
    }

    @NonNull
    static String[] getSupportedAbis() {
        // SUPPORTED_ABIS exists from API 21; older devices report only CPU_ABI.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? NullSafe.nullToEmptyArray(Build.SUPPORTED_ABIS)
                : new String[]{Build.CPU_ABI};
    }

    /**
     * 是否含有字符串
     */
    static boolean containsString(@NonNull String target, @NonNull String[] targetList) {
        for (String string : targetList) {
            if (string.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是配置分包
     */
    static boolean isConfigSplit(@NonNull String target, @NonNull String[] targetList) {
        // hasConfig adds one expected match for the base config split, however many "config."
        // entries exist; splitCount counts names without ".config.".
        boolean hasConfig = false;
        int splitCount = 0;
        int configCount = 0;
        for (String pack : targetList) {
            if (pack.startsWith("config.")) {
                hasConfig = true;
            } else {
                if (!pack.contains(".config.")) {
                    splitCount++;
                }
            }
            // For target arm64_v8a and [config.arm64_v8a, feature1, feature1.config.arm64_v8a], 1
            // + 1 equals configCount 2, so true; without the last entry configCount is 1 and the
            // result is false. An empty array gives 0 == 0, true.
            if (pack.endsWith("config." + target)) {
                configCount++;
            }
        }
        // the base config split counts once, plus every non-config split
        return (hasConfig ? 1 : 0) + splitCount == configCount;
    }

    /**
     * remove same string of the targetList.
     */
    @NonNull
    static List<String> excludeAvailable(@NonNull Set<String> originList, @NonNull String[] targetList) {
        List<String> filterList = new ArrayList<>();
        for (String origin : originList) {
            if (!containsString(origin, targetList)) {
                filterList.add(origin);
            }
        }
        return filterList;
    }

    /**
     * remove is_config split.
     *
     * @param originList includes split names.
     * @param targetList installed splits.
     */
    @NonNull
    static List<String> excludeConfigSplits(@NonNull List<String> originList,
            @NonNull String[] targetList) {
        List<String> filterList = new ArrayList<>();
        for (String origin : originList) {
            // An empty targetList makes isConfigSplit true for every name, so nothing is kept.
            if (!isConfigSplit(origin, targetList)) {
                filterList.add(origin);
            }
        }
        return filterList;
    }
}
