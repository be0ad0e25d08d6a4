/*
 * Works out, for installed packages, SHA-256 hex digests of the public keys in each APK's upgrade
 * key sets, and caches them both in a map and through AppKeySetsDao. getAppKeySets reuses a cached
 * entry while the APK file's last-modified time is unchanged; otherwise getPackageKeySet parses
 * the file with KeySetsUtils and cacheData stores the outcome in both places. The shared instance
 * loads every saved record when it is first created, and batchAppKeySets runs the lookup over all
 * installed packages.
 */
package com.huawei.appgallery.updatemanager.impl.keysets;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.ArraySet;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.AppUpgradeApi;
import com.huawei.appgallery.updatemanager.impl.keysets.dao.AppKeySets;
import com.huawei.appgallery.updatemanager.impl.keysets.dao.AppKeySetsDao;
import com.huawei.fastapp.api.utils.CheckUtils;

import java.io.File;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppKeySetsManager {

    private static final String TAG = "AppKeySetsManager";

    private static AppKeySetsManager instance;

    /**
     * In-memory copy keyed by package name, loaded from AppKeySetsDao in the constructor.
     * cacheData keeps it and the database in step.
     */
    private final Map<String, AppKeySets> appKeySets = new HashMap<>();

    public AppKeySetsManager() {
        for (AppKeySets appKeySet : AppKeySetsDao.getInstance().getAll()) {
            appKeySets.put(appKeySet.getPackageName(), appKeySet);
        }
    }

    private static void cacheData(AppKeySets data) {
        // Going through getInstance means the first call here also loads the saved records before
        // this entry is added.
        getInstance().appKeySets.put(data.getPackageName(), data);
        AppKeySetsDao.getInstance().saveKeySets(data);
    }

    /**
     * 根据Package信息获取KeySets信息
     * @return KeySets字符串信息列表
     */
    public static List<String> getAppKeySets(PackageInfo packageInfo) {
        // Returns null below API 21 or for null input, without touching the cache.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || packageInfo == null) {
            return null;
        }
        AppKeySets old = getInstance().appKeySets.get(packageInfo.packageName);
        File file;

        String sourceDir = packageInfo.applicationInfo.sourceDir;
        if (sourceDir == null) {
            return null;
        }
        file = new File(sourceDir);
        long lastModifyTime = file.lastModified();

        // The APK's modification time is the only staleness check. Replacing the APK changes
        // lastModified, which misses the cache and forces a reparse.
        if (old != null
                && old.getLastModifyTime() == lastModifyTime) {
            // A cached record without KeySets means an earlier parse found no usable upgrade key
            // sets, so null is returned without reading the file again.
            if (old.getKeySets() == null) {
                return null;
            }
            return old.getKeySets().getKeySets_();
        } else {
            return getPackageKeySet(packageInfo);
        }
    }

    public static synchronized AppKeySetsManager getInstance() {
        if (instance == null) {
            instance = new AppKeySetsManager();
        }
        return instance;
    }

    /**
     * 根据应用安装包信息获取KeySets信息
     * @param packageInfo 安装信息
     * @return KeySets字符串信息列表
     */
    private static ArrayList<String> getPackageKeySet(@NonNull PackageInfo packageInfo) {
        AppKeySets appKeySets = new AppKeySets();
        appKeySets.setVersionCode(packageInfo.versionCode);
        appKeySets.setPackageName(packageInfo.packageName);

        String pkgPath = packageInfo.applicationInfo.sourceDir;
        File file = new File(pkgPath);
        // A missing file returns null and caches nothing, so the next call tries again.
        if (!file.exists()) {
            return null;
        }
        appKeySets.setLastModifyTime(file.lastModified());
        KeySetsUtils.KeySetsResult keySetsResult = KeySetsUtils.getKeySets(file);
        // Packages with no alias mapping or no upgrade key sets are still cached, holding only
        // their timestamp. Later calls then answer null from the cache.
        if (keySetsResult.mKeySetMapping == null || keySetsResult.mKeySetMapping.isEmpty()
            || keySetsResult.mUpgradeKeySets == null || keySetsResult.mUpgradeKeySets.isEmpty()) {
            cacheData(appKeySets);
            return null;
        }
        ArrayList<String> preList = new ArrayList<>();
        for (Map.Entry<String, ArraySet<PublicKey>> keySet : keySetsResult.mKeySetMapping.entrySet()) {
            String alias = keySet.getKey();

            // Only aliases named in mUpgradeKeySets count. For example, mapping {A:[k1],
            // B:[k2,k3]} with upgrade set {B} yields two digests, one for k2 and one for k3.
            if (!keySetsResult.mUpgradeKeySets.contains(alias)) {
                continue;
            }

            ArraySet<PublicKey> value = keySet.getValue();
            for (PublicKey key : value) {
                // The digest is taken over the key's encoded bytes. A key listed under two upgrade
                // aliases is added twice.
                String keyString = CheckUtils.sha256Hex(key.getEncoded());
                preList.add(keyString);
            }
        }
        AppKeySets.KeySetBean keySetBean = new AppKeySets.KeySetBean();
        keySetBean.setKeySets_(preList);
        appKeySets.setKeySets(keySetBean);
        cacheData(appKeySets);
        return preList;
    }

    public void batchAppKeySets() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return;
        }
        List<PackageInfo> installedApps = InterfaceBusManager.callMethod(AppUpgradeApi.class).getInstalledInfos();
        for (PackageInfo info : installedApps) {
            getAppKeySets(info);
        }
    }

}
