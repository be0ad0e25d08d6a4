/*
 * Implements the UpdateDbManager hooks by moving data between update DAOs, shared preferences and
 * the UpgradeInfoStorage module. createTables restores received-update timestamps from
 * preferences. onCreateTables and dropTables re-store upgrade infos, keeping only those that
 * storage finds a match for. clearTables pushes the ignored package set to storage, and
 * getRecordBeans returns one instance of each of five record types. Every hook fetches
 * UpgradeInfoStorage from UpdateModuleLoader itself, and dropTables additionally sends a local
 * broadcast after updating storage.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.storage.db.DbRecord;
import com.huawei.appgallery.updatemanager.api.UpdateDbManager;
import com.huawei.appgallery.updatemanager.api.UpgradeInfoStorage;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIcon;
import com.huawei.appgallery.updatemanager.impl.fileinfo.dao.AppFileInfo;
import com.huawei.appgallery.updatemanager.impl.ignore.dao.IgnoreInfo;
import com.huawei.appgallery.updatemanager.impl.ignore.dao.IgnoreInfoDao;
import com.huawei.appgallery.updatemanager.impl.keysets.dao.AppKeySets;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.ApkUpgradeInfoDao;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.NotRecoUpgradeInfo;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.NotRecoUpgradeInfoDao;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ApiDefine(uri = UpdateDbManager.class)
public class UpdateManagerApiImpl implements UpdateDbManager {

    /**
     * Collects storage's own matching object, not the DAO's, for each DAO entry that
     * findUpgradeInfo matches; unmatched entries are dropped, so an empty DAO gives an empty list.
     * getUpgradeInfos must not return null.
     */
    @NonNull
    private List<ApkUpgradeInfo> filterUpgradeInfos(UpgradeInfoStorage updateMgr, UpgradeInfoCache dao) {
        List<? extends ApkUpgradeInfo> upgradeInfos = dao.getUpgradeInfos();
        List<ApkUpgradeInfo> savedInfos = new ArrayList<>();
        for (ApkUpgradeInfo apkUpgradeInfo: upgradeInfos) {
            ApkUpgradeInfo oldApkUpgradeInfo = updateMgr.findUpgradeInfo(apkUpgradeInfo);
            if (oldApkUpgradeInfo != null) {
                savedInfos.add(oldApkUpgradeInfo);
            }
        }
        return savedInfos;
    }

    /**
     * Preference entries have the form "key###millis", e.g. "pkg###1500" maps pkg to 1500L.
     * Entries that are empty, split into anything other than two parts (e.g. "a###b###c", or
     * "pkg###", whose trailing empty part is dropped), have an empty key or have a non-numeric
     * time are skipped.
     */
    private void restoreUpdateTimes(Context context) {
        UpdateManagerSp updateSp = new UpdateManagerSp(context);
        // With an empty default, a missing preference yields an empty map, which is still passed
        // to saveUpgradeTimes.
        Set<String> defaultValues = new HashSet<>(0);
        Set<String> receivedUpdateTimes = updateSp.getStringSet("last_received_update_time_timemillis", defaultValues);
        Map<String, Long> convertedReceivedUpdateTimes = new HashMap<>();

        for (String receivedUpdateTimeStr : receivedUpdateTimes) {
            if (!TextUtils.isEmpty(receivedUpdateTimeStr)) {
                String[] kv = receivedUpdateTimeStr.split("###");
                if (kv.length == 2) {
                    String key = kv[0];
                    if (!TextUtils.isEmpty(key)) {
                        String value = kv[1];
                        try {
                            long time = Long.parseLong(value);
                            // If two entries share a key, whichever comes later in the set's
                            // iteration order overwrites the earlier one.
                            convertedReceivedUpdateTimes.put(key, time);
                        } catch (NumberFormatException e) {
                            AppLogger2.logVerbose("UpdateInitDataImpl", "time error");
                        }
                    }
                }
            }
        }
        UpgradeInfoStorage upgradeStorage = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
        upgradeStorage.saveUpgradeTimes(convertedReceivedUpdateTimes);
    }

    @Override
    public void createTables(Context dbContext) {
        // restore last update time
        restoreUpdateTimes(dbContext);
    }

    @Override
    @NonNull
    public List<? extends DbRecord> getRecordBeans() {
        // Five record types, one new instance each, added in a fixed order.
        List<DbRecord> beans = new ArrayList<>();
        beans.add(new AppFileInfo());
        beans.add(new NotRecoUpgradeInfo());
        beans.add(new AppKeySets());
        beans.add(new IgnoreInfo());
        beans.add(new BadgeAppIcon());
        return beans;
    }

    @Override
    public void onCreateTables(Context context) {
        UpgradeInfoStorage updateMgr = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
        // Reads from ApkUpgradeInfoDao and saves only the subset that storage matches, using
        // saveUpgradeInfos.
        updateMgr.saveUpgradeInfos(context, filterUpgradeInfos(updateMgr, ApkUpgradeInfoDao.getInstance()), false);
    }

    @Override
    public void clearTables(Context dbContext) {
        UpgradeInfoStorage storage = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
        // Hands storage the packages recorded in IgnoreInfoDao as its black packages.
        Set<String> blackPackages = IgnoreInfoDao.getInstance().getIgnoredPackages();
        storage.setBlackPackages(blackPackages, false);
    }

    @Override
    public void dropTables(Context context) {
        UpgradeInfoStorage upgradeInfoStorage = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
        // Unlike onCreateTables, this reads from NotRecoUpgradeInfoDao and calls
        // updateUpgradeInfos rather than saveUpgradeInfos.
        List<ApkUpgradeInfo> savedInfos = filterUpgradeInfos(upgradeInfoStorage, NotRecoUpgradeInfoDao.getInstance());
        upgradeInfoStorage.updateUpgradeInfos(savedInfos, false);
        // Sent through the local broadcast helper for this context, only after the storage update
        // call has returned.
        Intent intent = new Intent("refresh.update.fragment.broadcast");
        LocalBroadcastHelper.getInstance(context)
                .sendBroadcast(intent);
    }
}
