/*
 * Queues runtime permission requests from quick-app instances, shows a dialog for one request at a
 * time, and stores each app's answers in the rpkPer SQLite table, with one row per package and one
 * column per permission. A public request method checks the instance and activity, refuses apps
 * denied within the last 48 hours, and adds the request to a static queue. processNextRequest then
 * takes requests in order and either answers each one at once from the stored state and the
 * foreground state, or shows a dialog. The button listeners save the choice through
 * savePermissionState, report it through the request's callback, clear currentRequest and call
 * processNextRequest again. Shown dialogs are tracked in static maps so onActivityChange and
 * onActivityDestroy2 can dismiss them.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.ComponentIds;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.commons.bi.bean.ServiceExceptionBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * permission executor
 */
public class DynamicPermission {
    private static final String LOG_TAG = "DynamicPermission";
    /**
     * Monitor for processNextRequest. It is static, so every instance drains the shared queue
     * under one lock, while the database methods synchronize on the instance instead.
     */
    private static final Object lock = new Object();
    /**
     * Pending requests from all instances, in arrival order. requestDynamicPermission2 adds to the
     * tail and processNextRequest polls the head.
     */
    private static volatile ConcurrentLinkedQueue<PermissionRequest2> requestQueue = new ConcurrentLinkedQueue<>();
    /**
     * The request whose dialog is open, or null when none is. While it is set, processNextRequest
     * shows nothing else, and the button handlers clear it before moving on.
     */
    private static volatile PermissionRequest2 currentRequest = null;
    /**
     * Source of the rpkPer database. Each query or write method gets the database and closes it
     * again within the same call.
     */
    private PermissionSQLiteOpenHelper dbHelper;
    /**
     * Location special dialog.
     */
    private Dialog locationDialog;
    /**
     * Dialogs shown, keyed by the hashCode of the DynamicPermission instance that showed them, not
     * by an activity. They are held weakly, so dismissed dialogs can be collected.
     */
    private static ConcurrentHashMap<Integer, List<WeakReference<Dialog>>> dialogsByActivity =
            new ConcurrentHashMap<Integer, List<WeakReference<Dialog>>>(5);

    /**
     * The activity each instance last showed a dialog on, under the same hashCode key as
     * dialogsByActivity. dismissDialogs drops both entries once that activity is gone.
     */
    private static ConcurrentHashMap<Integer, WeakReference<Activity>> activitiesById =
            new ConcurrentHashMap<Integer, WeakReference<Activity>>(5);

