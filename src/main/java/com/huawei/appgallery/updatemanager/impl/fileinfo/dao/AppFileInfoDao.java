/*
 * Gives one shared access point to the AppFileInfo table, with rows looked up by the packageName_
 * column. Callers read rows by package, or by package and version. They upsert a whole record
 * through refreshAppFileInfo and rewrite or drop a package's rows through setInstallRecord. Every
 * call goes to the single DbTableHandler that is fetched when the instance is first built.
 */
package com.huawei.appgallery.updatemanager.impl.fileinfo.dao;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.List;

public class AppFileInfoDao {
    private static AppFileInfoDao instance;
    private DbTableHandler db;

    private AppFileInfoDao() {
        db = StorageManager.getInstance().getDbHandler(AppFileInfo.TABLE_NAME);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance and one table handler.
     */
    public static synchronized AppFileInfoDao getInstance() {
        if (instance == null) {
            instance = new AppFileInfoDao();
        }
        return instance;
    }

    /**
     * With isInsert true, a package with no row is left alone; otherwise the package's rows are
     * updated with a fresh record that holds only the package name and the installer taken from
     * the first returned row, which becomes an empty string when that installer is null or empty.
     * With isInsert false, every row for the package is deleted.
     */
    public void setInstallRecord(String pkgName, boolean isInsert) {
        if (isInsert) {
            List<AppFileInfo> list = queryByPackageName(pkgName);
            if (list.size() == 0) {
                return;
            }

            AppFileInfo info = new AppFileInfo();
            info.setPackageName(pkgName);

            AppFileInfo temp = list.get(0);
            if (temp != null) {
                String installer = temp.getLastestInstaller_();
                info.setLastestInstaller(TextUtils.isEmpty(installer) ? "" : installer);
            }
            db.update2(info, "packageName_=?", new String[] {pkgName});
        } else {
            db.delete2("packageName_=?", new String[] {pkgName});
        }
    }

    public List<AppFileInfo> queryAll() {
        return db.queryAll(AppFileInfo.class, null);
    }

    /**
     * Replaces the stored row of the info's package, or adds one when the package has none.
     */
    public void refreshAppFileInfo(AppFileInfo info) {
        // Inserts when the package has no row and otherwise updates every row with that package
        // name, so refreshing never adds a second row for the same package.
        if (queryByPackageName(info.getPackageName_()).isEmpty()) {
            db.insert(info);
        } else {
            db.update2(info, "packageName_=?", new String[] {info.getPackageName_()});
        }
    }

    public List<AppFileInfo> queryByPackageName(String packageName) {
        return db.queryWithCondition(AppFileInfo.class, "packageName_=?", new String[] {packageName}, null, null);
    }

    public List<AppFileInfo> queryByPackageAndVersion(String packageName, int versionCode) {
        // The version is bound as text, so 120 is passed as "120".
        return db.queryWithCondition(AppFileInfo.class, "packageName_=? and versionCode_=?",
                new String[] {packageName, String.valueOf(versionCode)}, null, null);
    }
}
