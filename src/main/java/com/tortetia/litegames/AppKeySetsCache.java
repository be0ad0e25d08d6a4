/*
 * Keeps the signing public keys of installed packages, each encoded by ByteUtils as a string, in a
 * per-package map. The constructor fills the map from every record the DAO returns, and each write
 * goes to both the map and the DAO. getSigningKeys serves a cached list only while the APK file's
 * last-modified time matches the stored one. Otherwise loadSigningKeys parses the file again with
 * KeySetParser and caches the new record. The shared instance is created lazily under a class
 * lock.
 */
package com.tortetia.litegames;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.ArraySet;

import androidx.annotation.NonNull;

import com.huawei.appgallery.updatemanager.impl.keysets.dao.AppKeySets;
import com.huawei.appgallery.updatemanager.impl.keysets.dao.AppKeySetsDao;

import java.io.File;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppKeySetsCache {

    /**
     * Keyed by package name, so a later record for the same package replaces the earlier one in
     * memory.
     */
    private final Map<String, AppKeySets> keySetCache = new HashMap<>();

    private static AppKeySetsCache instance;

    public AppKeySetsCache() {
        List<AppKeySets> allKeySets = AppKeySetsDao.getInstance().getAll();
        for (AppKeySets keySets : allKeySets) {
            keySetCache.put(keySets.getPackageName(), keySets);
        }
    }

    public static synchronized AppKeySetsCache getInstance() {
        if (instance == null) {
            instance = new AppKeySetsCache();
        }
        return instance;
    }

    private static void cacheKeySets(AppKeySets keySets) {
        getInstance().keySetCache.put(keySets.getPackageName(), keySets);
        AppKeySetsDao.getInstance().saveKeySets(keySets);
    }

    public static List<String> getSigningKeys(PackageInfo packageInfo) {
        // Returns null below API 21 and for a null package, so callers must handle null as well as
        // a list.
        if (Build.VERSION.SDK_INT < 21 || packageInfo == null) {
            return null;
        }
        AppKeySets cacheKeySets = getInstance().keySetCache.get(packageInfo.packageName);
        if (packageInfo.applicationInfo.sourceDir == null) {
            return null;
        }
        File file = new File(packageInfo.applicationInfo.sourceDir);
        long modifytime = file.lastModified();
        // The file timestamp is the only validity check: with a stored time of 1000 and a file
        // time of 2000, the APK is treated as changed and its keys are parsed again.
        if (cacheKeySets == null || cacheKeySets.getLastModifyTime() != modifytime) {
            return loadSigningKeys(packageInfo);
        }
        // A record cached after a parse with no usable keys has no key set bean, so this returns
        // null without parsing again until the file changes.
        if (cacheKeySets.getKeySets() == null) {
            return null;
        }
        return cacheKeySets.getKeySets().getKeySets_();
    }

    private static ArrayList<String> loadSigningKeys(@NonNull PackageInfo pkgInfo) {
        AppKeySets keySets = new AppKeySets();
        keySets.setVersionCode(pkgInfo.versionCode);
        keySets.setPackageName(pkgInfo.packageName);
        File file = new File(pkgInfo.applicationInfo.sourceDir);
        // A missing APK file returns null before anything is cached.
        if (!file.exists()) {
            return null;
        }
        long modifyTime = file.lastModified();
        keySets.setLastModifyTime(modifyTime);
        KeySetParser.ParseResult result = KeySetParser.parse(file);
        // Empty or absent parse output is still cached along with its timestamp, so the same
        // unchanged file is not parsed again on the next call.
        if (result.keysByAlias == null || result.keysByAlias.isEmpty() || result.aliases == null || result.aliases.isEmpty()) {
            cacheKeySets(keySets);
            return null;
        }
        ArrayList<String> keysList = new ArrayList<>();
        // Only aliases listed in the parse result are collected
        for (Map.Entry<String, ArraySet<PublicKey>> entry : result.keysByAlias.entrySet()) {
            String alia = entry.getKey();
            // For example, keysByAlias with entries for A and B but aliases holding only A yields
            // just A's keys, in the map's iteration order.
            if (!result.aliases.contains(alia)) {
                continue;
            }
            for (PublicKey publicKey : entry.getValue()) {
                String byte2str = ByteUtils.bytesToString(publicKey.getEncoded());
                keysList.add(byte2str);
            }
        }
        AppKeySets.KeySetBean setsInner = new AppKeySets.KeySetBean();
        setsInner.setKeySets_(keysList);
        keySets.setKeySets(setsInner);
        cacheKeySets(keySets);
        return keysList;
    }
}
