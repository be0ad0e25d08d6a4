/*
 * Decides whether to show an install permission dialog for apps about to be downloaded and reports
 * the result to a PermissionListener. show moves onto the main thread. showPermissionFlow blocks
 * overlapping runs and filters the pending apps. requestPermissions then sends one request for all
 * remaining packages while a loading dialog appears after a delay, and the request callback turns
 * the response into per-app, per-group lists for AppPermissionDialog. The outcome branches call
 * onAllowed or onDenied along with enableClick, which releases the flowRunning guard and the
 * anchor view so a later show can run.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.apppermission.bean.DownloadPermissionRequest;
import com.huawei.appmarket.service.apppermission.bean.DownloadPermissionResponse;
import com.huawei.appmarket.service.apppermission.bean.GroupPermissionInfo;
import com.huawei.appmarket.service.apppermission.bean.PermissionInfo;
import com.huawei.appmarket.service.apppermission.bean.SingleAppPermissionInfo;
import com.huawei.appmarket.service.apppermission.view.AppPermissionDialog;
import com.huawei.appmarket.support.widget.dialog.OnDialogButtonListener;
import com.huawei.appmarket.wisedist.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppPermissionManager {
    private static final String TAG = "AppPermissionManager";

    private PermissionListener listener;
    /**
     * When non-null, this view is made unclickable for the length of a flow; when null, that step
     * is skipped.
     */
    private View anchorView;
    private boolean flowRunning;
    /**
     * Starts with the constructor's single app and is pruned in place by filterPendingApps, so the
     * removals last for later flows.
     */
    private List<PendingApp> pendingApps = new ArrayList<>();

    public AppPermissionManager(int targetSdk, String pkgName, String appName, PermissionListener listener) {
        PendingApp pendingApp = new PendingApp();
        pendingApp.targetSdk = targetSdk;
        pendingApp.appName = appName;
        pendingApp.packageName = pkgName;

        pendingApps.add(pendingApp);
        this.listener = listener;
    }

    /**
     * Adds the entry's label and group description as a PermissionInfo and creates the group's
     * list on first use, so repeated entries for one group build up in arrival order.
     */
    private static void addPermission(DownloadPermissionResponse.AppPermissionInfo appInfo, GroupPermissionInfo groupInfo) {
        List<PermissionInfo> permissionInfos = groupInfo.getPermissions();
        if (permissionInfos == null) {
            permissionInfos = new ArrayList<PermissionInfo>();
            groupInfo.setPermissions(permissionInfos);
        }

        permissionInfos.add(new PermissionInfo(appInfo.getPermissionLabel_(), appInfo.getGroupDesc_()));
    }

    /**
     * Removes apps that need no install-time dialog: apps without a package name, apps the upgrade
     * API reports as updates, and apps targeting API 23 or higher on a device at 23 or higher,
     * where permissions are asked at run time. Only apps that pass none of these tests stay in the
     * list.
     */
    private void filterPendingApps() {
        Iterator<PendingApp> iter = pendingApps.iterator();
        while (iter.hasNext()) {
            PendingApp app = iter.next();
            if (TextUtils.isEmpty(app.getPackageName())) {
                AppLogger2.logError(TAG, "the app's packageName is null, can't show app permissions");
                iter.remove();
                continue;
            }

            String reason = "";
            if (MethodRegistry.get(AppUpgradeApi.class).isAppUpdate(app.getPackageName())) {
                reason = "app is update,do not show permission";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && app.getTargetSdk() >= Build.VERSION_CODES.M) {
                reason = "app targetSdkVersion bigger than 23:" + app.getPackageName();
            } else {
                // No rule matched, so the app stays in the list.
                continue;
            }
            AppLogger2.logVerbose(TAG, reason);
            iter.remove();
        }
    }

    @NonNull
    private static GroupPermissionInfo findOrCreateGroup(DownloadPermissionResponse.AppPermissionInfo appInfo, SingleAppPermissionInfo permissionInfo) {
        List<GroupPermissionInfo> groupInfos = permissionInfo.getGroupPermissions();
        if (groupInfos == null) {
            groupInfos = new ArrayList<GroupPermissionInfo>();
            permissionInfo.setGroupPermissions(groupInfos);
        }

        GroupPermissionInfo groupInfo = null;
        for (GroupPermissionInfo groupInfoIt : groupInfos) {
            if (groupInfoIt.getGroupDesc() != null && groupInfoIt.getGroupDesc().equals(appInfo.getGroupDesc_())) {
                groupInfo = groupInfoIt;
                break;
            }
        }

        // Create new group
        if (groupInfo == null) {
            groupInfo = new GroupPermissionInfo(appInfo.getGroupDesc_());
            groupInfos.add(groupInfo);
        }

        return groupInfo;
    }

    @NonNull
    private static SingleAppPermissionInfo findOrCreateAppInfo(ArrayList<SingleAppPermissionInfo> permissions, DownloadPermissionResponse.AppPermissionInfo permissionInfo, List<PendingApp> pendingApps) {
        SingleAppPermissionInfo singleAppPermissionInfo = null;
        for (SingleAppPermissionInfo it : permissions) {
            if (it.getPackageName().equals(permissionInfo.getPkg_())) {
                singleAppPermissionInfo = it;
                break;
            }
        }

        // Create new app group
        if (singleAppPermissionInfo == null) {
            String appName = "";
            Iterator<PendingApp> iter = pendingApps.iterator();
            while (iter.hasNext()) {
                PendingApp app = iter.next();
                if (app.getPackageName().equals(permissionInfo.getPkg_())) {
                    appName = app.getAppName();
                    break;
                }
            }
            singleAppPermissionInfo = new SingleAppPermissionInfo(permissionInfo.getPkg_(), appName);
            permissions.add(singleAppPermissionInfo);
        }

        return singleAppPermissionInfo;
    }

    /**
     * A second call returns early while a flow runs, and anchorView is made unclickable. The ending
     * callbacks call enableClick to make it clickable again.
     */
    private void showPermissionFlow(Context context) {
        if (flowRunning || (anchorView != null && !anchorView.isClickable())) {
            AppLogger2.logInfo(TAG, "click too frequently");
            return;
        }

        flowRunning = true;
        if (anchorView != null) {
            anchorView.setClickable(false);
        }

        if (hasPendingApps()) {
            requestPermissions(context);
        } else {
            listener.onAllowed(context, 0);
            enableClick();
        }
    }

    /**
     * Filtering runs here, just before deciding whether to send a request.
     */
    private boolean hasPendingApps() {
        filterPendingApps();
        if (pendingApps.isEmpty()) {
            return false;
        }
        AppLogger2.logVerbose(TAG, "show AppPermission by Policy:" + pendingApps.size());
        return true;
    }

    /**
     * allow user to click anchorView again
     */
    private void enableClick() {
        flowRunning = false;
        if (anchorView != null) {
            anchorView.setClickable(true);
        }
    }

    /**
     * Message 1, sent with a 500 ms delay, shows the loading dialog only if it still exists, is
     * not already showing and its activity is usable. A failure while showing is only logged.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    if (ActivityUtil.isActivityUnavailable(loadingDialog.getContext())) {
                        return;
                    }
                    try {
                        loadingDialog.show();
                        CutoutUtils.addNotchFlag(loadingDialog.getWindow());
                    } catch (Exception ex) {
                        AppLogger2.logError(TAG, "handleMessage, ex = " + ex.toString());
                    }
                }
            }
        }
    };
    /**
     * Created for each request. The request callback removes message 1 and clears this field after
     * dismissing a showing dialog.
     */
    private ProgressDialog loadingDialog = null;

    private void requestPermissions(Context context) {
        // Joins package names with commas and no trailing comma; for pending apps a, b and c the
        // list is "a,b,c".
        StringBuilder pkgList = new StringBuilder(128);
        for (int i = 0; i < pendingApps.size() - 1; i++) {
            pkgList.append(pendingApps.get(i).getPackageName()).append(',');
        }
        // Requires at least one pending app, which hasPendingApps guarantees before this method
        // runs.
        pkgList.append(pendingApps.get(pendingApps.size() - 1).getPackageName());

        DownloadPermissionRequest request = new DownloadPermissionRequest(pkgList.toString());
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage(context.getString(R.string.appgallery_cloudgame_user_toast_loading_data));

        // Delays the loading dialog, so a response that arrives within 500 ms removes the message
        // and the dialog never appears.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1), 500);
        Activity activity = ActivityUtil.findActivity(context);
        if(activity != null) {
            // The service type is set only when the context leads to an Activity.
            request.setServiceType_(AppFrameworkUtils.getServiceType(activity));
        }
        ServerRequestTask2 task = sendRequest(context, request);

        // Cancelling the loading dialog cancels the request task if one was created, releases the
        // guard and reports a denial.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppLogger2.logInfo(TAG, "user cancel call store permission.");
                if (task != null) {
                    task.cancelTask(true);
                }
                enableClick();
                listener.onDenied(context);
            }
        });
    }

    private ServerRequestTask2 sendRequest(Context context, DownloadPermissionRequest request) {
        return ServerRequestSender.send(request, new IServerCallBack() {
            @Override
            public void onResult(RequestBean request, ResponseBean response) {
            }

            @Override
            public void onError(RequestBean request, ResponseBean response) {
                // Stops a pending delayed show first, then closes the dialog if it is already up.
                uiHandler.removeMessages(1);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    try {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    } catch (IllegalArgumentException e) {
                        AppLogger2.logError(TAG, "Loading Dialog IllegalArgumentException");
                    }
                }

                // A nonzero response code or return code is reported as allowed with count 0.
                if (response.getResponseCode() != 0 || response.getRtnCode_() != 0) {
                    AppLogger2.logInfo(TAG, "call store failed:" + response.getRtnCode_());
                    enableClick();
                    listener.onAllowed(context, 0);
                    return;
                }
                DownloadPermissionResponse permissionResponse = (DownloadPermissionResponse) response;
                if (permissionResponse.getAppPermission_() == null || permissionResponse.getAppPermission_().isEmpty()) {
                    AppLogger2.logInfo(TAG, "Permission is null or empty");
                    enableClick();
                    listener.onAllowed(context, 0);
                    return;
                }

                // The list can come back empty because buildPermissionList skips apps targeting
                // API 23 or higher on such devices.
                ArrayList<SingleAppPermissionInfo> permissions = buildPermissionList(permissionResponse.getAppPermission_(), pendingApps);
                if (permissions.isEmpty()) {
                    AppLogger2.logInfo(TAG, "Permission is empty after sorted");
                    listener.onAllowed(context, 0);
                    enableClick();
                    return;
                }

                showDialog(permissions, context);
            }
        });
    }

    /**
     * Groups response entries by package and then by group description, in order of first
     * appearance. For example, entries (A, camera, l1), (A, camera, l2) and (B, storage, l3) give
     * A with camera [l1, l2], then B with storage [l3]. Entries for apps targeting API 23 or
     * higher on a device at 23 or higher are skipped.
     */
    public static ArrayList<SingleAppPermissionInfo> buildPermissionList(List<DownloadPermissionResponse.AppPermissionInfo> appPermission, List<PendingApp> pendingApps) {
        ArrayList<SingleAppPermissionInfo> permissionList = new ArrayList<>();
        for (DownloadPermissionResponse.AppPermissionInfo permissionInfo : appPermission) {
            if (permissionInfo.getTargetSDK_() >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppLogger2.logInfo(TAG, "App targetSdkVersion bigger than 23, and Device is bigger than 23");
                continue;
            }
            SingleAppPermissionInfo singleAppPermissionInfo = findOrCreateAppInfo(permissionList, permissionInfo, pendingApps);
            GroupPermissionInfo groupPermInfo = findOrCreateGroup(permissionInfo, singleAppPermissionInfo);
            addPermission(permissionInfo, groupPermInfo);
        }
        return permissionList;
    }

    /**
     * The positive button posts onAllowed with the number of app entries in permissions. The
     * negative button and cancel post onDenied. Each posted result then calls enableClick on the
     * main looper; any other button produces no callback.
     */
    private void showDialog(ArrayList<SingleAppPermissionInfo> permissions, Context context) {
        BaseAlertDialogEx dialog = AppPermissionDialog.create(context, permissions);
        dialog.setDialogListener(new OnDialogButtonListener() {
            @Override
            public void onButtonClick(Activity activity, DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    AppLogger2.logInfo(TAG, "agree the PermissionDialog");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAllowed(activity, permissions.size());
                            enableClick();
                        }
                    });
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    AppLogger2.logInfo(TAG, "disagree the PermissionDialog");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDenied(activity);
                            enableClick();
                        }
                    });
                }
            }

            @Override
            public void onCancel(Activity activity, DialogInterface dialog) {
                AppLogger2.logInfo(TAG, "cancel the PermissionDialog");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDenied(activity);
                        enableClick();
                    }
                });
            }
        });
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.appgallery_cloudgame_user_toast_ok));
        // The tag is built from this manager's hash code.
        dialog.showWithTag(context, "AppPermissionManager" + this.hashCode());
    }

    /**
     * Runs the flow at once when the caller is on the main thread and otherwise posts it there,
     * since the flow creates dialogs and changes view state.
     */
    public void show(final Context context) {
        Looper looper = Looper.getMainLooper();
        if(looper.getThread().getId() == Thread.currentThread().getId())
        {
            showPermissionFlow(context);
        }
        else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showPermissionFlow(context);
                }
            });
        }
    }

    /**
     * Receives the outcome. onAllowed is also called with count 0 when no app needs a dialog, the
     * server call fails or the response has no permissions.
     */
    public interface PermissionListener {
        /**
         * @param permissionCount the num of permissions, 0 means no permission
         */
        void onAllowed(Context activity, int permissionCount);

        void onDenied(Context context);
    }

    /**
     * The fields are set only in the enclosing manager's constructor; outside code can only read
     * them.
     */
    public static class PendingApp {
        private String appName;
        private String packageName;
        private int targetSdk;

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getTargetSdk() {
            return targetSdk;
        }
    }
}
