/*
 * Shows the number of pending app updates on the launcher icon. sendUpdateNumToEMUI reads the
 * display setting from IUpdateController. When it is on, it asks the launcher settings provider
 * whether badge calls are accepted. It then either calls change_badge for the main activity class,
 * or notifies observers of CONTENT_URI_EMUI_UPDATEAPP_NUM and sends a broadcast.
 * sendUpdateNumToEMUIForOldLauncher takes only the broadcast path, with the count read from
 * BadgeAppIconDao.
 */
package com.huawei.appgallery.updatemanager.impl.badge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIconDao;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class BroadcastToEMUI {

    private static final String TAG = "BroadcastToEMUI";

    /**
     * Concatenated as a decimal int, so the item URI ends in /item/17.
     */
    private static final int ITEM_ID_EMUI_UPDATEAPP_NUM = 0x11;

    /**
     * Built from this app's package name at class load, so ApplicationWrapper must already hold a
     * context when this class is first used.
     */
    private static final String UPDATE_NUM_SIZE_BROADCAST = ApplicationWrapper
            .getInstance().getContext().getPackageName() + ".update";

    private static final String AUTHORITY = ApplicationWrapper.getInstance()
            .getContext().getPackageName() + ".appinfos";

    private static final Uri CONTENT_URI_EMUI_UPDATEAPP_NUM = Uri
            .parse("content://" + AUTHORITY + "/item/"
                    + ITEM_ID_EMUI_UPDATEAPP_NUM);

    /**
     * Sends package, class name and number to the provider's change_badge method. A null class
     * returns before any call, and every exception is caught and logged, so callers never see a
     * failure and the badge stays as it was.
     */
    public static void changeLauncherBade(Context context, Class clsObj,
            int number) {
        if (clsObj == null) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", clsObj.getName());
        extra.putInt("badgenumber", number);
        try {
            context.getContentResolver().call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);

        } catch (IllegalArgumentException e) {
            UpdateManagerLog.LOG.e(TAG, "can not change_badge, IllegalArgumentException");

        } catch (Exception e) {
            UpdateManagerLog.LOG.e(TAG, "can not change_badge, " + e.toString());
        }
    }

    /**
     * Starts at false and stays false on a null reply, a missing callbadge key or any exception,
     * which sends sendUpdateNumToEMUI down the broadcast path.
     */
    public static boolean checkIsSupportedByCall(Context context) {
        boolean result = false;
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            Bundle bundle = context.getContentResolver().call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "checkcancallbadge", "", extra);
            if (bundle != null) {
                result = bundle.getBoolean("callbadge");
            }
        } catch (IllegalArgumentException e) {
            UpdateManagerLog.LOG.i(TAG,
                    "can not checkcancallbadge" + e.getMessage());
        } catch (Exception e) {
            UpdateManagerLog.LOG.i(TAG,
                    "can not checkcancallbadge" + e.getMessage());
        }
        return result;
    }

    /**
     * Receivers read the count in two steps: the hispace_extra_data bundle, then the
     * hispace_extra_update int inside it.
     */
    private static void sendUpdateBroadcastToEMUI(final Context context,
            int size) {
        UpdateManagerLog.LOG.i(TAG, "sendNumToEMUI EMUI SIZE =" + size);
        Intent intent = new Intent(UPDATE_NUM_SIZE_BROADCAST);
        Bundle bundle = new Bundle();
        bundle.putInt("hispace_extra_update", size);
        intent.putExtra("hispace_extra_data", bundle);
        context.sendBroadcast(intent);

    }

    /**
     * Synchronized on the class, so concurrent count changes reach the launcher one at a time.
     * With the display setting off, nothing is sent.
     */
    public synchronized static void sendUpdateNumToEMUI(final Context context,
            int size) {
        IUpdateController controller = HMFUtils.createService(IUpdateController.class);
        boolean launcherUpdateNumDisplay = controller.getLauncherUpdateNumDisplay();
        UpdateManagerLog.LOG.i(TAG, "update size change :" + size + ",display:"
                + launcherUpdateNumDisplay);
        if (launcherUpdateNumDisplay) {
            if (checkIsSupportedByCall(context)) {
                // If the registry returns null for main.activity, changeLauncherBade returns
                // without touching the badge.
                changeLauncherBade(context, ProtocolRegistry.getActivityClass("main.activity"), size);
            } else {
                context.getContentResolver().notifyChange(
                        CONTENT_URI_EMUI_UPDATEAPP_NUM, null);
                sendUpdateBroadcastToEMUI(context, size);
            }
        }
    }

    /**
     * Skips both the display setting and the capability check and always broadcasts.
     */
    public static void sendUpdateNumToEMUIForOldLauncher(final Context context) {
        final int size = BadgeAppIconDao.getInstance().getUpdateNum();
        sendUpdateBroadcastToEMUI(context, size);
    }
}
