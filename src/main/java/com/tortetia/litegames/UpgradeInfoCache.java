/*
 * Database-backed cache of ApkUpgradeInfo rows keyed by package name. The table handle comes from
 * StorageManager using the subclass's getKey, and getInfoClass picks the row type when reading.
 * Reads drop apps the user has stopped and push each remaining entry to ApkUpgradeService. Writes
 * replace the whole set, upsert one row, or delete by package.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.apikit.execption.NotRegisterExecption;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.Iterator;
import java.util.List;

public abstract class UpgradeInfoCache implements UpgradeInfoSpec {
    private DbTableHandler database;

    protected UpgradeInfoCache() {
        StorageManager storageManager = StorageManager.getInstance();
        // getKey runs from this constructor, before any subclass fields are set, so it must not
        // depend on them.
        this.database = storageManager.getDbHandler(getKey());
    }

    private void insertInfo(ApkUpgradeInfo info) {
        this.database.insert(info);
    }

    private void updateInfo(ApkUpgradeInfo info) {
        this.database.update2(info, "package_=?", new String[]{info.getPackage_()});
    }

    @Override
    public void clearAll() {
        // A null selection and null arguments delete every row.
        this.database.delete2(null, null);
    }

    @Override
    public void removeByPackage(String pkgName) {
        this.database.delete2("package_=?", new String[]{pkgName});
    }

    @Override
    public void saveAll(List data) {
        this.database.insertBatch(data);
    }


    @Override
    public List<? extends ApkUpgradeInfo> getUpgradeInfos() {
        // Stopped apps are taken out of the returned list only; their rows stay in the table.
        List<ApkUpgradeInfo> queryAll = this.database.queryAll((Class<ApkUpgradeInfo>) getInfoClass(), null);
        if (!queryAll.isEmpty()) {
            Iterator<ApkUpgradeInfo> it = queryAll.iterator();
            while (it.hasNext()) {
                ApkUpgradeInfo info = it.next();
                // Entries with an empty package name stay in the list but are never checked or
                // pushed.
                if (!TextUtils.isEmpty(info.getPackage_())) {
                    try {
                        if (InterfaceBusManager.callMethod(PackageListService.class).isStoppedByUser(info.getPackage_())) {
                            it.remove();
                            AppLogger2.logInfo("BaseUpgradeCache", "app has been stoped." + info.getPackage_());
                            continue;
                        }
                    } catch (NotRegisterExecption e) {
                        // If the package-list service is not registered, the entry is kept and
                        // still pushed.
                        AppLogger2.logError("BaseUpgradeCache", "please register IAppStatusManage: " + e.toString());
                    }
                    InterfaceBusManager.callMethod(ApkUpgradeService.class).setUpgradeInfo(info);
                }
            }
        }
        // The logged size counts the entries left after filtering.
        AppLogger2.logInfo("BaseUpgradeCache", getInfoClass().getSimpleName() + "--getInfos FromCache size:" + queryAll.size());
        return queryAll;
    }

    @Override
    public void saveInfo(ApkUpgradeInfo pkgName) {
        // Upsert by package: an existing row with the same package is updated, otherwise a new row
        // is inserted.
        if (!this.database.queryWithCondition(ApkUpgradeInfo.class, "package_=?", new String[]{pkgName.getPackage_()}, null, null).isEmpty()) {
            updateInfo(pkgName);
        } else {
            insertInfo(pkgName);
        }
    }
}
