/*
 * Builds the accessibility text for the batch-update button from the same size calculation and
 * state checks as RefreshBatchUpdateButton, as plain text without spans. It runs on the caller's
 * thread, including the possible 50 ms waits.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.widget;

import android.content.Context;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.updatemanager.R;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appmarket.support.common.Utils;

import java.util.List;
import java.util.Locale;

public class TalkbackHolder {
    public static String getContentDes(Context context) {
        String content = null;

        IUpdateDataManager update = HMFUtils.createService(IUpdateDataManager.class);
        List<ApkUpgradeInfo> infos = update.getRecomUpdateApps(
                true,
                1);

        // Null, not empty text, is returned when no apps need updating.
        if (infos.isEmpty()) {
            return content;
        }

        SizeHolder calResult = SizeHolder.calculateSize(infos);
        // The checks run in the same order as the button's, so the spoken text matches its
        // pause-all and continue labels.
        if (calResult.totalSize == calResult.installSize) {
            content = context.getString(R.string.updatemanager_pause_all_update).toUpperCase(Locale.getDefault());
        } else if (calResult.downloadSize > 0
                && (calResult.downloadSize + calResult.installSize == calResult.totalSize)) {
            content = context.getString(R.string.updatemanager_pause_all_update).toUpperCase(Locale.getDefault());
        } else if (calResult.wifiReserveSize > 0
                && (calResult.wifiReserveSize + calResult.downloadSize + calResult.installSize == calResult.totalSize)) {
            content = context.getString(R.string.updatemanager_reserved_continue_all_update_button).toUpperCase(Locale.getDefault());
        } else {
            // Only the no-save format is used, so savings are not read out even when the button
            // shows them.
            String remainSize = Utils.getStorageUnit(calResult.leftUpdateSize);
            content = context.getString(R.string.updatemanager_updateall_size_info_no_save,
                    remainSize).toUpperCase(Locale.getDefault());
        }

        return content;
    }
}
