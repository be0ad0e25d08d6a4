/*
 * Builds a single notice dialog that describes permissions and shows it. The constructor stores
 * the activity and notice items. show() first closes any dialog this object still holds, creates a
 * new dialog helper, builds the message from the items, and shows the dialog only when that
 * message is non-empty. With one item the message is that item's title alone. With several items,
 * each titled item becomes a formatted line naming its system permission group label and its
 * title. dismiss() and show() share the dialog and message fields.
 */
package com.huawei.appgallery.permission.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.appgallery.permission.notice.NotificationDialog;
import com.tortetia.litegames.AppItem;
import com.tortetia.litegames.PermissionCategory;
import com.tortetia.litegames.PermissionStrings;

import java.util.List;

/**
 * 权限提示弹窗
 */
public class PermissionDialogControl {
    private Activity activity;
    /**
     * Text of the last built message; dismiss() checks it to decide whether there is a dialog to
     * close.
     */
    private String message;
    private List<AppItem> notices;
    /**
     * Helper created by each show() and cleared by dismiss().
     */
    private NotificationDialog.Helper dialog;

    public PermissionDialogControl(Activity activity, List<AppItem> noticeInfoInfoList) {
        this.activity = activity;
        notices = noticeInfoInfoList;
    }


    /**
     * 获取Android权限组的名称（来自系统）
     */
    private String getPermissionGroupLabel(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        String name = "";
        try {
            // The permission is mapped to its group name first, and an unmapped permission yields
            // a null group. Any exception from the lookup is logged, and the label falls back to
            // the empty string set above.
            name = pm.getPermissionGroupInfo(PermissionGroupMapper.getPermissionGroup(permission), 0)
                .loadLabel(pm).toString();
        } catch (Exception e) {
            PermissionCategory.INSTANCE.w("PermissionDialogControl",  "getPermissionName: " + e.toString());
        }
        return name;
    }

    private void buildMessage() {
        // With null or empty items this returns before message is touched.
        if (notices == null || notices.isEmpty()) {
            return;
        }
        if (notices.size() == 1) {
            // A single item uses its title as is, without the group label or format string; if
            // that title is empty, show() skips the dialog.
            message = notices.get(0).getTitle();
            return;
        }
        // Cleared so the first titled item starts the text instead of being appended to an earlier
        // message.
        message = null;
        for (int i = 0; i < notices.size(); i++) {
            // Items with an empty title are skipped. Example: titles A, empty and B give two lines
            // joined by the system line separator, each formatted from that item's group label and
            // title.
            if (!TextUtils.isEmpty(notices.get(i).getTitle())) {
                if (TextUtils.isEmpty(message)) {
                    message = activity.getString(PermissionStrings.noticeItem,
                        getPermissionGroupLabel(activity, notices.get(i).getPermission()), notices.get(i).getTitle());
                } else {
                    message = message + System.lineSeparator() + activity.getString(PermissionStrings.noticeItem,
                        getPermissionGroupLabel(activity, notices.get(i).getPermission()), notices.get(i).getTitle());
                }
            }
        }
    }

    public void dismiss() {
        // A dialog is closed only after a non-empty message was built.
        if (dialog != null && !TextUtils.isEmpty(message)) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 直接弹窗展示公告
     */
    public void show() {
        if (activity == null) {
            return;
        }
        // Closes a dialog left from an earlier show() before the helper reference is replaced.
        dismiss();
        dialog = new NotificationDialog.Helper(activity);
        // Must run before the emptiness check below; the helper is always created, but it is shown
        // only when there is text.
        buildMessage();
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

}
