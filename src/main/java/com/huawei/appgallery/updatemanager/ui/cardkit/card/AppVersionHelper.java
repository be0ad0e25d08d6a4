/*
 * Builds the version text for an update record card, for example "1.2 - 1.3". buildVersionRange
 * checks that both version names are present and parses the new version code, then
 * formatVersionRange decides whether a range is shown and in which direction.
 */
package com.huawei.appgallery.updatemanager.ui.cardkit.card;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;
import com.huawei.appmarket.support.util.LocalRuleAdapter;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;

class AppVersionHelper {

    private static final String TAG = "AppVersionHelper";

    private static String formatVersionRange(Context context, UpdateRecordCardBean updateRecordCardBean, String oldVersionName, String version, int versionCode) {
        // A range is built only when the old version code differs from the parsed new code; when
        // they match, the new version name alone is returned.
        if (updateRecordCardBean.getOldVersionCode_() != versionCode) {

            // When the names match but the codes differ, each name gets its code appended: old
            // name "1.2" with old code 5 and new code "7" gives "1.2.5 - 1.2.7".
            if (oldVersionName.equals(version)) {
                oldVersionName = oldVersionName + "." + updateRecordCardBean.getOldVersionCode_();
                version = version + "." + updateRecordCardBean.getVersionCode_();
            }

            // In right-to-left layouts the order is reversed, so the new version comes first.
            if (!LocalRuleAdapter.isRTL(context)) {
                version = oldVersionName + " - " + version;
            } else {
                version = version + " - " + oldVersionName;
            }
        }
        return version;
    }

    public static CharSequence buildVersionRange(Context context, UpdateRecordCardBean updateRecordCardBean) {
        if (updateRecordCardBean == null) {
            return "";
        }

        String oldVersionName = (updateRecordCardBean.getOldVersionName_() == null)
                ? "" : updateRecordCardBean.getOldVersionName_();

        String version = (updateRecordCardBean.getVersion_() == null)
                ? "" : updateRecordCardBean.getVersion_();

        // A missing or empty name on either side gives an empty string, so no half range is shown.
        if (TextUtils.isEmpty(oldVersionName) || TextUtils.isEmpty(version)) {
            return "";
        }

        // If the code cannot be parsed it stays 0, and the comparison is then made against 0.
        int versionCode = 0;
        try {
            versionCode = Integer.parseInt(updateRecordCardBean.getVersionCode_());
        } catch (NumberFormatException e) {
            UpdateManagerLog.LOG.e(TAG, e.toString());
        }

        return formatVersionRange(context, updateRecordCardBean, oldVersionName, version, versionCode);
    }
}
