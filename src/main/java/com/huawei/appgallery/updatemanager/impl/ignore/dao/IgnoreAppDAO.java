/*
 * Keeps a stored list of package names in the IgnoreInfo table through a lazily created shared
 * instance that gets its DBHandler once, in the constructor. addIgnore replaces any row for a
 * package, removeIgnore and clear delete rows, and getAllIgnore reads back the names of rows whose
 * state matches IgnoreInfo.UPDATE_CANNOT.
 */
package com.huawei.appgallery.updatemanager.impl.ignore.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.storage.db.DBHandler;
import com.huawei.appmarket.support.storage.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class IgnoreAppDAO {

    /**
     * 单例对象.
     */
    private static IgnoreAppDAO instance;

    /**
     * 数据库处理对象.
     */
    private DBHandler ignoreHandler;

    private static final Object LOCK = new Object();

    public IgnoreAppDAO() {
        ignoreHandler = DbHelper.getInstance().getDBHanlder(
                IgnoreInfo.TABLE_NAME);
    }

    public static IgnoreAppDAO getInstance() {
        // The lock makes concurrent first callers share one instance, though the public
        // constructor still lets other code create separate ones.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new IgnoreAppDAO();
            }
            return instance;
        }

    }

    public void addIgnore(@NonNull String pkgName) {
        // Deleting before inserting leaves at most one row per package, so repeated calls do not
        // pile up duplicates.
        ignoreHandler.delete("packageName=?", new String[]{pkgName});
        IgnoreInfo ignoreInfo = new IgnoreInfo();
        ignoreInfo.setPackageName_(pkgName);
        ignoreInfo.setState_(2);
        ignoreHandler.insert(ignoreInfo);
    }

    public void clear()
    {
        // A null selection and null arguments delete every row in the table.
        ignoreHandler.delete(null, null);
    }

    public List<String> getAllIgnore() {
        List<String> pkgNames = new ArrayList<>();
        List<IgnoreInfo> list=ignoreHandler.query(IgnoreInfo.class, "state=?", new String[]{IgnoreInfo.UPDATE_CANNOT}, null, null);
        for (IgnoreInfo info:list) {
            // Rows with a null or empty package name are left out of the result.
            if(!TextUtils.isEmpty(info.getPackageName_()))
                pkgNames.add(info.getPackageName_());
        }
        return pkgNames;
    }

    public void removeIgnore(@NonNull String pkgName) {
        ignoreHandler.delete("packageName=?",
                new String[]{pkgName});
    }
}
