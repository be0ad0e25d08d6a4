package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Keeps the records in the package manager's table of APKs left on disk for a later install.
 */
public class DefaultApkCache implements ApkCache {
    @Override // com.tortetia.litegames.ApkCache
    public void clear() {
        UninstallApkDao dao = UninstallApkDao.getInstance(ApplicationWrapper.getInstance().getContext());
        dao.acquireDB();
        try {
            dao.deleteAll();
        } finally {
            dao.releaseDB();
        }
    }
}
