/*
 * Builds an upper-cased status line for pending recommended updates from IUpdateDataManager.
 * Returns null when the module is missing or the update list is null or empty. Sizes are summed
 * into a SizeHolder and compared to choose between the ready, waiting-for-Wi-Fi and remaining-size
 * texts.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.storage.StorageHelper;

import android.content.Context;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;

import java.util.List;
import java.util.Locale;

public class UpgradeSummaryUtils {
    public static String getUpgradeSummary(Context context) {
        final IUpdateDataManager storage =
                UpdateModuleLoader.createUpdateModule(IUpdateDataManager.class);
        if (storage == null) {
            return null;
        }
        List<ApkUpgradeInfo> apkUpgradeInfos = storage.getRecomUpdateApps(true, 1);
        if (apkUpgradeInfos == null || apkUpgradeInfos.isEmpty()) {
            return null;
        }
        SizeHolder holder = SizeHolder.fromUpgradeList(apkUpgradeInfos);
        String summary;
        // With a total of 100: install 40 plus download 60 gives ready. Install 20, download 30
        // and Wi-Fi reserve 50 gives waiting, while install 20 and download 30 alone fall through
        // to the remaining size.
        if (holder.totalSize == holder.installSize) {
            summary = context.getString(StringIds2.updateSummaryReady);
        } else if (holder.downloadSize > 0 &&
                holder.downloadSize + holder.installSize == holder.totalSize) {
            summary = context.getString(StringIds2.updateSummaryReady);
        } else if (holder.wifiReserveSize > 0 &&
                holder.wifiReserveSize + holder.downloadSize + holder.installSize
                == holder.totalSize) {
            summary = context.getString(StringIds2.updateSummaryWaitingWifi);
        } else {
            String sizeStr = StorageHelper.getStorageUnit(holder.leftUpdateSize);
            summary = context.getString(StringIds2.updateSummaryWithSize, sizeStr);
        }
        return summary.toUpperCase(Locale.getDefault());
    }
}
