/*
 * Queues system permission requests and runs them one at a time against the platform dialog.
 * submitRequest first filters a request in isRequestPending (no-more-prompts blocks and a 48-hour
 * repeat limit), then appends it to a static queue and calls processRequestQueue. Under LOCK,
 * processRequestQueue takes requests until one needs a real prompt: invalid requests are dropped,
 * and already granted, blocked or background ones are answered through the callback at once. The
 * prompted request stays in the static currentRequest until onRequestPermissionsResult4 or
 * dismissAndProcessNext clears it and pulls the next one. The queue and currentRequest are
 * therefore shared by every instance, while the dialogs and the listener belong to one instance.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.api.utils.EMUISupportUtil;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideHelper;
import com.huawei.fastapp.api.utils.permissionguide.location.LocationGuideHelper;
import com.huawei.fastapp.api.utils.permissionguide.notification.NotificationGuideHelper;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastsdk.ISystemDPListener;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings({"PMD.NPathComplexity"})
public class SystemDynamicPermissionImpl implements ISystemDynamicPermission {
    private static final String TAG = "SystemDynamicPermissionImpl";

    private static final String POST_NOTIFICATIONS_PERMISSION = "android.permission.POST_NOTIFICATIONS";
    private static final String FINE_LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String COARSE_LOCATION_PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    public static final String NOTIFY_PERMISSION_KEY = "notify_permission";
    public static final String LOCATION_PERMISSION_KEY = "location_permission";

    // Serialises processRequestQueue so that two callers cannot both take a request while
    // currentRequest is null.
    private static final Object LOCK = new Object();

    // Static, so requests from every instance share one order; clearAllRequest3 empties it.
    private static final ConcurrentLinkedQueue<RpkSDPRequest> requestQueue = new ConcurrentLinkedQueue<>();
    // Non-null while a request waits for the system dialog result; processRequestQueue starts
    // nothing new until it is cleared.
    private static volatile RpkSDPRequest currentRequest = null;

    // The guide dialogs are created once and reused until dismissGuideDialogs or a set preference
    // flag destroys them.
    private PermissionsGuideDialog locationGuideDialog;
    private PermissionsGuideDialog notificationGuideDialog;
    private LocationGuideHelper locationGuideHelper;
    private NotificationGuideHelper notificationGuideHelper;
    // Non-null means a reason dialog exists; dismissPermissionDialog resets it so that another one
    // can be created.
    private AlertDialog permissionReasonDialog;
    private ISystemDPListener systemDPListener;

    // Gives every permission the same result and hands both arrays to the callback; nothing
    // happens if callback or permissions is null. Example: two permissions with PERMISSION_GRANTED
    // produce results [0, 0].
    private void callbackGrantPermission2(int requestCode,
                                          String[] permissions,
                                          int grantResult,
                                          ISystemDynamicPermission.PermissionCallback callback) {
        FastLogUtils.d(TAG, "callbackGrantPermission()," + requestCode + "|" + Arrays.toString(permissions));
        if (callback != null && permissions != null) {
            int[] results = new int[permissions.length];
            for (int j = 0; j < permissions.length; j++)
                results[j] = grantResult;
            callback.onPermissionCallback(requestCode, permissions, results);
        }
    }

    /**
     * 过滤掉不需要申请的权限，超过48小时会申请权限
     *
     * @param permissions 申请的权限
     */
    private String[] filterRequestPermissions(@NonNull  String[] permissions, Context context,
                                              ISystemDynamicPermission.PermissionCallback callback, int requestCode) {

        List<String> permissionsList = new ArrayList();
        List<String> descriptionList = new ArrayList<>();
        boolean isNeedToast = false;
        // Example: for permissions A and B, where A was stamped 10 hours ago and B never, A falls
        // out and the result is [B].
        for (String permission: permissions) {
            if (shouldRequestPermission(permission)) {
                // Each allowed permission is stamped with the current time here, before the system
                // dialog runs, which starts its 48-hour window.
                PermissionMMKV.recordSystemDynamicTime(permission);
                permissionsList.add(permission);
            } else {
                // With no package info, or for an app adapted to permissions, a blocked permission
                // is skipped silently.
                AppLifecycleManager quickAppCommon = AppLifecycleManager.instance;
                if (quickAppCommon.getTopPackageInfo() == null
                        || quickAppCommon.getTopPackageInfo().isPermissionAdapted()) {
                    continue;
                }
                // 校验已知权限的情况下拦截toast
                if (PermisssionUtils.isKnownPermission(permission)) {
                    String description = PermisssionUtils.getPermissionDescription(context, permission, false);
                    // Permissions that share a description raise one toast, so two permissions
                    // mapping to the same text show it once.
                    if (!descriptionList.contains(description)) {
                        descriptionList.add(description);
                        Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
                        isNeedToast = true;
                    }
                }
            }
        }
        if (isNeedToast) {
            // The caller is told that every original permission was denied (-1 each) only when
            // toasts were shown and nothing is left to request; if nothing is left and no toast
            // was shown, no callback is made.
            if (callback != null && permissionsList.isEmpty()) {
                int[] grantResults = new int[permissions.length];
                Arrays.fill(grantResults, -1);
                callback.onPermissionCallback(requestCode, permissions, grantResults);
            }
        }
        if (permissionsList.isEmpty()) {
            FastLogUtils.iF(TAG, "Do not repeatedly request permissions" + " within 48 hours.");
            // null, not an empty array, signals that nothing needs requesting.
            return null;
        }
        return permissionsList.toArray(new String[0]);
    }

    /**
     * check system permissions
     *
     * @param context
     */
    private  boolean checkSelfPermissions( Context context,
                                        String[] permissions) {
        // A null array counts as granted; otherwise the first missing permission ends the check
        // with false.
        if (null == permissions) {
            return true;
        }
        for (String permission : permissions) {
            if (!checkSelfPermission2(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据权限结果调用相关引导
     *
     * @param context 弹窗依赖上下文
     */
    private  void showPermissionGuide(Activity context, String[] permissions, int which) {
        // A guide is skipped whenever checkPermission returns true for the matching key, which the
        // default checkPermission never does.
        if (isLocationPermission(permissions[which])) {
            if (checkPermission(context, LOCATION_PERMISSION_KEY)) {
                return;
            }
            showLocationGuide(context);
        }
        if (isNotificationPermission(permissions[which])) {
            if (checkPermission(context, NOTIFY_PERMISSION_KEY)) {
                return;
            }
            showNotificationGuide(context);
        }
    }

    // Takes queued requests until one needs the system dialog or the queue is empty. A request
    // answered without a prompt is cleared from currentRequest before the next poll, so the loop
    // stops only after requestPermission leaves one set or poll returns null.
    private void processRequestQueue() {
        synchronized (LOCK) {
            // 当前无请求，处理下一个
            if (currentRequest == null) {
                while (currentRequest == null) {
                    currentRequest = requestQueue.poll();
                    if (currentRequest == null) {
                        FastLogUtils.d(TAG, "dpRequestQueue.isEmpty(),finish");
                        break;
                    }

                    // Invalid requests are dropped without any callback.
                    if (!isRequestValid(currentRequest)) {
                        currentRequest = null;
                        continue;
                    }

                    // 已有权限,直接通知调用方
                    if (checkSelfPermissions(currentRequest.activity.get(), currentRequest.permissions)) {
                        callbackGrantPermission2(currentRequest.requestCode, currentRequest.permissions, PackageManager.PERMISSION_GRANTED,
                                currentRequest.callback);
                        currentRequest = null;
                        continue;
                    }

                    // 权限已被禁止,通知宿主App
                    if (handleNoMorePromptsPermissions(currentRequest.permissions, currentRequest.requestCode,
                            currentRequest.callback)) {
                        currentRequest = null;
                        continue;
                    }
                    Activity activity = currentRequest.activity.get();
                    String currentProcessName = ProcessUtils.getCurrentProcessName(activity);
                    // Only a foreground process may prompt; the break leaves currentRequest set
                    // until the result arrives.
                    if (ProcessUtils.isProcessRunningForeground(activity, currentProcessName)) {
                        requestPermission(activity, currentRequest);
                        break;
                    }
                    FastLogUtils.d(TAG, "app running background:" + currentProcessName);
                    // A background request is answered as denied for every permission, and the
                    // next one is tried.
                    callbackGrantPermission2(currentRequest.requestCode, currentRequest.permissions, PackageManager.PERMISSION_DENIED,
                            currentRequest.callback);
                    currentRequest = null;
                }
            } else {// 等待上个权限流程走完
                // A prompt is still outstanding; the newly queued request waits for
                // onRequestPermissionsResult4 or dismissAndProcessNext.
                FastLogUtils.w(TAG, "wait last request to be finish");
            }
        }
    }

    /**
     * 是否是位置相关权限
     *
     * @param permission 权限
     * @return 判断结果
     */
    private static boolean isLocationPermission(String permission) {
        // Covers fine, coarse and background location; these are exempt from the no-more-prompts
        // block and from denial handling in onRequestPermissionsResult.
        return FINE_LOCATION_PERMISSION.equals(permission) || COARSE_LOCATION_PERMISSION.equals(permission)
                || BACKGROUND_LOCATION_PERMISSION.equals(permission);
    }

    /**
     * 是否是通知权限
     *
     * @param permission 权限
     * @return 判断结果
     */
    private static boolean isNotificationPermission(String permission) {
        return POST_NOTIFICATIONS_PERMISSION.equals(permission);
    }

    /**
     * 还原 Activity 原本的 alpha 值
     *
     * @param activity Activity
     * @param dialog 现有弹窗
     */
    private static void restoreWindowAlpha(final Activity activity, DialogInterface dialog) {
        // Undoes the 0.9 alpha and the dim flag set by showPermissionDialog.
        activity.getWindow().getAttributes().alpha = 1f;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void showPermissionDialog(final Activity activity, PermisssionUtils.PermissionReason permissionReason) {
        // 已有弹窗时不重复弹出
        if (permissionReasonDialog != null) {
            return;
        }
        // The field stays set until dismissPermissionDialog clears it. Closing the dialog only
        // restores the window through the listener, so later calls return early until then.
        permissionReasonDialog = PermissionDialog.createPermissionReasonDialog(activity, permissionReason.getName(),
                permissionReason.getReason());
        if (null == permissionReasonDialog) {
            return;
        }
        // Dims the Activity while the dialog is up; both changes are reverted on dismiss.
        activity.getWindow().getAttributes().alpha = 0.9f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        permissionReasonDialog.setOnDismissListener(dialog -> restoreWindowAlpha(activity, dialog));
    }

    // Rejects a null request, a missing or collected Activity reference, and an Activity that is
    // finishing or destroyed.
    private static boolean isRequestValid(RpkSDPRequest rpkSDPRequest) {
        if (rpkSDPRequest == null) {
            FastLogUtils.d(TAG, "rpkSDPRequest == null");
            return false;
        }

        if (rpkSDPRequest.activity == null) {
            FastLogUtils.d(TAG, "rpkSDPRequest.activity == null");
            return false;
        }

        Activity activity = rpkSDPRequest.activity.get();

        if (activity == null) {
            FastLogUtils.d(TAG, "activity == null");
            return false;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            FastLogUtils.d(TAG, "activity.isDestroyed() || activity.isFinishing()");
            return false;
        }

        return true;
    }

    /**
     * 是否可以去申请权限弹窗,同一个权限48小时内不能重复申请弹窗
     *
     * @param permission 权限
     */
    protected static boolean shouldRequestPermission(String permission) {
        // Allowed when the permission was never stamped (0), when more than 172,800,000 ms (48 ×
        // 3,600,000) have passed, or when the permission flag is off. Example: a stamp 47 hours
        // old gives false with the flag on, and one 49 hours old gives true.
        long currentTime = System.currentTimeMillis();
        long lastRecordTime = PermissionMMKV.getSystemDynamicTime(permission);
        FastLogUtils.d(TAG, "shouldRequestPermission currentTime " + currentTime + " lastCheckTime " + lastRecordTime
                + " permission: " + permission);
        // 48小时
        return 0L == lastRecordTime || currentTime - lastRecordTime > 172800000L
                || !PermisssionUtils.isPermissionFlagEnabled();
    }

    /**
     * 定位权限申请提示
     *
     * @param context 弹窗依赖上下文
     */
    private void showLocationGuide(Activity context) {
        if (locationGuideHelper == null) {
            locationGuideHelper = new LocationGuideHelper();
        }
        // A false preference shows the guide, building the dialog once and reusing it; a true
        // preference destroys any cached dialog instead.
        boolean isShown = PermissionsGuideHelper.getBooleanPreference(context, "guide_check_location_permission");
        if (!isShown) {
            if (locationGuideDialog == null) {
                locationGuideDialog = locationGuideHelper.createLocationNoPermissionDialog(context);
            }
            if (locationGuideDialog != null) {
                locationGuideDialog.show();
            }
        } else {
            if (locationGuideDialog != null) {
                locationGuideDialog.destroy();
                locationGuideDialog = null;
            }
        }
    }


    /**
     * 通知权限申请提示
     *
     * @param context 弹窗依赖上下文
     */
    private void showNotificationGuide(Activity context) {
        if (notificationGuideHelper == null) {
            notificationGuideHelper = new NotificationGuideHelper();
        }
        // Same preference-driven show-or-destroy as showLocationGuide, using the notification key
        // and dialog.
        boolean isShown = PermissionsGuideHelper.getBooleanPreference(context, "guide_check_notification_permission");
        if (!isShown) {
            if (notificationGuideDialog == null) {
                notificationGuideDialog = notificationGuideHelper.createGuideDialog(context);
            }
            if (notificationGuideDialog != null) {
                notificationGuideDialog.show();
            }
        } else {
            if (notificationGuideDialog != null) {
                notificationGuideDialog.destroy();
                notificationGuideDialog = null;
            }
        }
    }

    /**
     * 展示快应用权限使用说明弹框
     *
     * @param activity 快应用实例的activity
     * @param permissions 快应用申请的权限
     */
    private void showPermissionReasonDialog(final Activity activity, String[] permissions) {
        if (null == activity || null == permissions || permissions.length == 0) {
            FastLogUtils.eF(TAG, "showPermissionReasonDialog activity or permissions is null.");
            return;
        }
        // Skipped when the version check and the agreement are both true, or when the DeviceUtils
        // device check is true; && binds before ||, so the device check alone is enough.
        boolean isAgreed = EMUISupportUtil.getInstance().isEmui11OrLater() && AgreementUtil.INST.isAgreed() || DeviceUtils.isHonor();
        if (isAgreed) {
            FastLogUtils.iF(TAG, "showPermissionReasonDialog China Product EMUI11 and X support showing the reason of permission using.");
            return;
        }
        List<String> permissionList = new ArrayList<>(permissions.length);
        permissionList.addAll(Arrays.asList(permissions));
        // Already granted permissions are removed, so the dialog explains only those still being
        // asked for.
        Iterator<String> iter = permissionList.iterator();
        while (iter.hasNext()) {
            if ((ContextCompat.checkSelfPermission(activity, iter.next()) == PackageManager.PERMISSION_GRANTED)) {
                iter.remove();
            }
        }
        final List<String> permissionGroupList = PermisssionUtils.getPermissionGroups(permissionList);
        if (null == permissionGroupList || permissionGroupList.size() == 0) {
            FastLogUtils.eF(TAG, "showPermissionReasonDialog permissionGroupList is null.");
            return;
        }
        final PermisssionUtils.PermissionReason permissionReason = PermisssionUtils.buildPermissionReason(activity,
                permissionGroupList);
        if (null == permissionReason) {
            FastLogUtils.eF(TAG, "showPermissionReasonDialog permissionReason is null.");
            return;
        }
        // The dialog is built on the UI thread, because this runs on whatever thread called
        // requestPermission.
        activity.runOnUiThread(
                () -> showPermissionDialog(activity, permissionReason));
    }

    // Records or clears the no-more-prompts mark through the listener; it does nothing without a
    // listener or with an empty name.
    protected void notifyNoMorePrompts(String permission, boolean isSelectedNoMorePrompt) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        if (systemDPListener == null) {
            return;
        }
        if (isSelectedNoMorePrompt) {
            systemDPListener.recordNoMorePromptsPermission(permission);
        } else {
            systemDPListener.removeNoMorePromptsPermission(permission);
        }
    }

    /**
     * 真实申请权限的方法
     *
     * @param activity 需要申请权限实例的activity
     * @param rpkSDPRequest 权限申请
     */
    @Override
    public synchronized void requestPermission(Activity activity, RpkSDPRequest rpkSDPRequest) {
        // The platform reports its result through the Activity, which must forward it to
        // onRequestPermissionsResult4; the reason dialog is shown alongside the system dialog.
        String[] systemDynamicPermissions = rpkSDPRequest.permissions;
        ActivityCompat.requestPermissions(activity, systemDynamicPermissions,
                rpkSDPRequest.requestCode);
        showPermissionReasonDialog(activity, systemDynamicPermissions);
    }

    /**
     * 将权限申请加入队列
     *
     * @param rpkSDPRequest 权限申请
     */
    @Override
    public void onRequestFinished(RpkSDPRequest rpkSDPRequest) {
        if (rpkSDPRequest == null) {
            FastLogUtils.d(TAG, "addRequest rpkDPRequest is null");
            return;
        }

        // Only enqueues; submitRequest calls processRequestQueue afterwards.
        requestQueue.add(rpkSDPRequest);
    }

    /**
     * 权限申请结果回调
     *
     * @param permissions 权限列表
     * @param grantResults 权限结果列表
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "Activity:onRequestPermissionsResult()," + Arrays.toString(permissions) + "|"
                + Arrays.toString(grantResults));
        // Null inputs or arrays of different lengths skip all handling.
        if (activity == null || permissions == null || grantResults == null || permissions.length != grantResults.length) {
            return;
        }

        // 处理多权限申请逻辑
        for (int index = 0; index < permissions.length; index++) {
            // 定位权限不在此处理
            if (isLocationPermission(permissions[index]) && grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                // A denied location permission gets no guide, no no-more-prompts mark and no new
                // timestamp here.
                continue;
            }

            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, no rationale is taken as the user choosing not to be asked
                // again, so the permission is marked. Otherwise a guide is offered; for example, a
                // denied notification permission shows the notification guide.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index])) {
                    // 用户选中了不在提醒
                    FastLogUtils.w(TAG, "onRequestPermissionsResult()," + "User Select \"no more prompts after "
                            + "prohibition\" for " + permissions[index]);
                    notifyNoMorePrompts(permissions[index], true);
                } else {
                    showPermissionGuide(activity, permissions, index);
                }
                // 在未申请成功的情况下，记录申请时间
                if (shouldRequestPermission(permissions[index])) {
                    // The stamp is renewed only when the previous 48-hour window has expired or
                    // never started, so a stamp set in filterRequestPermissions is kept.
                    PermissionMMKV.recordSystemDynamicTime(permissions[index]);
                }
            }
        }
    }

    /**
     * 权限是否授予
     *
     * @param context Context
     * @param permission 权限
     * @return true:授予 false:未授予
     */
    @Override
    public boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测特定的权限是否需要弹框提醒，默认不需要。
     *
     * @return 需要弹框提醒为true，否则为false
     */
    @Override
    public boolean checkPermission(Context context, String requestType) {
        // Always false by default, so guides are always shown and canShowPermissionPrompt reports
        // false unless a subclass overrides this.
        return false;
    }

    /**
     * 是否需要处理权限申请
     *
     * @param rpkSDPRequest 权限申请
     * @return true:需要 false:不需要
     */
    @Override
    public boolean isRequestPending(RpkSDPRequest rpkSDPRequest) {
        // 1、请求有效性判断
        String[] permissions = (rpkSDPRequest == null) ? new String[0] : rpkSDPRequest.permissions;
        // A null request yields an empty array, so the length test returns before rpkSDPRequest is
        // dereferenced.
        if (permissions.length <= 0 || rpkSDPRequest.activity.get() == null) {
            FastLogUtils.e(TAG, "requestPermissions(),input params invalid");
            return false;
        }

        // 2、处理NoMorePrompts逻辑
        int requestCode = rpkSDPRequest.requestCode;
        ISystemDynamicPermission.PermissionCallback callback = rpkSDPRequest.callback;
        if (handleNoMorePromptsPermissions(permissions, requestCode, callback)) {
            FastLogUtils.w(TAG, "has denied permission as \"no more prompt after prohibition\"");
            return false;
        }
        // 3、48小时限制判断，requestCode为56时不做限制
        Activity activity = rpkSDPRequest.activity.get();
        // requestCode 56 bypasses this filter as well as the no-more-prompts check.
        if (requestCode != 56) {
            // 过滤掉不需要申请的权限，超过48小时会申请权限
            permissions = filterRequestPermissions(permissions, activity, callback, requestCode);
        }
        // 所有权限在48小时内申请过,不需要做后续处理
        if (permissions != null && permissions.length > 0) {
            // 更新需要申请的权限列表
            rpkSDPRequest.permissions = permissions;
        } else {
            // Returning false here means the request is neither queued nor answered, unless
            // filterRequestPermissions already called back.
            return false;
        }

        // On success, the request carries only the filtered permissions, which are what the system
        // dialog will ask for.
        return true;
    }

    /**
     * Activity切换了,清空未被执行的request
     */

    public void onActivityChange() {
        FastLogUtils.d(TAG, "activityChange()");
        clearAllRequest3();
    }

    /**
     * 检查是否存在某个权限
     *
     * @param context Context
     * @param systemDynamicPermission 权限
     */
    boolean checkSelfPermission2(Context context, String systemDynamicPermission) {
        // Invalid input returns false without touching the listener.
        if (context == null || TextUtils.isEmpty(systemDynamicPermission)) {
            FastLogUtils.e(TAG, "checkSelfPermission(),input params invalid");
            return false;
        }
        boolean isPermissionGranted = isPermissionGranted(context, systemDynamicPermission);
        if (isPermissionGranted) {
            // A granted permission clears any stale no-more-prompts mark, so a permission later
            // granted elsewhere becomes requestable again.
            notifyNoMorePrompts(systemDynamicPermission, false);
        }
        return isPermissionGranted;
    }

    /**
     * 全局界面切换时清楚所有请求
     */

    public void clearAllRequest3() {
        FastLogUtils.d(TAG, "clearAllRequest()");
        // Requests are dropped without callbacks. Clearing currentRequest lets the next submitted
        // request start at once, whether or not a result is still pending.
        currentRequest = null;
        requestQueue.clear();
        FastLogUtils.d(TAG, "clearAllRequest() finish");
    }

    /**
     * 若为"不再提醒",则回调宿主app权限拒绝,并返回true;若不是,则返回false
     *
     * @param systemDynamicPermissions 权限
     * @param requestCode 调用方法标识
     * @param callback 回调
     */
    public  boolean handleNoMorePromptsPermissions(
             @NonNull  String[] systemDynamicPermissions,
             @IntRange(from = 0) final int requestCode,  final ISystemDynamicPermission
             .PermissionCallback callback) {
        // The block is disabled without a listener and for requestCode 56.
        if (systemDPListener == null) {
            return false;
        }
        if (requestCode == 56) {
            return false;
        }
        List<String> deniedLockPermissionList = new ArrayList<>();
        for (String permission : systemDynamicPermissions) {
            // 若此权限设置为"不再提醒",不给用户弹框
            if (!isLocationPermission(permission) && systemDPListener.checkNoMorePromptsPermission(permission)) {
                FastLogUtils.w(TAG, "requestPermissions()" + permission + " has been selected to \"no more  prompts "
                        + "after prohibition\" by user");
                deniedLockPermissionList.add(permission);
            }
        }
        if (deniedLockPermissionList.isEmpty()) {
            return false;
        }
        // The callback receives only the blocked permissions, each with -1, not the full request.
        // Example: a camera and a fine location permission, with camera marked, give ([camera],
        // [-1]) and a return of true.
        if (callback != null) {
            int[] grantResults = new int[deniedLockPermissionList.size()];
            Arrays.fill(grantResults, -1);
            callback.onPermissionCallback(requestCode,
                    deniedLockPermissionList.toArray(new String[0]), grantResults);
        }
        return true;
    }
    /**
     * 消除所有弹框
     */

    public void dismissGuideDialogs(){
        // Destroyed dialogs are recreated on the next guide call.
        if (locationGuideDialog != null) {
            locationGuideDialog.destroy();
            locationGuideDialog = null;
        }
        if (notificationGuideDialog != null) {
            notificationGuideDialog.destroy();
            notificationGuideDialog = null;
        }
    }
    /**
     * 消除当前弹框并处理下个request
     */

    public void dismissAndProcessNext() {
        dismissPermissionDialog();
        // Releases the current request without calling its callback.
        currentRequest = null;
        processRequestQueue();
    }

    protected void dismissPermissionDialog() {
        if (permissionReasonDialog == null) {
            return;
        }
        // dismiss can throw if the window is already gone; the field is cleared either way, so a
        // new reason dialog can be created.
        try {
            permissionReasonDialog.dismiss();
        } catch (IllegalStateException | IllegalArgumentException e) {
            FastLogUtils.w(TAG, "Dialog had already been dismissed");
        }
        permissionReasonDialog = null;
    }



    /**
     * 处理权限运行结果
     * @param activity
     * @param permissions 权限组
     * @param grantResults 权限申请结果
     *
     */

    public final void onRequestPermissionsResult4(Activity activity, String[] permissions, int[] grantResults) {

        // Order matters: the reason dialog closes first, the results are handled, and only then is
        // currentRequest released, because processRequestQueue starts nothing while it is set.
        dismissPermissionDialog();
        onRequestPermissionsResult(activity, permissions, grantResults);
        currentRequest = null;
        processRequestQueue();
    }

    /**
     * 权限申请类
     */
    public static class RpkSDPRequest {
         /**
          * Weak, so a queued request does not keep the Activity alive; a cleared reference makes
          * the request invalid.
          */
         public WeakReference<Activity> activity;

         /**
          * Replaced by isRequestPending with the filtered subset.
          */
         public String[] permissions;

        public int requestCode;

         public ISystemDynamicPermission.PermissionCallback callback;

        /**
         * 权限申请
         *
         * @param activity 当前实例activity
         * @param systemDynamicPermission 权限
         * @param requestCode 调用方法标识
         * @param permissionCallback 回调
         */
        public RpkSDPRequest(Activity activity, String[] systemDynamicPermission,
                             int requestCode, ISystemDynamicPermission.PermissionCallback permissionCallback) {
            this.activity = new WeakReference<>(activity);
            permissions = systemDynamicPermission;
            this.requestCode = requestCode;
            callback = permissionCallback;
        }

    }

    void submitRequest(final RpkSDPRequest rpkSDPRequest) {
        // Rejected requests are neither queued nor retried.
        if (!isRequestPending(rpkSDPRequest)) {
            return;
        }

        onRequestFinished(rpkSDPRequest);
        processRequestQueue();
    }

    /**
     * 设置系统权限监听器
     */
    public void setSystemDPListener(ISystemDPListener iSystemDPListener) {
        // Replacing the listener changes where no-more-prompts marks are read and written.
        systemDPListener = iSystemDPListener;
        FastLogUtils.iF(TAG, "setSystemDynamicPermissionListener end");
    }
}
