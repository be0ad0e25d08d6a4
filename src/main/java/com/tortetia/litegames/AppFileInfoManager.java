/*
 * Looks up the stored file record for one package and version, returning it only when exactly one
 * match exists. More than one match is treated as inconsistent state: the package's install record
 * is set to false and its cache entry is dropped.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.updatemanager.impl.fileinfo.dao.AppFileInfo;
import com.huawei.appgallery.updatemanager.impl.fileinfo.dao.AppFileInfoDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppFileInfoManager {

    private static Map<String, String> fileInfoCache = new HashMap<>();

    public static AppFileInfo getAppFileInfo(String pkgName, int versionCode) {
        List<AppFileInfo> list = AppFileInfoDao.getInstance().queryByPackageAndVersion(pkgName, versionCode);
        if (list != null && 1 == list.size()) {
            return list.get(0);
        } else if (list == null || list.size() <= 1) {
            return null;
        } else {
            UpdateManagerSingleton.INSTANCE.i("AppFileInfoManager", "too many AppFileInfo of " + pkgName);
            AppFileInfoDao.getInstance().setInstallRecord(pkgName, false);
            fileInfoCache.remove(pkgName);
            return null;
        }
    }
}
