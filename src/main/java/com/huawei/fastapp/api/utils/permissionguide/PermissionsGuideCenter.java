/*
 * Keeps one shared list of (context, dialog tag) records and a global guide on/off flag, so
 * callers can avoid showing the same tagged guide dialog twice in one context. A dialog is
 * recorded with addRecord when it is built, checked with containsRecord before another is built,
 * and removed with removeRecord when it is destroyed. Contexts are held only through weak
 * references, and removeRecord also drops records whose context has been collected. All members
 * are static, so every caller shares the same list and flag.
 */
package com.huawei.fastapp.api.utils.permissionguide;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionsGuideCenter {
    private static final String LOG_TAG = "PermissionsGuideCenter";

    /**
     * Action codes read by the positive button of PermissionsGuideDialog: 1 opens this app's
     * details settings page, 2 opens the location settings page.
     */
    public static final int ACTION_APP_SETTINGS = 1;

    public static final int ACTION_LOCATION_SETTINGS = 2;

    /**
     * addRecord does not check for duplicates, so the same context and tag can appear more than
     * once; containsRecord needs only one match.
     */
    private static List<DialogRecord> dialogRecords = new ArrayList<>();

    /**
     * Starts false. In this code it is only set and read through the accessors below.
     */
    private static boolean guideEnabled = false;

    /**
     * 为啥用dialog记录来决定是否显示呢？？？ 是为了保证在同一个上下文中不要弹多次同样的框
     *
     * @param context 记录的上下文
     * @param dialogTag 记录的对话框标签
     */
    public static void removeRecord(Context context, String dialogTag) {
        // With a null context or empty tag nothing is removed, not even stale records.
        if (context == null || TextUtils.isEmpty(dialogTag)) {
            return;
        }

        // 这里从最后一个开始remove确保了不影响下标
        for (int i = dialogRecords.size() - 1; i >= 0; i--) {
            DialogRecord dialogRecord = dialogRecords.get(i);
            WeakReference<Context> recordContext = dialogRecord.context;
            Context ctx = recordContext == null ? null : recordContext.get();
            // Records whose context has been collected are pruned here on every call, whatever tag
            // is passed.
            if (ctx == null) {
                dialogRecords.remove(i);
            } else if (context == ctx && dialogTag.equals(dialogRecord.dialogTag)) {
                // Contexts are compared by identity. Every matching record is removed, so two
                // records for the same activity and tag are both cleared by one call.
                dialogRecords.remove(i);
                FastLogUtils.d(LOG_TAG, "dialogRecord: "
                        + " recordContext:" + ctx + "  dialogTag:" + dialogRecord.dialogTag);
            }
        }
    }

    public static boolean containsRecord(Context context, String dialogTag) {
        if (context == null || TextUtils.isEmpty(dialogTag)) {
            // A null context or empty tag counts as already recorded, so callers such as
            // LocationGuideHelper return null instead of building a dialog.
            return true;
        }
        for (int i = 0; i < dialogRecords.size(); i++) {
            DialogRecord dialogRecord = dialogRecords.get(i);
            WeakReference<Context> recordContext = dialogRecord.context;
            Context ctx = recordContext == null ? null : recordContext.get();
            // Records with a collected context never match, but unlike removeRecord this loop
            // leaves them in place.
            if (context == ctx && dialogTag.equals(dialogRecord.dialogTag)) {
                return true;
            }
        }
        return false;
    }

    public static void addRecord(Context context, String dialogTag) {
        if (context == null || TextUtils.isEmpty(dialogTag)) {
            return;
        }

        dialogRecords.add(new DialogRecord(new WeakReference<>(context), dialogTag));
    }

    public static void setGuideEnabled(boolean enabled) {
        guideEnabled = enabled;
    }

    public static boolean getGuideEnabled() {
        return guideEnabled;
    }

    public static class DialogRecord {
        public WeakReference<Context> context;

        public String dialogTag;

        public DialogRecord(WeakReference<Context> context, String dialogTag) {
            this.context = context;
            this.dialogTag = dialogTag;
        }
    }
}
