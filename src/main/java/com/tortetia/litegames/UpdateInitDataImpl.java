/*
 * Loads the update manager's startup data. It reads two upgrade lists from the recommended and
 * not-recommended DAOs, keeps only the entries the manager's r accepts, and hands each list to the
 * manager. It also passes ignore records from their DAO straight through, and restores
 * first-received times from preferences. The manager is fetched from ServiceLocator on each call,
 * and getUpdateTables lists the table beans the update storage uses.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIcon;
import com.huawei.appgallery.updatemanager.impl.fileinfo.dao.AppFileInfo;
import com.huawei.appgallery.updatemanager.impl.ignore.dao.IgnoreInfo;
import com.huawei.appgallery.updatemanager.impl.keysets.dao.AppKeySets;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.NotRecoUpgradeInfo;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ApiDefine(uri = com.huawei.appgallery.updatemanager.api.h.class)
public class UpdateInitDataImpl implements com.huawei.appgallery.updatemanager.api.h {

    /**
     * Returns a new list, never null and empty when nothing passes, holding what r returned for
     * each stored upgrade in DAO order. Entries for which r returns null are dropped, and the
     * object r returns is kept rather than the DAO's own object.
     */
    @NonNull
    private List<ApkUpgradeInfo> filterValidUpgrades(com.huawei.appgallery.updatemanager.api.f updateManager, UpgradeInfoDao dao) {
        List<? extends ApkUpgradeInfo> upgradeInfos = dao.getUpgradeInfos();
        List<ApkUpgradeInfo> arrayList = new ArrayList<>();
        for (ApkUpgradeInfo apkUpgradeInfo : upgradeInfos) {
            ApkUpgradeInfo validInfo = updateManager.r(apkUpgradeInfo);
            if (validInfo != null) {
                arrayList.add(validInfo);
            }
        }
        return arrayList;
    }

    /**
     * Turns stored entries shaped "key###millis" into a map and gives it to the manager's c
     * method; for example, "pkg###1500" yields the key pkg with the value 1500L.
     */
    private void restoreReceivedTimes(Context context) {
        // With nothing stored, the default is an empty set, so the manager receives an empty map.
        Set<String> records = new UpdateManagerSp(context).g("last_received_update_time_timemillis", new HashSet<>(0));
        Map<String, Long> hashMap = new HashMap<>();
        for (String str : records) {
            if (!TextUtils.isEmpty(str)) {
                String[] split = str.split("###");
                // An entry is skipped unless it splits into exactly two parts with a non-empty
                // key, so "a###b###1" is dropped. A non-numeric time is only logged, so one bad
                // entry does not lose the others. If two entries share a key, the one iterated
                // later wins.
                if (split.length == 2 && !TextUtils.isEmpty(split[0])) {
                    try {
                        hashMap.put(split[0], Long.valueOf(Long.parseLong(split[1])));
                    } catch (NumberFormatException unused) {
                        Logger2.error("UpdateInitDataImpl", "time error");
                    }
                }
            }
        }
        ServiceLocator.get(com.huawei.appgallery.updatemanager.api.f.class).c(hashMap);
    }

    @Override // com.huawei.appgallery.updatemanager.api.h
    public void initFirstTimeReceivedUpdateTimes(Context context) {
        restoreReceivedTimes(context);
    }

    @Override // com.huawei.appgallery.updatemanager.api.h
    @NonNull
    public List<? extends com.huawei.appgallery.foundation.storage.db.b> getUpdateTables() {
        // Builds fresh instances of the five table beans on each call, always in this order.
        List arrayList = new ArrayList();
        arrayList.add(new AppFileInfo());
        arrayList.add(new NotRecoUpgradeInfo());
        arrayList.add(new AppKeySets());
        arrayList.add(new IgnoreInfo());
        arrayList.add(new BadgeAppIcon());
        return arrayList;
    }

    @Override // com.huawei.appgallery.updatemanager.api.h
    public void initRecomUpdateData(Context context) {
        com.huawei.appgallery.updatemanager.api.f updateManager = ServiceLocator.get(com.huawei.appgallery.updatemanager.api.f.class);
        // The recommended list comes from the b DAO, is filtered through r, and is passed to w
        // with false.
        updateManager.w(context, filterValidUpgrades(updateManager, com.huawei.appgallery.updatemanager.impl.updateinfo.dao.b.j()), false);
    }

    @Override // com.huawei.appgallery.updatemanager.api.h
    public void initIgnoreData(Context context) {
        // Unlike the two upgrade lists, the ignore records are passed to a without going through
        // r.
        ServiceLocator.get(com.huawei.appgallery.updatemanager.api.f.class)
                .a(com.huawei.appgallery.updatemanager.impl.ignore.dao.a_2.d().c(), false);
    }

    @Override // com.huawei.appgallery.updatemanager.api.h
    public void initNotRecomUpdateData(Context context) {
        com.huawei.appgallery.updatemanager.api.f updateManager = ServiceLocator.get(com.huawei.appgallery.updatemanager.api.f.class);
        updateManager.e(filterValidUpgrades(updateManager, com.huawei.appgallery.updatemanager.impl.updateinfo.dao.a_2.j()), false);
        // Only the not-recommended load sends this local broadcast, and it does so after the
        // manager has the list, so the update fragment can refresh.
        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("refresh.update.fragment.broadcast"));
    }
}
