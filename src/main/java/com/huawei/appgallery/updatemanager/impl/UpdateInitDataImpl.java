/*
 * Fills the IUpdateDataManager service, obtained through HMFUtils, with stored update state: the
 * ignored packages from IgnoreInfoDao, two lists of upgrade infos read from NotRecoUpgradeInfoDao
 * and ApkUpgradeInfoDao, and the last-received update time of each package parsed from
 * UpdateManagerSp. Both upgrade lists pass through the manager's own verifyValidUpdateInfo before
 * they are handed back to it. The class also supplies the database record types this module uses.
 * Each init method works on its own, and only the NotReco path sends a local broadcast afterwards.
 */
package com.huawei.appgallery.updatemanager.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.storage.db.DbRecord;
import com.tortetia.litegames.UpgradeInfoCache;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.api.IUpdateInitData;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIcon;
import com.huawei.appgallery.updatemanager.impl.fileinfo.dao.AppFileInfo;
import com.huawei.appgallery.updatemanager.impl.ignore.dao.IgnoreInfoDao;
import com.huawei.appgallery.updatemanager.impl.ignore.dao.IgnoreInfo;
import com.huawei.appgallery.updatemanager.impl.keysets.dao.AppKeySets;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.NotRecoUpgradeInfoDao;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.NotRecoUpgradeInfo;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.ApkUpgradeInfoDao;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ApiDefine(uri = IUpdateInitData.class)
public class UpdateInitDataImpl implements IUpdateInitData {

    private static final String TAG = "UpdateInitDataImpl";

    /**
     * Builds a new list from the cache, keeping each info in the form returned by
     * verifyValidUpdateInfo and dropping any for which that call returns null; an empty cache
     * gives an empty list, never null.
     */
    @NonNull
    private List<ApkUpgradeInfo> getApkUpgradeInfos(IUpdateDataManager updateDataManager, UpgradeInfoCache
            upgradeInfoCache) {
        List<ApkUpgradeInfo> retList = new ArrayList<>();
        List<? extends ApkUpgradeInfo> upgradeInfos = upgradeInfoCache.getUpgradeInfos();
        for (ApkUpgradeInfo upgradeInfo : upgradeInfos) {
            ApkUpgradeInfo validUpgradeInfo = updateDataManager.verifyValidUpdateInfo(upgradeInfo);
            if (null == validUpgradeInfo) {
                continue;
            }
            retList.add(validUpgradeInfo);
        }
        return retList;
    }

    /**
     * Entries that are empty, have an empty package or a non-numeric time are skipped. Splitting
     * drops trailing empty parts, so "pkg###12345" maps pkg to 12345, while "pkg###" (one part)
     * and "a###b###c" (three parts) are ignored. If two entries name the same package, the one
     * read later wins, and set order is not defined.
     */
    private void initFirstTimeReceivedUpdateTime(Context context) {
        UpdateManagerSp sp = new UpdateManagerSp(context);
        Set<String> set = sp.getStringSet("last_received_update_time_timemillis", new HashSet<>(0));
        Map<String, Long> appLastReceivedUpdateTimeMap = new HashMap<>();
        // each entry is stored as "<package>###<time in millis>"
        for(String temp : set) {
            if(TextUtils.isEmpty(temp)) {
                continue;
            }
            String[] realInfo = temp.split("###");
            if(realInfo.length == 2) {
                String pkg = realInfo[0];
                if(TextUtils.isEmpty(pkg)) {
                    continue;
                }
                String strTime = realInfo[1];
                try {
                    long time = Long.parseLong(strTime);
                    appLastReceivedUpdateTimeMap.put(pkg, time);
                } catch (NumberFormatException e) {
                    HiAppLog.d(TAG, "time error");
                }
            }
        }
        // The map is passed on even when empty, so the manager is always given a value.
        HMFUtils.createService(IUpdateDataManager.class).setReceivedUpdateTimeOfApps(appLastReceivedUpdateTimeMap);
    }

    @NonNull
    @Override
    public List<? extends DbRecord> getUpdateTables() {
        List<DbRecord> tableClassList = new ArrayList<>();
        tableClassList.add(new AppFileInfo());
        tableClassList.add(new NotRecoUpgradeInfo());
        tableClassList.add(new AppKeySets());
        tableClassList.add(new IgnoreInfo());
        tableClassList.add(new BadgeAppIcon());
        return tableClassList;
    }

    @Override
    public void initFirstTimeReceivedUpdateTimes(Context context) {
        initFirstTimeReceivedUpdateTime(context);
    }

    @Override
    public void initIgnoreData(Context context) {
        HMFUtils.createService(IUpdateDataManager.class).setIgnore(IgnoreInfoDao.getInstance().getIgnoredPackages(), false);
    }

    @Override
    public void initNotRecomUpdateData(Context context) {
        IUpdateDataManager updateDataManager = HMFUtils.createService(IUpdateDataManager.class);
        // The list is set before the broadcast so that receivers of the refresh already see the
        // new data.
        updateDataManager.setNotRecomUpdateApps(getApkUpgradeInfos(updateDataManager,NotRecoUpgradeInfoDao.getInstance()), false);
        Intent intent = new Intent("refresh.update.fragment.broadcast");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void initRecomUpdateData(Context context) {
        IUpdateDataManager updateDataManager = HMFUtils.createService(IUpdateDataManager.class);
        // Unlike the NotReco path, no refresh broadcast is sent here.
        updateDataManager.setRecomUpdateApps(context,getApkUpgradeInfos(updateDataManager,ApkUpgradeInfoDao.getInstance()), false);
    }
}
