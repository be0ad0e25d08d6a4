/*
 * Registers database tables with TableRegistry in a single call: first a fixed set of record
 * instances, then every record that UpdateManagerProxy reports as unfinished at call time, and
 * finally three tables given only by name. The only shared state is TableRegistry itself, so how
 * repeated calls behave depends on that registry.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.storage.db.DbRecord;
import com.huawei.appgallery.foundation.store.bean.splitinstall.BundleInstallResultCache;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCache;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.appmarket.service.deamon.download.locale.LocaleChangeSplitTask;
import com.huawei.appmarket.service.deamon.download.locale.LocaleChangeTask;
import com.huawei.appmarket.service.installresult.dao.InstallResultCache;
import com.huawei.appmarket.service.keyappupdate.bean.KeyAppDetail;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.appmarket.support.storage.TableRegistry;
import com.huawei.appgallery.channelmanager.impl.storage.AppReferrerRecord;

/**
 * Registers the bean classes of the database tables.
 */
public class CacheTableRegistrar {

    /**
     * Each table is registered with a new instance of its record class, created on each call.
     */
    public static void registerCacheTables() {

        TableRegistry.registerTable(new DownloadHistory());

        // cache
        TableRegistry.registerTable(new CommentsCache());
        TableRegistry.registerTable(new KeyAppDetail());
        TableRegistry.registerTable(new ApkUpgradeInfo());
        TableRegistry.registerTable(new InstallResultCache());
        TableRegistry.registerTable(new BundleInstallResultCache());
        TableRegistry.registerTable(new AppReferrerRecord());
        TableRegistry.registerTable(new LocaleChangeTask());
        TableRegistry.registerTable(new LocaleChangeSplitTask());
        TableRegistry.registerTable(new PlayHistory());

        // The list is read when this line runs, so records added to the proxy later are not
        // registered, and an empty list registers nothing.
        for (DbRecord r : UpdateManagerProxy.getInstance().getUnfinishedList()) {
            TableRegistry.registerTable(r);
        }

        // These tables are registered by name alone, without a record instance.
        TableRegistry.registerTableName("pushinfo");
        TableRegistry.registerTableName("SocialNewsDbBean");
        TableRegistry.registerTableName("GameSubAcctRecord");
    }
}
