/*
 * Manages per-package runtime permission prompts for quick apps. Requests go into a static queue
 * and are served one at a time through the shared currentRequest. executeDPRequest2 shows a dialog
 * for the first queued request whose activity is alive, whose package lacks the permission and
 * whose process is in the foreground. A choice flows through handlePermissionResult to
 * handleResult, which stores it in the SQLite table rpkPer (one row per package, one integer
 * column per permission plus optional _TIME columns), reports it, and then serves the next
 * request. hasPermission reads the same table, and shown dialogs are tracked per instance so they
 * can be dismissed.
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

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.commons.bi.bean.ServiceExceptionBean;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DynamicPermissionImpl implements IDynamicPermission {
    /**
     * Appended to a permission name to form its timestamp column, so "CAMERA" keeps its refusal
     * time in "CAMERA_TIME".
     */
    private static final String TIME_SUFFIX = "_TIME";
    /**
     * Guards executeDPRequest2 so that only one thread at a time picks the next request and sets
     * currentRequest; it is static because the queue and currentRequest are shared by all
     * instances.
     */
    private static final Object requestLock = new Object();
    /**
     * Pending requests from every instance, served first in, first out.
     */
    private static final ConcurrentLinkedQueue<RpkDPRequest> dpRequestQueue = new ConcurrentLinkedQueue<>();
    /**
     * The request whose dialog is on screen. While it is non-null, executeDPRequest2 returns at
     * once. It is cleared by handlePermissionResult, by a failed dialog creation or by
     * clearAllRequests, and it is volatile so that a clear on one thread is seen by the next call.
     */
    private static volatile RpkDPRequest currentRequest = null;
    /**
     * Shown dialogs, keyed by the hashCode of the DynamicPermissionImpl that showed them; weak
     * references let dismissed dialogs be collected.
     */
    private static final ConcurrentHashMap<Integer, List<WeakReference<Dialog>>> dialogsByInstance = new ConcurrentHashMap<>(5);
    /**
     * The activity that hosted each instance's last dialog, checked before dismissing so that
     * dialogs of a destroyed activity are left alone.
     */
    private static final ConcurrentHashMap<Integer, WeakReference<Activity>> activitiesByInstance = new ConcurrentHashMap<>(5);
    /**
     * Permission column names scanned, in this order, by queryRequestedPermissionsByPackageName.
     */
    private static final List<String> permissionNames = new ArrayList<>();
    private static final String logTag = "DynamicPermissionImpl";
    /**
     * Handles the buttons of the simple and location dialogs, which are wired as view click
     * listeners rather than dialog buttons.
     */
    private final View.OnClickListener locationBtnListener = view -> {
        onLocationButtonClick(view);
    };
    /**
     * Weak, so holding this object does not keep the context alive; executeDPRequest2 passes its
     * possibly null referent to hasPermission.
     */
    private WeakReference<Context> contextRef;
    private PermissionSQLiteOpenHelper dbHelper;
    /**
     * Set by the caller before a READ_EXTERNAL_FILE_WHEN_LAUNCHING request; a non-empty single
     * path takes priority over the list below.
     */
    private String readStorageFilePath;
    private List<JSONObject> readStorageFilePaths;
    private ReadStorageDynamicPermission readStoragePermission;
    /**
     * Kept only for ACCESS_FINE_LOCATION dialogs, so that handlePermissionResult can dismiss one
     * once a choice is made.
     */
    private Dialog permissionDialog;

    static {
        permissionNames.add("NOTIFYCATION");
        permissionNames.add("SILENT_NOTIFYCATION");
        permissionNames.add("READ_PHONE_STATE");
        permissionNames.add("ACCESS_FINE_LOCATION");
        permissionNames.add("CAMERA");
        permissionNames.add("STORAGE_READ");
        permissionNames.add("RECORD_AUDIO");
        permissionNames.add("WRITE_CALENDAR");
        permissionNames.add("ACTIVITY_RECOGNITION");
        permissionNames.add("WRITE_EXTERNAL_STORAGE");
        // CAR_INFO_VIN is scanned as a column only when the host app type is set.
        if(HostUtil.isHostAppTypeSet()){
            permissionNames.add("CAR_INFO_VIN");
        }
        permissionNames.add("NEARBY_DEVICES");
        permissionNames.add("ACCESS_CLIPBOARD");
        permissionNames.add("WRITE_CLIPBOARD");
        permissionNames.add("QUERY_ALL_PACKAGES");
        permissionNames.add("QUERY_DEVICE_SENSOR");
    }

    public DynamicPermissionImpl(Context context) {
        initHelpers(context);
    }

    /**
     * Drops both map entries for an instance; called when its activity or its dialog list is gone.
     */
    private static void clearInstance(int instanceCode) {
        activitiesByInstance.remove(instanceCode);
        dialogsByInstance.remove(instanceCode);
    }

    /**
     * A request is invalid if any of these hold: the request is null, its reference is null, the
     * activity has been collected, or the activity is destroyed or finishing.
     */
    private boolean isRequestActivityValid(RpkDPRequest rpkDPRequest) {
        if (rpkDPRequest == null) {
            FastLogUtils.d(logTag, "rpkDPRequest is null");
            return false;
        }
        if (rpkDPRequest.activityRef == null) {
            FastLogUtils.d(logTag, "rpkDPRequest.activity is null");
            return false;
        }
        Activity activity = rpkDPRequest.activityRef.get();
        if (activity == null) {
            FastLogUtils.d(logTag, "activity is null");
            return false;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            FastLogUtils.d(logTag, "activity.isDestroyed() || activity.isFinishing()");
            return false;
        }
        return true;
    }

    private void addDialog(AlertDialog dialog) {
        List<WeakReference<Dialog>> list;
        // putIfAbsent followed by get keeps a single synchronized list per instance even when two
        // threads add at once. The null check covers clearInstance removing the entry between the
        // two calls.
        dialogsByInstance.putIfAbsent(hashCode(), Collections.synchronizedList(new ArrayList<>()));
        list = dialogsByInstance.get(hashCode());
        if (null == list) {
            return;
        }
        list.add(new WeakReference<Dialog>(dialog));
    }

    /**
     * Overwrites one permission column of the package's existing row. Success means the update ran
     * without throwing; the number of rows changed is not checked. Once the database is opened, it
     * is closed in every path.
     */
    private synchronized boolean updatePermissionRecord(String packageName, String permission, int result, long recordTime) {
        ContentValues cv;
        SQLiteDatabase db;

        String tableName = "rpkPer";
        String timeName = permission + TIME_SUFFIX;

        db = dbHelper.getDatabase();
        if (db == null) {
            return false;
        }
        cv = new ContentValues();
        cv.put("packageName", packageName);
        cv.put(permission, result);
        // Notification permissions never get a time written, and no time is written at all while
        // the permission flag is disabled.
        if (isTimedPermission(permission) && PermisssionUtils.isPermissionFlagEnabled()) {
            cv.put(timeName, recordTime);
        }

        boolean flag;
        try {
            db.update(tableName, cv, "packageName=?", new String[] {packageName});
            flag = true;
        } catch (Exception exception) {
            FastLogUtils.e(logTag, "permission update failed.");
            flag = false;
        } finally {
            dbHelper.closeDatabase();
        }

        return flag;
    }

    /**
     * Logs and persists a user choice; handleResult reaches it for every permission except the
     * read-storage launch file.
     */
    private void updateUserSelect2(String packageName, String permission, int result) {
        FastLogUtils.d(logTag, "updateUserSelect()," + packageName + '|' + permission + '|' + result);
        savePermission(packageName, permission, result);
    }

    /**
     * Fails the on-screen request and every queued one by calling each callback with false, then
     * dismisses the dialogs of every instance. Because it is static, it affects requests from all
     * instances.
     */
    protected static void clearAllRequests() {
        FastLogUtils.d(logTag, "clearAllRequest()");
        if (currentRequest != null) {
            currentRequest.callBack.onRequestDynamicPermissionResult(false);
        }
        currentRequest = null;

        RpkDPRequest dpRequest;
        // poll can still return null if another thread empties the queue after peek, hence the
        // second check.
        while (dpRequestQueue.peek() != null) {
            dpRequest = dpRequestQueue.poll();
            if (dpRequest != null) {
                dpRequest.callBack.onRequestDynamicPermissionResult(false);
            }
        }

        dpRequestQueue.clear();
        FastLogUtils.d(logTag, "clearAllRequest() finish");
        if (!dialogsByInstance.isEmpty()) {
            // ConcurrentHashMap permits dismissDialogs to remove keys during this iteration.
            for (Integer key : dialogsByInstance.keySet()) {
                dismissDialogs(key);
            }
        }
    }

    /**
     * Result 2 is a refusal, so nothing is granted; otherwise the file or files set earlier are
     * granted to the request's package. With no ReadStorageDynamicPermission set, the result is
     * only reported through the callback in handleResult.
     */
    private void handleReadStorageResult(RpkDPRequest rpkDPRequest, int result) {
        if (result == 2) {
            return;
        }
        if (readStoragePermission == null) {
            return;
        }

        if (!TextUtils.isEmpty(readStorageFilePath)) {
            readStoragePermission.addGrantedFile(rpkDPRequest.packageName, readStorageFilePath);
        } else {
            readStoragePermission.addGrantedFiles(rpkDPRequest.packageName, readStorageFilePaths);
        }
    }

    /**
     * Dismisses every showing dialog of one instance and empties its list, but only while the
     * activity recorded for that instance is still alive. If the activity is gone, or there is no
     * list, both map entries are removed instead.
     */
    private static synchronized void dismissDialogs(int instanceCode) {
        WeakReference<Activity> weakReference = activitiesByInstance.get(instanceCode);
        if (weakReference == null) {
            clearInstance(instanceCode);
            return;
        }
        Activity activity = weakReference.get();
        if (activity == null || activity.isDestroyed()) {
            clearInstance(instanceCode);
            return;
        }

        List<WeakReference<Dialog>> list = dialogsByInstance.get(instanceCode);
        if (list == null || list.isEmpty()) {
            clearInstance(instanceCode);
            return;
        }
        for (WeakReference<Dialog> d : list) {
            if (d == null) {
                continue;
            }
            Dialog dialog = d.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                FastLogUtils.d(logTag, "dialog.dismiss()");
            }
        }
        list.clear();
    }

    /**
     * Returns at once while a dialog is pending. Otherwise it polls until a request needs a
     * dialog. Requests with a dead activity are dropped without a callback, already granted ones
     * get true, and ones from a background process get false, each clearing currentRequest before
     * moving on. Once a dialog shows, the loop breaks and currentRequest stays set until a choice
     * arrives through handlePermissionResult.
     */
    private void executeDPRequest2() {
        FastLogUtils.d(logTag, "executeDPRequest()");

        synchronized (requestLock) {
            if (currentRequest != null) {
                FastLogUtils.w(logTag, "wait last request to be finish");
                return;
            }
            while (currentRequest == null) {
                currentRequest = dpRequestQueue.poll();
                if (currentRequest == null) {
                    FastLogUtils.d(logTag, "dpRequestQueue.isEmpty(),finish");
                    return;
                }
                if (!isRequestActivityValid(currentRequest)) {
                    currentRequest = null;
                    continue;
                }

                String packageName = currentRequest.packageName;
                String sPermission = currentRequest.permission;

                // If the weak context has been collected, hasPermission receives null and skips
                // its foreground check, so location then needs a stored value of exactly 1.
                if (checkPermission(this.contextRef.get(), packageName, sPermission)) { // 有权限
                    FastLogUtils.d(logTag, "has permission:" + packageName + '|' + sPermission);
                    currentRequest.callBack.onRequestDynamicPermissionResult(true);
                    currentRequest = null;
                    continue;
                }
                Activity currentActivity = currentRequest.activityRef.get();
                String processName = ProcessUtils.getCurrentProcessName(currentActivity);
                if (!ProcessUtils.isProcessRunningForeground(currentActivity, processName)) {
                    FastLogUtils.d(logTag, "app running background:" + processName);
                    currentRequest.callBack.onRequestDynamicPermissionResult(false);
                    currentRequest = null;
                    continue;
                }
                // The dialog may be hosted by a different activity from the one that made the
                // request.
                Activity activity = getActivityForPackage(packageName, currentActivity);
                // A false return means no dialog is up. With a null activity, the request has
                // already been answered through handlePermissionResult, which clears
                // currentRequest and re-enters this method on the same thread, as Java monitors
                // are reentrant. With a null dialog, currentRequest is cleared there. Either way
                // the loop can continue with the next request.
                if (requestPermission(activity, currentRequest)) {
                    break;
                }
            }
        }

    }

    /**
     * Walks the FastActivityManager stack from the top, skipping null, finishing or destroyed
     * entries. For an ordinary package the first live activity wins. For a package that
     * ProcessUtils reports as H5-generated, only an activity whose intent extra rpk_load_package
     * equals the package name is taken. With no match, the request's own activity is used.
     */
    private Activity getActivityForPackage(String packageName, Activity currentActivity) {
        Stack<Activity> sTackA = FastActivityManager.getInstance().getActivityStack();
        Activity activity = null;//未传上下文，则从栈中取
        Activity tmpActivity;
        for (int i = sTackA.size() - 1; i >= 0; i--) {
            tmpActivity = sTackA.get(i);
            if (tmpActivity == null || tmpActivity.isFinishing() || tmpActivity.isDestroyed()) {
                continue;
            }
            if (!ProcessUtils.isH5GeneratedPackage(packageName)) {
                activity = tmpActivity;
                FastLogUtils.d(logTag, "getActivity from FastActivityManager:" +
                        activity.getClass().getName());
                break;
            } else {
                Intent intent = tmpActivity.getIntent();
                if (intent == null) {
                    continue;
                }
                String loadPkg = new SafeIntent(intent).getStringExtra("rpk_load_package");
                if (packageName.equals(loadPkg)) {
                    activity = tmpActivity;
                    break;
                }
            }
        }
        if (activity == null) {
            activity = currentActivity;
            FastLogUtils.d(logTag, "getActivity from rpkDPRequest");
        }
        return activity;
    }

    /**
     * Reads one permission column of the current row. A value of 0 means no decision is stored, so
     * only non-zero values become a PermissionInfo carrying the column name and the stored result.
     */
    private PermissionInfo getRequestedPermission(Cursor cursor, String columName, String packageName) {
        int index = cursor.getColumnIndex(columName);
        int result = cursor.getInt(index);

        FastLogUtils.d(logTag,
                "getRequestedPermission cursor size=" + cursor.getCount() + ",columName=" + columName + ",index=" + index + ",result=" + result);
        if (result != 0) {
            PermissionInfo pd = new PermissionInfo();
            pd.setName(columName);
            pd.setRequestResult(result);
            pd.setPackageName(packageName);
            return pd;
        }

        return null;
    }

    /**
     * Below Android 10 (API level 29) there is no separate background location permission, so it
     * counts as held.
     */
    private boolean hasBackgroundLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        } else {
            return PermisssionUtils.hasSystemPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION");
        }

    }

    /**
     * Each instance opens its own PermissionSQLiteOpenHelper on the given context.
     */
    private void initHelpers(Context context) {
        contextRef = new WeakReference<>(context);
        dbHelper = new PermissionSQLiteOpenHelper(context);
    }

    /**
     * Adds a row for a package that has none, setting only this permission's value, plus its time
     * when timed. SQLiteDatabase.insert returns -1 on failure, which becomes false.
     */
    private synchronized boolean insertPermissionRecord(String packageName, String permission, int result,
        long recordTime) {
        long flag = -1;
        String timeName = permission + TIME_SUFFIX;
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("packageName", packageName);
        cv.put(permission, result);
        if (isTimedPermission(permission) && PermisssionUtils.isPermissionFlagEnabled()) {
            cv.put(timeName, recordTime);
        }

        flag = db.insert("rpkPer", null, cv);
        dbHelper.closeDatabase();

        return (flag != -1);
    }

    /**
     * Decides whether a stored refusal has stopped blocking a new prompt. The limit 172800000 ms
     * equals 48 × 3,600,000. A refusal one hour old gives 3,600,000, which is not above the limit,
     * so the request stays blocked. A time of -1, stored for non-refusals, counts as expired, and
     * so does 0, returned when getPermissionTime finds no row. Everything counts as expired while
     * the permission flag is off.
     */
    private boolean isTimeExpired(long recordTime) {
        long currentTime = System.currentTimeMillis();

        // a record blocks new requests for 48 hours
        return (-1L == recordTime ||
            currentTime - recordTime > 172800000L ||
            !PermisssionUtils.isPermissionFlagEnabled());
    }

    /**
     * True when no row with this package name is found. A null database gives false, which sends
     * savePermission down the update path; a failed query is logged and leaves the row counted as
     * missing.
     */
    private synchronized boolean isPackageRecordMissing(String packageName) {
        String currentPackageName = "";
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("rpkPer",
                    new String[] {"packageName"},
                    "packageName=?", new String[] {packageName}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex("packageName");
                currentPackageName = cursor.getString(index);
            }
        } catch (Exception e) {
            FastLogUtils.e(logTag, "DynamicPermission occurred an exception when execute trimToSize." );
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.closeDatabase();
        }

        return !currentPackageName.equals(packageName);
    }

    /**
     * Only the two notification permissions are untimed; every other name gets a time column
     * written on save.
     */
    private boolean isTimedPermission(String permission) {
        return !"NOTIFYCATION".equals(permission) && !"SILENT_NOTIFYCATION".equals(
            permission);
    }

    /**
     * Maps the clicked view id to a result stored under ACCESS_FINE_LOCATION: the three ids
     * checked give 3, 1 and 2 in that order. Any other id is only logged, and the request stays
     * pending. It always answers currentRequest rather than a captured request. hasPermission
     * honours 3 only while the process is in the foreground.
     */
    private void onLocationButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.y1) {// 使用期间
            FastLogUtils.d(logTag, "only_using_btn");
            handlePermissionResult(currentRequest, "ACCESS_FINE_LOCATION", 3);
        } else if (id == R.id.W) { // 始终允许
            FastLogUtils.d(logTag, "always_allow_btn");
            handlePermissionResult(currentRequest, "ACCESS_FINE_LOCATION", 1);
        } else if (id == R.id.N0) { // 禁止
            FastLogUtils.d(logTag, "forbidden_btn");
            handlePermissionResult(currentRequest, "ACCESS_FINE_LOCATION", 2);
        } else {
            FastLogUtils.d(logTag, "mLocationBtnListener,other case");
        }
    }

    /**
     * Dialog button handler that answers the captured request with 1, the result that grants the
     * permission.
     */
    private void onAllowClick(RpkDPRequest rpkDPRequest, String permission, DialogInterface dialog, int which) {
        handlePermissionResult(rpkDPRequest, permission, 1);
    }

    /**
     * Dialog button handler that answers the captured request with 2, a refusal, which also
     * records the current time.
     */
    private void onForbidClick(RpkDPRequest rpkDPRequest, String permission, DialogInterface dialog, int which) {
        handlePermissionResult(rpkDPRequest, permission, 2);
    }

    private static void onDialogDismiss(DialogInterface dialog) {
        FastLogUtils.d(logTag, "onDismiss()");
    }

    /**
     * Returns the stored integer for one permission of the package. It returns 0 when there is no
     * database or row, or when the query throws, and hasPermission treats 0 as not granted.
     */
    private synchronized int getPermissionValue(String packageName, String permission) {
        int result = 0;
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return result;
        }
        try (Cursor cursor = db.query("rpkPer", new String[] {permission},
                "packageName=?", new String[] {packageName}, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex(permission));
            }
        } catch (Exception e) {
            FastLogUtils.e(logTag, "DefaultStorage occurred an exception when execute trimToSize." );
        } finally {
            dbHelper.closeDatabase();
        }

        return result;
    }

    /**
     * Reads the permission's _TIME column. It returns 0 when there is no database or row. On a
     * query error it also reports a ServiceExceptionBean through the BI adapter when one is set. A
     * 0 result makes isTimeExpired treat the request as allowed.
     */
    private synchronized long getPermissionTime(String packageName, String permission, Context context) {
        long result = 0;
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return result;
        }
        String timeName = permission + TIME_SUFFIX;
        try (Cursor cursor = db.query("rpkPer", new String[] {timeName},
                "packageName=?", new String[] {packageName}, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getLong(cursor.getColumnIndex(timeName));
            }
        } catch (Exception e) {
            FastLogUtils.e(logTag, "DefaultStorage occurred an exception when execute trimToSize." );
            ServiceExceptionBean bean = new ServiceExceptionBean(packageName,
                    "DynamicPermissionImpl", "", e.getMessage());
            final IBiNormAdapter iBiNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (iBiNormAdapter != null) {
                iBiNormAdapter.reportServiceException(context, bean);
            }
        } finally {
            dbHelper.closeDatabase();
        }

        return result;
    }

    /**
     * Returns one PermissionInfo for each non-zero permission column across the package's rows. An
     * exception from any column ends the scan but keeps what was already collected.
     */
    public synchronized List<PermissionInfo> queryRequestedPermissionsByPackageName(String packageName) {
        FastLogUtils.d(logTag, "queryRequestedPermissionsByPackageName packageName=" + packageName);
        List<PermissionInfo> requestedResetingPermissions = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return requestedResetingPermissions;
        }
        try (Cursor cursor = db.query("rpkPer", null,
                "packageName=?", new String[] {packageName}, null, null, null)) {

            if (cursor != null && cursor.getCount() > 0) {
                while(cursor.moveToNext()){
                    for(String permissionName : permissionNames) {
                        PermissionInfo permissionInfo = getRequestedPermission(cursor, permissionName, packageName);
                        if (null != permissionInfo) {
                            requestedResetingPermissions.add(permissionInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            FastLogUtils.e(logTag, "DynamicPermission occurred an exception when execute trimToSize." );
        } finally {
            dbHelper.closeDatabase();
        }
        return requestedResetingPermissions;
    }

    /**
     * Entry point for a new request. An invalid or recently refused request is answered false
     * through the given callback at once. A non-Activity context returns without a callback and
     * nothing is queued. Otherwise the request is enqueued through cancelRequest, and the queue is
     * served.
     */
    void requestPermission(RpkDPRequest rpkDPRequest, Context context, IdynamicPerCallBack callback) {
        if (!isRequestValid(rpkDPRequest)) {
            callback.onRequestDynamicPermissionResult(false);
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        cancelRequest(rpkDPRequest);
        executeDPRequest2();
    }

    /**
     * The read-storage collaborator and paths are used only by handleReadStorageResult and are not
     * reset after use, so a later read-storage result grants the same files unless new ones are
     * set.
     */
    public void setReadStoragePermission(ReadStorageDynamicPermission permission) {
        this.readStoragePermission = permission;
    }

    public void setReadStorageFilePath(String filePath) {
        this.readStorageFilePath = filePath;
    }

    public void setReadStorageFilePaths(List<JSONObject> fileJsonArr) {
        this.readStorageFilePaths = fileJsonArr;
    }

    @Override
    public void cancelRequest(RpkDPRequest rpkDPRequest) {
        if (rpkDPRequest == null) {
            FastLogUtils.d(logTag, "addRequest rpkDPRequest is null");
            return;
        }
        dpRequestQueue.add(rpkDPRequest);
    }

    @Override
    public void handleResult(RpkDPRequest rpkDPRequest, String permission, int result) {
        if (rpkDPRequest != null) {
            if (TextUtils.equals(permission, "READ_EXTERNAL_FILE_WHEN_LAUNCHING")) {
                handleReadStorageResult(rpkDPRequest, result);
            } else {
                updateUserSelect2(rpkDPRequest.packageName, permission, result);
            }
            IdynamicPerCallBack callback = rpkDPRequest.callBack;
            if (callback != null) {
                callback.onRequestDynamicPermissionResult(result != 2);
            } else {
                FastLogUtils.d(logTag, "callback is null");
            }
        } else {
            FastLogUtils.d(logTag, "callbackDynamicPermissionResult(),dpRequest is null");
        }
    }

    @Override
    public boolean isRequestValid(RpkDPRequest rpkDPRequest) {
        if (rpkDPRequest == null) {
            return false;
        }
        AppPackageInfo packageInfo = rpkDPRequest.packageInfo;
        String permission = rpkDPRequest.permission;
        if (packageInfo == null || TextUtils.isEmpty(permission)) {
            FastLogUtils.w(logTag, "requestDynamicPermission(),input param invalid");
            return false;
        }
        // The referent is cast to Activity, since activityRef only ever holds activities.
        Context context = rpkDPRequest.activityRef.get();
        if (context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            FastLogUtils.e(logTag, "context is null, or invalid");
            return false;
        }
        String name = packageInfo.getName();
        String packageName = packageInfo.getPackageName();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(packageName)) {
            FastLogUtils.w(logTag, "name or packageName is empty");
            return false;
        }

        long recordTime = getPermissionTime(packageInfo.getPackageName(), permission, context);
        if (isTimeExpired(recordTime)) {
            return true;
        }

        if (!packageInfo.isPermissionAdapted() && PermisssionUtils.isKnownPermission(permission)) {
            Toast.makeText(context, PermisssionUtils.getPermissionDescription(context, permission, true),
                    Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    @Override
    public boolean requestPermission(Activity activity, RpkDPRequest rpkDPRequest) {
        if (activity == null) {
            FastLogUtils.d(logTag, "context is null");
            // A null activity answers the request as refused, which stores a 2 and its time for
            // this permission.
            handlePermissionResult(rpkDPRequest, rpkDPRequest.permission, 2);
            return false;
        }
        IdynamicPerCallBack callback = rpkDPRequest.callBack;
        String permission = rpkDPRequest.permission;
        boolean baiduFlag = rpkDPRequest.baiduFlag;
        DialogInterface.OnClickListener allowClickListener = (dialog, which) -> {
            onAllowClick(rpkDPRequest, permission, dialog, which);
        };
        DialogInterface.OnClickListener forbidClickListener = (dialog, which) -> {
            onForbidClick(rpkDPRequest, permission, dialog, which);
        };
        DialogInterface.OnDismissListener dialogDismissListener = dialog -> {
            onDialogDismiss(dialog);
        };
        AppPackageInfo packageInfo = rpkDPRequest.packageInfo;
        String permissionDesc = rpkDPRequest.permissionDesc;
        AlertDialog dialog;
        if(baiduFlag && !HostUtil.isHostAppTypeSet()){
            dialog = PermissionDialog.createSimpleDialog(activity, packageInfo.getName(),
                    permission, permissionDesc,
                    locationBtnListener, dialogDismissListener);

        } else if ("ACCESS_FINE_LOCATION".equals(permission) && !HostUtil.isHostAppTypeSet()) {
            dialog = PermissionDialog.createLocationDialog(activity, packageInfo.getName(),
                    permissionDesc,
                    locationBtnListener, dialogDismissListener);
        } else {
            dialog = PermissionDialog.createDialogWithReason(activity, packageInfo.getName(),
                    permission, permissionDesc,
                    allowClickListener, forbidClickListener, dialogDismissListener, packageInfo.getPackageName());
        }
        // With a null dialog the caller gets false directly, nothing is stored, and currentRequest
        // is released only if it is this request.
        if (dialog == null) {
            FastLogUtils.e(logTag, "can not get dialog for show");
            callback.onRequestDynamicPermissionResult(false);
            if (currentRequest == rpkDPRequest) {
                currentRequest = null;
            }
            return false;
        }
        if ("ACCESS_FINE_LOCATION".equals(permission)) {
            this.permissionDialog = dialog;
        }
        dialog.show();
        // The dialog and its host activity are registered under this instance's hashCode, so that
        // dismissDialogs and clearAllRequests can find them.
        addDialog(dialog);
        activitiesByInstance.put(hashCode(), new WeakReference<>(activity));
        return true;
    }

    @Override
    public boolean hasPermission(Context context, String packageName, String permission) {
        if (TextUtils.isEmpty(permission) || TextUtils.isEmpty(packageName)) {
            FastLogUtils.e(logTag, "checkDynamicPermission(),invalid param:" + packageName + '|' + permission);
            return false;
        }
        if (TextUtils.equals(permission, "READ_EXTERNAL_FILE_WHEN_LAUNCHING")) {
            return false;
        }
        if (isPackageRecordMissing(packageName)) {
            dbHelper.closeDatabase();
            if ("SILENT_NOTIFYCATION".equals(permission)) {
                return false;
            }
            return "NOTIFYCATION".equals(permission);
        }
        if ("ACCESS_FINE_LOCATION".equals(permission) && context != null) {
            String processName = ProcessUtils.getCurrentProcessName(context);
            if (ProcessUtils.isProcessRunningForeground(context, processName)) {
                int result = getPermissionValue(packageName, permission);
                return (3 == result
                        || 1 == result);
            } else {
                if (!hasBackgroundLocationPermission(context)) {
                    return false;
                }
                int result = getPermissionValue(packageName, permission);
                return 1 == result;
            }
        }
        return (1 == getPermissionValue(packageName, permission));
    }

    /**
     * Inserts a row for a new package or updates the existing one. Only a refusal records the
     * current time. Other results store -1 for timed permissions when the flag is on, and
     * isTimeExpired treats -1 as expired, so a later grant lifts the block at once. Example: a
     * refusal at time T blocks prompting until T plus 48 hours.
     */
    public boolean savePermission(String packageName, String permission, int result) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(permission)) {
            return false;
        }
        long now = -1L;

        // only a refusal records its time
        if (2 == result) {
            now = System.currentTimeMillis();
        }
        if (isPackageRecordMissing(packageName)) {
            return insertPermissionRecord(packageName, permission, result, now);
        }

        return updatePermissionRecord(packageName, permission, result, now);
    }

    /**
     * Used by executeDPRequest2 to skip prompting when the permission is already granted.
     */
    boolean checkPermission(Context context, String packageName, String permission) {
        return hasPermission(context, packageName, permission);
    }

    public boolean removePackagePermissions(String pkgName) {
        return deletePackageRecord(pkgName);
    }

    /**
     * True only when exactly one row was removed, so both zero rows and duplicate rows give false.
     */
    public synchronized boolean deletePackageRecord(String packageName) {
        int result;
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            return false;
        }
        try {
            result = db.delete("rpkPer",
                    "packageName=?", new String[] {packageName});
        } catch (Exception e) {
            FastLogUtils.e(logTag, "DefaultStorage occurred an exception when execute removeItem.");
            return false;
        } finally {
            dbHelper.closeDatabase();
        }

        return (1 == result); // one item info one row
    }

    /**
     * Dismisses only the dialogs registered under this instance's hashCode.
     */
    public void dismissAllDialogs() {
        dismissDialogs(hashCode());
    }

    /**
     * Completes the current request: it stores and reports the result, closes a kept location
     * dialog, releases currentRequest and serves the next queued request.
     */
    public final void handlePermissionResult(RpkDPRequest rpkDPRequest, String permission, int result) {
        handleResult(rpkDPRequest, permission, result);
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }
        // This clear must come before executeDPRequest2, which returns at once while
        // currentRequest is set.
        currentRequest = null;
        executeDPRequest2();
    }

    /**
     * One queued prompt: the weakly held requesting activity, package data, permission name,
     * optional description and callback. baiduFlag selects the simple dialog in requestPermission.
     */
    protected static class RpkDPRequest {
        public WeakReference<Activity> activityRef;
        public AppPackageInfo packageInfo;
        public IdynamicPerCallBack callBack;
        public String packageName;
        public String permission;
        public boolean baiduFlag;
        public String permissionDesc;

        public RpkDPRequest(Activity context, AppPackageInfo info, String permission, boolean baiduFlag,
            IdynamicPerCallBack callback) {
            this.activityRef = new WeakReference<>(context);
            this.packageInfo = info;
            this.callBack = callback;
            this.permission = permission;
            this.baiduFlag = baiduFlag;
            // packageName is copied from info here, so info must be non-null.
            this.packageName = info.getPackageName();
        }

        public RpkDPRequest(Activity context, AppPackageInfo info, String permission, String permissionDesc,
                            boolean baiduFlag,
                            IdynamicPerCallBack callback) {
            this(context, info, permission, baiduFlag, callback);
            // Passed to the dialog builders; it stays null when the shorter constructor is used.
            this.permissionDesc = permissionDesc;
        }
    }
}