    /**
     * Also supplies the context for the background-location system permission check.
     */
    private WeakReference<Context> contextRef;
    /**
     * Shared by the custom dialog and the location dialog. Each recognised button maps to a level
     * and ends the current request through handleLocationSelect; other views are only logged.
     */
    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Button-to-level mapping: only while using = 3, always allow = 1, forbidden = 2.
            // checkDynamicPermission reads these same values back.
            if (id == ComponentIds.allowButton) {
                FastLogUtils.d(LOG_TAG, "only_using_btn");
                handleLocationSelect(3);
            } else if (id == ComponentIds.alwaysAllowButton) {
                FastLogUtils.d(LOG_TAG, "always_allow_btn");
                handleLocationSelect(1);
            } else if (id == ComponentIds.denyButton) {
                FastLogUtils.d(LOG_TAG, "forbidden_btn");
                handleLocationSelect(2);
            } else {
                FastLogUtils.d(LOG_TAG, "mLocationBtnListener,other case");
            }
        }
    };

    /**
     * New instance for DynamicPermission
     *
     * @param context context
     */
    public DynamicPermission(Context context) {
        // Held weakly. checkDynamicPermission uses it only to tell whether the process is in the
        // foreground.
        this.contextRef = new WeakReference<>(context);
        dbHelper = new PermissionSQLiteOpenHelper(context);
    }

    /**
     * Entry for requestDynamicPermission and requestPermissionWithContext. Both pass
     * useCustomDialog false and no description, so their requests get the location dialog or the
     * two-button dialog.
     */
    private void requestPermissionInternal(Context context, @NonNull QASDKInstance instance,
            @NonNull DynamicPermissionCallback callback, @NonNull String permissionName, boolean useCustomDialog) {
        requestDynamicPermission2(context, instance, callback, permissionName, null, useCustomDialog);
    }

    /**
     * A null request, a null reference, a collected activity, or a finishing or destroyed activity
     * each log their reason and give false. processNextRequest then drops the request without
     * calling its callback.
     */
    private boolean isActivityAvailable(ActivityPermissionRequest rpkDPRequest) {
        String tag = "";
        if (rpkDPRequest == null) {
            tag = "rpkDPRequest is null";
        } else if (rpkDPRequest.activityRef == null) {
            tag = "rpkDPRequest.activity is null";
        } else {
            Activity activity = rpkDPRequest.activityRef.get();
            if (activity == null) {
                tag = "activity is null";
            } else {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    return true;
                }
                tag = "activity.isDestroyed() || activity.isFinishing()";
            }
        }
        FastLogUtils.d(LOG_TAG, tag);
        return false;
    }

    /**
     * Records the dialog under this instance's hashCode. putIfAbsent keeps an existing list, so
     * repeated dialogs accumulate; the list is synchronized because the map is static and shared
     * by every instance.
     */
    private void trackDialog(AlertDialog dialog) {
        dialogsByActivity.putIfAbsent(hashCode(), Collections.synchronizedList(new ArrayList<WeakReference<Dialog>>()));
        dialogsByActivity.get(hashCode()).add(new WeakReference<Dialog>(dialog));
    }

    /**
     * Chooses a host activity, builds the dialog that fits the request and shows it. True means a
     * dialog is on screen and currentRequest stays set until a button handler ends it; false means
     * this request has already been answered and cleared.
     */
    private boolean showPermissionDialog(ActivityPermissionRequest rpkDPRequest, String packageName) {
        final Stack<Activity> mActivityStack = FastActivityManager.getInstance().getActivityStack();
        Activity activity = null;
        // Walks the activity stack from the top, skipping finishing or destroyed entries. For an
        // ordinary package the first live activity wins; for an H5-generated package only the one
        // whose launch intent carries this package in rpk_load_package is used.
        for (int i = mActivityStack.size() - 1; i >= 0; --i) {
            final Activity activityVal = mActivityStack.get(i);
            if (activityVal == null || activityVal.isFinishing() || activityVal.isDestroyed()) {
                continue;
            }
            if (!ProcessUtils.isH5GeneratedPackage(packageName)) {
                FastLogUtils.d(LOG_TAG, "getActivity from FastActivityManager:" + activityVal.getClass().getName());
                activity = activityVal;
                break;
            }
            Intent intent = activityVal.getIntent();
            if (intent != null) {
                SafeIntent safeIntent = new SafeIntent(intent);
                String packageFromIntent = safeIntent.getStringExtra("rpk_load_package");
                if (packageName.equals(packageFromIntent)) {
                    activity = activityVal;
                    break;
                }
            }
        }
        // Falls back to the activity that made the request when the stack holds no match.
        if (activity == null) {
            activity = rpkDPRequest.activityRef.get();
            FastLogUtils.d(LOG_TAG, "getActivity from rpkDPRequest");
        }
        // With no activity at all, the request is answered as a denial. That stores state 2 and,
        // while the permission flag is on, a denial time, so later requests are refused for 48
        // hours.
        if (activity == null) {
            FastLogUtils.d(LOG_TAG, "context is null");
            // back and deny
            handlePermissionResult(rpkDPRequest.permissionName, false);
            return false;
        }
        AppInfo2 appInfo = rpkDPRequest.instance.getPlatformConfig();
        DynamicPermissionCallback callback = rpkDPRequest.callback;
        final String permissionName = rpkDPRequest.permissionName;
        boolean useCustomDialog = rpkDPRequest.useCustomDialog;
        // prepare dialog
        android.content.DialogInterface.OnClickListener positiveDialoglistener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handlePermissionResult(permissionName, true);
                    }
                };
        android.content.DialogInterface.OnClickListener negativeDialoglistener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handlePermissionResult(permissionName, false);
                    }
                };
        // Dismissal only logs, so dismissing a dialog from clearAllRequests or dismissDialogs
        // never answers a request.
        android.content.DialogInterface.OnDismissListener dismissListener =
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        FastLogUtils.d(LOG_TAG, "onDismiss()");
                    }
                };
        AlertDialog alertDialog;
        String description = rpkDPRequest.description;
        // The custom dialog serves tip requests, the location dialog serves ACCESS_FINE_LOCATION,
        // and the two-button dialog serves everything else. The first two are used only when no
        // host app type is set, and both report through locationClickListener. Example: CAMERA
        // from requestPermissionWithTip gets the custom dialog, while the same permission from
        // requestDynamicPermission gets the two-button dialog.
        if (useCustomDialog && !HostUtil.isHostAppTypeSet()) {
            alertDialog = PermissionDialogs.createPermissionDialog(activity,
                    appInfo.getName(), permissionName, description,
                    locationClickListener, dismissListener);
        } else if ("ACCESS_FINE_LOCATION".equals(permissionName)
                && !HostUtil.isHostAppTypeSet()) {
            alertDialog = PermissionDialogs.createLocationPermissionDialog(activity,
                    appInfo.getName(), description,
                    locationClickListener, dismissListener);
        } else {
            // default dialog
            alertDialog = PermissionDialogs.createPermissionDialogWithButtons(activity,
                    appInfo.getName(), permissionName, description,
                    positiveDialoglistener,
                    negativeDialoglistener, dismissListener);
        }

        // Kept so handleLocationSelect can dismiss it. It is assigned before the null check below,
        // so it may hold null.
        if ("ACCESS_FINE_LOCATION".equals(permissionName)) {
            locationDialog = alertDialog;
        }
        // A missing dialog fails the request through its callback without storing any state,
        // unlike the no-activity case above.
        if (alertDialog == null) {
            FastLogUtils.e(LOG_TAG, "can not get dialog for show");
            callback.onRequestDynamicPermissionResult(false);
            currentRequest = null;
            return false;
        }
        // Tracking follows show, so dismissDialogs can find the dialog and its activity under this
        // instance's key.
        alertDialog.show();
        trackDialog(alertDialog);
        activitiesById.put(hashCode(), new WeakReference<Activity>(activity));
        return true;
    }

    /**
     * Writes the state into the column named after the permission. For non-notification
     * permissions with the flag enabled, it also writes the time into the matching _TIME column,
     * for example CAMERA and CAMERA_TIME. Returns true whenever update does not throw, even if no
     * row matched.
     */
    private synchronized boolean updatePermissionRecord(String packageName,
            String permissionName, int permissionState, long time) {
        SQLiteDatabase db = dbHelper.getDatabase();
        String permissionTime = permissionName + "_TIME";
        if (db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        values.put(permissionName, permissionState);
        if (!isNotificationPermission(permissionName) && PermisssionUtils.isPermissionFlagEnabled()) {
            values.put(permissionTime, time);
        }
        try {
            db.update("rpkPer", values, "packageName=?", new String[]{packageName});
        } catch (Exception exception) {
            FastLogUtils.e(LOG_TAG, "permission update failed.");
            return false;
        } finally {
            dbHelper.closeDatabase();
        }
        return true;
    }

    /**
     * update user select result
     */
    private void notifyUserSelect(DynamicPermissionCallback callback,
            String packageName, String permissionName, boolean permit) {
        // Maps the yes/no answer to state 1 or 2 and stores it before calling back, so a check
        // made from inside the callback already sees the new state. A null callback is only
        // logged.
        FastLogUtils.d(LOG_TAG, "updateUserSelect()," + packageName + "|" + permissionName + "|" + permit);
        savePermissionState(packageName, permissionName, permit ? 1 : 2);
        if (callback != null) {
            callback.onRequestDynamicPermissionResult(permit);
        } else {
            FastLogUtils.d(LOG_TAG, "callback is null");
        }
    }

    /**
     * process when page change
     */
    public static void onActivityChange() {
        // Static, so it ends the current request and every queued request from all instances with
        // false, and dismisses every tracked dialog, not just this page's.
        FastLogUtils.d(LOG_TAG, "activityChange()");
        clearAllRequests();
    }

    /**
     * Ends the current request with a level from the custom or location dialog, then dismisses the
     * location dialog and advances the queue.
     */
    private void handleLocationSelect(int permissionLevel) {
        if (currentRequest != null) {
            DynamicPermissionCallback callback = currentRequest.callback;
            final String packageName = currentRequest.packageName;
            final String permissionName = currentRequest.permissionName;
            FastLogUtils.d(LOG_TAG, "updateUserSelect()," + packageName + "|"
                    + permissionName + "|" + permissionLevel);
            // ACCESS_FINE_LOCATION keeps the level as 1, 2 or 3; other permissions store 2 for
            // forbidden and 1 otherwise. Example: CAMERA through the custom dialog with only while
            // using (3) is stored as 1 and reported as true.
            savePermissionState(packageName, permissionName, "ACCESS_FINE_LOCATION".equals(permissionName)
                    ? permissionLevel : (permissionLevel == 2 ? 2 : 1));
            if (callback != null) {
                callback.onRequestDynamicPermissionResult(permissionLevel != 2);
            } else {
                FastLogUtils.d(LOG_TAG, "callback is null");
            }
            FastLogUtils.d(LOG_TAG, "dpRequest = null,callbackDynamicLocationPerResult permissionLevel="
                    + permissionLevel);
            currentRequest = null;
        } else {
            FastLogUtils.d(LOG_TAG, "callbackDynamicPermissionResult(),dpRequest is null");
        }
        // The location dialog is dismissed here even when no request was current.
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
        // Runs even when currentRequest was null, so a tap with no open request still lets the
        // queue advance.
        processNextRequest();
    }

    /**
     * Ends the current request from the two-button dialog or the no-activity path. The permission
     * name comes from the dialog, while the package and callback come from currentRequest.
     */
    private void handlePermissionResult(String permissionName, boolean granted) {
        if (currentRequest != null) {
            notifyUserSelect(currentRequest.callback, currentRequest.packageName,
                    permissionName, granted);
            currentRequest = null;
        } else {
            FastLogUtils.d(LOG_TAG, "callbackDynamicPermissionResult(),dpRequest is null");
        }
        // Starts the next queued request, which may show another dialog before this listener
        // returns.
        processNextRequest();
    }

    /**
     * Callbacks get false, the current request first and then the pending ones in queue order,
     * before any dialog is dismissed.
     */
    private static void clearAllRequests() {
        FastLogUtils.d(LOG_TAG, "clearAllRequest()");
        if (currentRequest != null) {
            currentRequest.callback.onRequestDynamicPermissionResult(false);
        }
        currentRequest = null;
        while (requestQueue.peek() != null) {
            PermissionRequest2 pending = requestQueue.poll();
            pending.callback.onRequestDynamicPermissionResult(false);
        }
        requestQueue.clear();
        FastLogUtils.d(LOG_TAG, "clearAllRequest() finish");

        // Visits every instance's key. dismissDialogs also drops the map entries whose activity is
        // gone.
        if (!dialogsByActivity.isEmpty()) {
            for (int hashCode : dialogsByActivity.keySet()) {
                dismissDialogs(hashCode);
            }
        }
    }

    /**
     * True only when exactly one row was removed. A missing row, a closed database or an exception
     * all give false.
     */
    private synchronized boolean deletePermissionRecord(String packageName) {
        SQLiteDatabase db = dbHelper.getDatabase();
        int deleteResult;
        if (db == null) {
            return false;
        }
        try {
            deleteResult = db.delete("rpkPer", "packageName=?", new String[]{packageName});
        } catch (Exception exception) {
            FastLogUtils.e(LOG_TAG, "DefaultStorage occurred an exception when execute removeItem.");
            return false;
        } finally {
            dbHelper.closeDatabase();
        }
        return deleteResult == 1;
    }

    /**
     * A missing or destroyed activity, or an empty dialog list, removes both map entries for the
     * key. Otherwise every dialog still showing is dismissed and the list emptied, while the
     * entries stay.
     */
    private static synchronized void dismissDialogs(int hashCode) {
        if (activitiesById.get(hashCode) == null) {
            removeActivityRecord(hashCode);
            return;
        }

        Activity activity = activitiesById.get(hashCode).get();
        if (activity == null || activity.isDestroyed()) {
            removeActivityRecord(hashCode);
            return;
        }

        List<WeakReference<Dialog>> dialogWeakReferences = dialogsByActivity.get(hashCode);
        if (dialogWeakReferences == null || dialogWeakReferences.isEmpty()) {
            removeActivityRecord(hashCode);
            return;
        }

        for (WeakReference<Dialog> dialogWeakReference : dialogWeakReferences) {
            if (dialogWeakReference != null) {
                Dialog dialog = dialogWeakReference.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    FastLogUtils.d(LOG_TAG, "dialog.dismiss()");
                }
            }
        }
        dialogWeakReferences.clear();
    }

    /**
     * execute dpRequestQueue
     */
    private void processNextRequest() {
        FastLogUtils.d(LOG_TAG, "executeDPRequest()");
        // Holding the static lock keeps two threads from making different requests current.
        // Re-entry from handlePermissionResult inside showPermissionDialog takes the same lock
        // again, which Java monitors allow.
        synchronized (lock) {
            // Only one request is open at a time. Later ones wait in the queue until a handler
            // clears currentRequest and calls back in here.
            if (currentRequest != null) {
                FastLogUtils.w(LOG_TAG, "wait last request to be finish");
                return;
            }
            // consumer
            while (currentRequest == null) {
                currentRequest = requestQueue.poll();
                if (currentRequest == null) {
                    FastLogUtils.d(LOG_TAG, "dpRequestQueue.isEmpty(),finish");
                    return;
                }
                if (currentRequest instanceof ActivityPermissionRequest) {
                    ActivityPermissionRequest rpkDPRequest = (ActivityPermissionRequest) currentRequest;
                    // predeal
                    if (!isActivityAvailable(rpkDPRequest)) {
                        currentRequest = null;
                        continue;
                    }
                    String packageName = rpkDPRequest.packageName;
                    String permissionName = rpkDPRequest.permissionName;
                    // 1. check has permission
                    if (checkDynamicPermission(packageName, permissionName)) {
                        FastLogUtils.d(LOG_TAG, "has permission:" + packageName + "|" + permissionName);
                        currentRequest.callback.onRequestDynamicPermissionResult(true);
                        currentRequest = null;
                        continue;
                    }
                    // While the app's process is in the background, the request is refused rather
                    // than shown.
                    Context context = ((ActivityPermissionRequest) currentRequest).activityRef.get();
                    String name = ProcessUtils.getCurrentProcessName(context);
                    if (!ProcessUtils.isProcessRunningForeground(context, name)) {
                        FastLogUtils.d(LOG_TAG, "app running background:" + name);
                        currentRequest.callback.onRequestDynamicPermissionResult(false);
                        currentRequest = null;
                        continue;
                    }
                    if (showPermissionDialog(rpkDPRequest, packageName)) {
                        FastLogUtils.d(LOG_TAG, "RPK show dialog:" + rpkDPRequest.packageName
                                + "|" + rpkDPRequest.permissionName);
                        return;
                    }
                    // the request stays current unless the dialog path already finished it
                } else {
                    // Requests of any other type are not handled here. Because currentRequest is
                    // then non-null, the loop ends and that request stays current.
                    FastLogUtils.d(LOG_TAG, "Other cases.");
                    continue;
                }
            }
        }
    }

    /**
     * Turns one stored column of the current row into a PermissionInfo2 whose type is the stored
     * state. A value of 0 gives null, so that column is left out of the list.
     */
    private PermissionInfo2 buildRequestedPermission(Cursor cursor, String columName, String packageName) {
        PermissionInfo2 permission;
        int index = cursor.getColumnIndex(columName);
        int queryResult = cursor.getInt(index);
        FastLogUtils.d(LOG_TAG, "getRequestedPermission cursor size=" + cursor.getCount()
                + (",columName=" + columName + ",index=" + index + ",result=" + queryResult));
        if (queryResult != 0) {
            permission = new PermissionInfo2();
            permission.setName(columName);
            permission.setType(queryResult);
            permission.setPackageName(packageName);
            return permission;
        }
        return null;
    }

    /**
     * Before Android 10 there is no separate background location permission, so foreground
     * location is enough. From Android 10 on, the system permission is checked with the
     * constructor's context.
     */
    private boolean hasBackgroundLocation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return PermisssionUtils.hasSystemPermission(contextRef.get(), "android.permission.ACCESS_BACKGROUND_LOCATION");
    }

    /**
     * Creates the package's row with this one permission column set, plus its time column under
     * the same rule as updatePermissionRecord. SQLiteDatabase.insert returns -1 on failure, which
     * becomes false.
     */
    private synchronized boolean insertPermissionRecord(String packageName,
            String permissionName, int permissionState, long time) {
        SQLiteDatabase db = dbHelper.getDatabase();
        String permissionTime = permissionName + "_TIME";
        if (db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        values.put(permissionName, permissionState);
        if (!isNotificationPermission(permissionName) && PermisssionUtils.isPermissionFlagEnabled()) {
            values.put(permissionTime, time);
        }
        long insert = db.insert("rpkPer", null, values);
        dbHelper.closeDatabase();
        return insert != -1;
    }

    /**
     * True when no rpkPer row exists for the package. A closed database gives false, so
     * savePermissionState then tries an update; a query exception leaves existItem at its initial
     * value and gives true.
     */
    private boolean hasNoRecord(String packageName) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getDatabase();
            Cursor cursor = null;
            if (db == null) {
                return false;
            }
            String existItem = "";
            try {
                cursor = db.query("rpkPer", new String[]{"packageName"}, "packageName=?",
                        new String[]{packageName}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("packageName");
                    existItem = cursor.getString(index);
                }
            } catch (Exception exception) {
                FastLogUtils.e(LOG_TAG, "DynamicPermission occurred an exception when execute trimToSize.");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.closeDatabase();
            }
            return !existItem.equals(packageName);
        }
    }

    /**
     * Names the two notification columns, which insertPermissionRecord and updatePermissionRecord
     * never give a time value.
     */
    private boolean isNotificationPermission(String permissionName) {
        return permissionName.equals("NOTIFYCATION")
                || permissionName.equals("SILENT_NOTIFYCATION");
    }

    /**
     * Reads the stored state: 1 allowed, 2 forbidden, 3 only while using for location. A closed
     * database, a missing row or an exception all give 0, which checkDynamicPermission treats as
     * not granted.
     */
    @Nullable
    private synchronized int queryPermissionState(String packageName, String permissionName) {
        SQLiteDatabase db = dbHelper.getDatabase();
        int queryResult = 0;
        if (db == null) {
            return queryResult;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("rpkPer", new String[]{permissionName},
                    "packageName=?", new String[]{packageName}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex(permissionName);
                queryResult = cursor.getInt(index);
            }
        } catch (Exception exception) {
            FastLogUtils.e(LOG_TAG, "DefaultStorage occurred an exception when execute trimToSize.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
        return queryResult;
    }

    /**
     * Reads the last denial time from the _TIME column. A missing row or a query failure gives 0,
     * which isPermissionExpired treats as expired; a failure is also reported through the BI
     * adapter when one is set.
     */
    private synchronized long queryPermissionTime(String packageName, String permissionName, Context context) {
        SQLiteDatabase db = dbHelper.getDatabase();
        long queryResult = 0;
        if (db == null) {
            return queryResult;
        }
        String permissionTime = permissionName + "_TIME";
        try (Cursor cursor = db.query("rpkPer", new String[]{permissionTime},
                "packageName=?", new String[]{packageName}, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex(permissionTime);
                queryResult = cursor.getLong(index);
            }
        } catch (Exception exception) {
            FastLogUtils.e(LOG_TAG, "DefaultStorage occurred an exception when execute trimToSize.");
            ServiceExceptionBean requestParams = new ServiceExceptionBean(packageName,
                    LOG_TAG, "", exception.getMessage());
            IBiNormAdapter reporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (reporter != null) {
                reporter.reportServiceException(context, requestParams);
            }
        } finally {
            dbHelper.closeDatabase();
        }
        return queryResult;
    }

    /**
     * Drops the key from both maps together so they stay in step.
     */
    private static void removeActivityRecord(int hashCode) {
        activitiesById.remove(hashCode);
        dialogsByActivity.remove(hashCode);
    }

    /**
     * Checks run in order. An empty name returns without any callback. A non-FastSDKInstance, a
     * missing app name or package, or an unusable activity answers false. QUICK_SPRITE rendering
     * answers true with no dialog and no stored state.
     */
    private void requestDynamicPermission2(Context context,
            @NonNull QASDKInstance instance, @NonNull DynamicPermissionCallback callback,
            @NonNull String permissionName, String description, boolean withDialog) {
        FastLogUtils.d(LOG_TAG, "requestDynamicPermission()," + permissionName + "|" + withDialog + "|" + callback);
        // 1. check inparam
        if (TextUtils.isEmpty(permissionName)) {
            FastLogUtils.w(LOG_TAG, "requestDynamicPermission(),input param invalid");
            return;
        }

        // 2. check instance
        if (!(instance instanceof FastSDKInstance)) {
            FastLogUtils.w(LOG_TAG, "instance invalid :" + instance);
            callback.onRequestDynamicPermissionResult(false);
            return;
        }
        FastSDKInstance rpkInstance = (FastSDKInstance) instance;

        // 2. check package name
        AppInfo2 appInfo = rpkInstance.getPlatformConfig();
        if (TextUtils.isEmpty(appInfo.getName()) || TextUtils.isEmpty(appInfo.getPackageName())) {
            FastLogUtils.w(LOG_TAG, "name or packageName is empty");
            callback.onRequestDynamicPermissionResult(false);
            return;
        }
        if (rpkInstance.getRenderType() == FastSDKInstance.RenderType.QUICK_SPRITE) {
            FastLogUtils.iF(LOG_TAG, "renderMode is QUICK_SPRITE,return true");
            callback.onRequestDynamicPermissionResult(true);
            return;
        }

        // 2. check context
        Context renderContext = context;

        // A null context means the instance's own context is used; either way it must be a live
        // Activity to host the dialog.
        if (renderContext == null) {
            renderContext = instance.getContext();
        }
        if (!(renderContext instanceof Activity) || ((Activity) renderContext).isFinishing()
                || ((Activity) renderContext).isDestroyed()) {
            FastLogUtils.e(LOG_TAG, "context is null, or invalid");
            callback.onRequestDynamicPermissionResult(false);
            return;
        }
        PermissionRequest2 rpk = new ActivityPermissionRequest((Activity) renderContext,
                rpkInstance, permissionName, description, withDialog, callback);
        // A denial stored less than 48 hours ago, with the permission flag on, is refused at once
        // with an optional toast instead of asking again. Example: denied at time T and asked at T
        // plus one hour gives a difference of 3600000 ms, under 172800000 ms, so the denial has
        // not expired. A row with no time reads 0 and counts as expired.
        long lastTime = queryPermissionTime(rpk.packageName, permissionName, renderContext);
        boolean expire = isPermissionExpired(lastTime);
        if (!expire) {
            // The toast is skipped when the app suppresses toasts or the name is not a known
            // permission.
            if (!appInfo.isToastSuppressed() && PermisssionUtils.isKnownPermission(permissionName)) {
                Toast.makeText(renderContext, PermisssionUtils.getPermissionDescription(
                        renderContext, permissionName, true), Toast.LENGTH_SHORT).show();
            }
            callback.onRequestDynamicPermissionResult(false);
            return;
        }
        // 2. add to dpRequestQueue
        requestQueue.add(rpk);
        // Starts the queue at once; if another request is open, this request only waits in the
        // queue.
        processNextRequest();
    }

    /**
     * permission request
     *
     * @param instance fast instance
     * @param callback callback
     * @param name name
     */
    public void requestDynamicPermission(@NonNull QASDKInstance instance,
            @NonNull DynamicPermissionCallback callback, @NonNull String name) {
        // Passes a null context, so the instance's context is used, and no tip, so the request
        // gets the two-button or location dialog.
        requestPermissionInternal(null, instance, callback, name, false);
    }

    /**
     * update user selection
     *
     * @param packageName packageName
     * @param permissionName permissionName
     * @param permissionState s
     * @return boolean
     */
    public boolean savePermissionState(String packageName, String permissionName, int permissionState) {
        if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // State 2 (forbidden) records the current time for the 48-hour check. Any other state
        // stores -1, which isPermissionExpired treats as expired.
        long time = -1;
        if (permissionState == 2) {
            time = System.currentTimeMillis();
        }
        // One row per package: the first answer inserts it, and later answers update a column of
        // the same row.
        if (hasNoRecord(packageName)) {
            return insertPermissionRecord(packageName, permissionName, permissionState, time);
        } else {
            return updatePermissionRecord(packageName, permissionName, permissionState, time);
        }
    }

    /**
     * check permission
     *
     * @param packageName packageName
     * @param permissionName permissionName
     * @return boolean
     */
    public boolean checkDynamicPermission(String packageName, String permissionName) {
        if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(packageName)) {
            FastLogUtils.e(LOG_TAG, "checkDynamicPermission(),invalid param:" +
                    packageName + "|" + permissionName);
            return false;
        }
        boolean notificationPermission = false;
        boolean hasPermission = false;
        // Has record?
        if (hasNoRecord(packageName)) {
            dbHelper.closeDatabase();
            if (permissionName.equals("NOTIFYCATION")) {
                notificationPermission = true;
            } else if (permissionName.equals("SILENT_NOTIFYCATION")) {
                hasPermission = false;
            } else if (permissionName.equals("NOTIFYCATION")) {
                notificationPermission = true;
            }
            return notificationPermission;
        } else {
            // process status
            if ("ACCESS_FINE_LOCATION".equals(permissionName) && contextRef != null) {
                String name = ProcessUtils.getCurrentProcessName(contextRef.get());
                if (ProcessUtils.isProcessRunningForeground(contextRef.get(), name)) {
                    hasPermission = queryPermissionState(packageName,
                            permissionName) == 3 || queryPermissionState(
                            packageName, permissionName) == 1;
                } else {
                    hasPermission = hasBackgroundLocation()
                            && queryPermissionState(packageName, permissionName) == 1;
                }
            } else {
                hasPermission = queryPermissionState(packageName, permissionName) == 1;
            }
            return hasPermission;
        }
    }

    /**
     * remove one row
     *
     * @param packageName packageName
     * @return boolean
     */
    public boolean removePermission(String packageName) {
        // Deletes the whole package row, so every stored permission and time for that package
        // goes.
        return deletePermissionRecord(packageName);
    }

    /**
     * if permission setted before 48 hours
     *
     * @param timeStamps timeStamps
     * @return boolean
     */
    public boolean isPermissionExpired(long timeStamps) {
        // Expired means the app may be asked again. A value of -1, a time more than 172800000 ms
        // (48 hours) ago, or a disabled permission flag all give true.
        long now = System.currentTimeMillis();
        boolean hasExpired = false;
        if (-1L == timeStamps || now - timeStamps > 172800000L
                || !PermisssionUtils.isPermissionFlagEnabled()) {
            hasExpired = true;
        }
        return hasExpired;
    }

    /**
     * release page
     */
    public void onActivityDestroy2() {
        FastLogUtils.d(LOG_TAG, "onActivityDestroy()");
        // Only this instance's dialogs are dismissed; queued and current requests are left as they
        // are.
        dismissDialogs(hashCode());
    }

    /**
     * query the requested Permission
     * @param packageName packageName
     * @return List<PermissionInfo2>
     */
    public synchronized List<PermissionInfo2> queryRequestedPermissions(String packageName) {
        FastLogUtils.d(LOG_TAG, "queryRequestedPermissionsByPackageName packageName=" + packageName);
        List<PermissionInfo2> queryResult = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return queryResult;
        }
        Cursor cursor = null;
        try {
            // Reads every column of the package's row. Each listed permission with a nonzero value
            // becomes an entry, in this fixed order.
            cursor = db.query("rpkPer", null, "packageName=?",
                    new String[]{packageName}, null, null, null);
            PermissionInfo2 permissionInfo;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    permissionInfo = buildRequestedPermission(cursor, "NOTIFYCATION", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    permissionInfo = buildRequestedPermission(cursor, "SILENT_NOTIFYCATION", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    permissionInfo = buildRequestedPermission(cursor, "READ_PHONE_STATE", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    permissionInfo = buildRequestedPermission(cursor, "ACCESS_FINE_LOCATION", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    permissionInfo = buildRequestedPermission(cursor, "CAMERA", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    permissionInfo = buildRequestedPermission(cursor, "STORAGE_READ", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    permissionInfo = buildRequestedPermission(cursor, "RECORD_AUDIO", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    permissionInfo = buildRequestedPermission(cursor, "WRITE_CALENDAR", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    permissionInfo = buildRequestedPermission(cursor, "ACTIVITY_RECOGNITION", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    permissionInfo = buildRequestedPermission(cursor, "WRITE_EXTERNAL_STORAGE", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                    // CAR_INFO_VIN is read only when a host app type is set.
                    if (HostUtil.isHostAppTypeSet()) {
                        permissionInfo = buildRequestedPermission(cursor, "CAR_INFO_VIN", packageName);
                        if (permissionInfo != null) {
                            queryResult.add(permissionInfo);
                        }
                    }
                    permissionInfo = buildRequestedPermission(cursor, "NEARBY_DEVICES", packageName);
                    if (permissionInfo != null) {
                        queryResult.add(permissionInfo);
                    }
                }
            }
        } catch (Exception exception) {
            FastLogUtils.e(LOG_TAG, "DynamicPermission occurred an exception when execute trimToSize.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closeDatabase();
        }
        return queryResult;
    }

    /**
     * permission request
     *
     * @param instance fast instance
     * @param callback callback
     * @param name name
     */
    public void requestPermissionWithoutTip(@NonNull QASDKInstance instance,
            @NonNull DynamicPermissionCallback callback, @NonNull String name) {
        // Same as requestPermissionWithTip with no description, so it still takes the custom
        // dialog path.
        requestPermissionWithTip(instance, callback, name, null);
    }

    /**
     * permission request, show dialog with tip
     *
     * @param instance fast instance
     * @param callback callback
     * @param name name
     * @param description desc
     */
    public void requestPermissionWithTip(@NonNull QASDKInstance instance,
            @NonNull DynamicPermissionCallback callback, @NonNull String name,
            String description) {
        // Passes a null context and useCustomDialog true, so the custom dialog is used unless a
        // host app type is set.
        requestDynamicPermission2(null, instance, callback, name, description, true);
    }

    /**
     * permission with context
     *
     * @param context context
     * @param instance instance
     * @param callback callback
     * @param name name
     */
    public void requestPermissionWithContext(@NonNull Context context, @NonNull QASDKInstance instance,
            @NonNull DynamicPermissionCallback callback, @NonNull String name) {
        // Uses the given context as the dialog host when it is a live Activity.
        requestPermissionInternal(context, instance, callback, name, false);
    }

    /**
     * Queued request. packageName and permissionName key the stored state, and callback receives
     * the result when the request is answered.
     */
    private static class PermissionRequest2 {
        DynamicPermissionCallback callback;
        String packageName;
        String permissionName;
        String description;
        boolean useCustomDialog;
    }

    /**
     * Request tied to the calling activity, which is held weakly so a queued request does not keep
     * a closed page alive. The instance supplies the app name and package.
     */
    private static class ActivityPermissionRequest extends PermissionRequest2 {
        WeakReference<Activity> activityRef;
        FastSDKInstance instance;

        public ActivityPermissionRequest(Activity activity, FastSDKInstance instance,
                String permissionName, String description, boolean useCustomDialog,
                DynamicPermissionCallback callback) {
            // Delegates to the other constructor, then sets the description, which the dialog
            // builders receive as the tip.
            this(activity, instance, permissionName, useCustomDialog, callback);
            this.description = description;
        }

        public ActivityPermissionRequest(Activity activity, FastSDKInstance instance,
                String permissionName, boolean useCustomDialog,
                DynamicPermissionCallback callback) {
            activityRef = new WeakReference<>(activity);
            this.instance = instance;
            this.callback = callback;
            this.permissionName = permissionName;
            this.useCustomDialog = useCustomDialog;
            // The package name is fixed when the request is built, from the instance's platform
            // config.
            this.packageName = instance.getPlatformConfig().getPackageName();
        }
    }
}
