/*
 * Gathers device facts: screen density, UI language codes, supported ABIs and a comma-joined
 * signature of feature names. The signature is built once from system features, then vendor
 * features, then one HMS marker entry. It is then cached in a static field for all later calls.
 * filterConfigs uses isExcludedConfig to drop names whose config split is covered by a given set
 * of split names.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.android.app.PackageManagerEx;
import com.huawei.hms.utils.HMSPackageManager;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class DeviceInfoUtils3 {
    /**
     * Set on the first getFeatureSignature call and reused for the life of the process, so later
     * changes to the device features are not picked up.
     */
    private static String cachedFeatureSignature;

    public static int getDensityDpi(@NonNull Context context) {
        return context.getResources().getConfiguration().densityDpi;
    }

    public static String getFeatureSignature(@NonNull Context context) {
        if (cachedFeatureSignature == null) {
            cachedFeatureSignature = StringJoinUtils.join(collectFeatureNames(context), ",");
        }
        return cachedFeatureSignature;
    }

    @NonNull
    private static List<String> collectFeatureNames(@NonNull Context context) {
        List<String> list = new ArrayList<>();
        addSystemFeatureNames(context, list);
        addHwFeatureNames(list);
        String hmsPackageName = getHmsPackageName(context);
        if (!TextUtils.isEmpty(hmsPackageName)) {
            boolean installed = false;
            PackageManager packageManager = context.getPackageManager();
            try {
                if (packageManager.getPackageInfo(hmsPackageName, 192) != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup throws, the list is returned with no HMS entry at all.
                DeviceKit.INSTANCE.w("DevUtilsEx", "not found: " + hmsPackageName);
                return list;
            } catch (Exception e) {
                DeviceKit.INSTANCE.e("DevUtilsEx", "PackageInfo exception " + hmsPackageName);
                return list;
            }
            // The marker is the normalized "com.huawei.hms" when the package was found, otherwise
            // the "no." form.
            if (installed) {
                hmsPackageName = FeatureNameUtils.normalize("com.huawei.hms");
            } else {
                hmsPackageName = FeatureNameUtils.normalize("no.com.huawei.hms");
            }
        } else {
            // An empty HMS package name also yields the "no." marker.
            hmsPackageName = FeatureNameUtils.normalize("no.com.huawei.hms");
        }
        list.add(hmsPackageName);
        return list;
    }

    private static String getHmsPackageName(Context context) {
        String packageName;
        try {
            packageName = HMSPackageManager.getInstance(context).getHMSPackageName();
            DeviceKit.INSTANCE.d("DevUtilsEx", "hmsPackageName = " + packageName);
        } catch (Exception e) {
            DeviceKit.INSTANCE.w("DevUtilsEx", "getHmsPackageName fail");
            packageName = null;
        }
        // Any failure or empty name is mapped to "" rather than null, so callers can use
        // TextUtils.isEmpty.
        return StringUtils.isEmpty(packageName) ? "" : packageName;
    }

    @NonNull
    public static List<String> getLanguageCodes(@NonNull Context context) {
        // From API 24 on, all configured locales are read in order, keeping the first occurrence
        // of each language and skipping empty ones; en-US, en-GB, fr-FR gives [en, fr]. Older
        // versions give only the primary locale's language.
        ArrayList languages = new ArrayList();
        int sdkInt = Build.VERSION.SDK_INT;
        Configuration configuration = context.getResources().getConfiguration();
        if (sdkInt >= 24) {
            LocaleList locales = configuration.getLocales();
            for (int i = 0; i < locales.size(); i++) {
                String idFromLanguageTag = locales.get(i).getLanguage();
                if (!TextUtils.isEmpty(idFromLanguageTag) && !languages.contains(idFromLanguageTag)) {
                    languages.add(idFromLanguageTag);
                }
            }
        } else {
            languages.add(configuration.locale.getLanguage());
        }
        return languages;
    }

    @NonNull
    public static String[] getSupportedAbis() {
        // From Lollipop on, the full ABI list is used, with null turned into an empty array;
        // before that, only the single CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return NullSafeUtils.nullToEmptyArray(Build.SUPPORTED_ABIS);
        }
        return new String[]{Build.CPU_ABI};
    }

    private static void addFeatureNames(FeatureInfo[] featureInfos, List<String> list) {
        if (featureInfos != null) {
            for (FeatureInfo featureInfo : featureInfos) {
                String name = featureInfo.name;
                // Features with a null name are skipped.
                if (name != null) {
                    list.add(FeatureNameUtils.normalize(name));
                }
            }
        }
    }

    private static void addHwFeatureNames(List<String> list) {
        try {
            // The Magic API level decides which vendor PackageManagerEx class is called. Catching
            // Throwable covers those classes being absent on other ROMs, and the list then keeps
            // only the system features.
            if (RomAdapterUtils.getMagicApiLevel() >= 33) {
                addFeatureNames(PackageManagerEx.getHwSystemAvailableFeatures(), list);
            } else {
                addFeatureNames(com.huawei.android.app.PackageManagerEx.getHwSystemAvailableFeatures(), list);
            }
        } catch (Throwable throwable) {
            DeviceKit.INSTANCE.e("DevUtilsEx", "initHwDeviceFeatures: " + throwable.getMessage());
        }
    }

    private static void addSystemFeatureNames(Context context, List<String> list) {
        addFeatureNames(context.getPackageManager().getSystemAvailableFeatures(), list);
    }

    /**
     * Returns true when the number of split names ending in "config."+name equals configPrefixed
     * (0 or 1) plus the count of names that neither start with "config." nor contain ".config.".
     * For name "xhdpi" and splits ["config.xhdpi"] the check is 1+0 == 1, so true. With
     * ["config.xhdpi","feature"] it is 1+1 vs 1, so false. With no splits it is 0 == 0, so true.
     */
    static boolean isExcludedConfig(@NonNull String name, @NonNull String[] splitNames) {
        int configPrefixed = 0;
        int otherCount = 0;
        int matchCount = 0;
        for (String splitName : splitNames) {
            if (splitName.startsWith("config.")) {
                // A flag, not a count: it stays 1 however many names start with "config.".
                configPrefixed = 1;
            } else {
                if (!splitName.contains(".config.")) {
                    otherCount++;
                }
            }
            if (splitName.endsWith("config." + name)) {
                matchCount++;
            }
        }
        if (configPrefixed + otherCount == matchCount) {
            return true;
        }
        return false;
    }

    @NonNull
    public static List<String> filterConfigs(@NonNull List<String> list, @NonNull String[] splitNames) {
        ArrayList result = new ArrayList();
        for (String name : list) {
            if (!isExcludedConfig(name, splitNames)) {
                result.add(name);
            }
        }
        return result;
    }
}
