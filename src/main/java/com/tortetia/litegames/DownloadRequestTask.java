/*
 * Sends one download operation for a single package (start, pause, resume or cancel) to the
 * app-market service over its client connection, and reports the outcome to analytics. Both
 * execute and onConnected run the same request path, which checks the type and the package before
 * choosing the IPC call. Each call registers this object as its result callback. onResult then
 * reports success, hands resolvable status codes to a transparent activity, or reports failure.
 * This task's hashCode is passed to that activity in the intent extras.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.request.CancelTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdConnectManager;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTask;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTaskManager;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTransparentActivity;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

public class DownloadRequestTask implements AgdTask,
        ResultCallback<TaskOperationResponse> {

    private static final String TAG = "DownLoadRequestTask";

    /**
     * Chooses both the IPC call that executeRequest makes and the event ID that reportStatistics
     * sends.
     */
    private final TaskOperation taskType;

    private final String packageName;

    /**
     * Only the DOWNLOAD operation reads this; call setDownloadParams before the task executes, or
     * it stays null when passed to the request.
     */
    private String downloadParams;

    public DownloadRequestTask(TaskOperation taskType, String packageName) {
        this.taskType = taskType;
        this.packageName = packageName;
    }

    private void reportStatistics(int retCode, int resultCode) {
        // Maps each operation to its own event ID. Callers pass retCode 0 for success, 1 for a
        // missing package name and 2 for a failure.
        switch (this.taskType) {
            case DOWNLOAD:
                AnalyticsPackageSetter.reportDownloadEvent("0402001", retCode, resultCode, this.packageName);
                break;
            case PAUSE_DOWNLOAD:
                AnalyticsPackageSetter.reportDownloadEvent("0403001", retCode, resultCode, this.packageName);
                break;
            case RESUME_DOWNLOAD:
                AnalyticsPackageSetter.reportDownloadEvent("0404001", retCode, resultCode, this.packageName);
                break;
            case CANCEL_DOWNLOAD:
                AnalyticsPackageSetter.reportDownloadEvent("0405001", retCode, resultCode, this.packageName);
                break;
            default:
                break;
        }
    }


    /**
     * 下载结果回调拉起透明界面接口是下载结果回调报错码，直接拉透明界面动态链接
     */
    private void startTransparentActivity(Status<TaskOperationResponse> status) {
        int resultCode = status.getStatusCode();
        Context ctx = AppContextHolder3.getInstance().getContext();
        // Without a context no activity can be started, so the result is dropped after logging,
        // with no analytics report.
        if (ctx == null) {
            GEPLog.e(TAG, "context is null");
            return;
        }
        Intent intent = new Intent(ctx, AgdTransparentActivity.class);
        // A non-activity context cannot start an activity inside an existing task, so
        // FLAG_ACTIVITY_NEW_TASK is required there.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The status code and the status's resolution go to the transparent activity, with this
        // object's hashCode as RequestTask.
        intent.putExtra("StatusCode", resultCode);
        intent.putExtra("pendingintent", status.getResolution());
        intent.putExtra("RequestTask", this.hashCode());
        ctx.startActivity(intent);
    }

    private void cancelTask() {
        CancelTaskIPCRequest request = new CancelTaskIPCRequest();
        request.setPackageName(this.packageName);
        // Registering this object as the callback makes the outcome arrive in onResult, as with
        // every other operation.
        AgdApi.cancelTask(AgdConnectManager.getInstance().getClient(), request).setResultCallback(this);
    }

    private void startDownload() {
        StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
        request.setPackageName(this.packageName);
        request.setDownloadParams(this.downloadParams);
        // A fixed install type code is sent with every download request.
        request.setInstallType("0110");
        AgdApi.startDownloadTaskV2(AgdConnectManager.getInstance().getClient(), request).setResultCallback(this);
    }

    /**
     * 暂停下载
     */
    private void pauseTask() {
        PauseTaskIPCRequest request = new PauseTaskIPCRequest();
        request.setPackageName(this.packageName);
        AgdApi.pauseTask(AgdConnectManager.getInstance().getClient(), request).setResultCallback(this);
    }

    private void resumeTask() {
        ResumeTaskIPCRequest request = new ResumeTaskIPCRequest();
        if (this.packageName != null) {
            request.setPackageName(this.packageName);
        }
        AgdApi.resumeTask(AgdConnectManager.getInstance().getClient(), request).setResultCallback(this);
    }


    private void executeRequest() {
        // A null type returns before any statistics are sent, because reportStatistics switches on
        // the type and a switch on a null enum throws.
        if (this.taskType == null) {
            GEPLog.e(TAG, "type is null");
            return;
        }
        if (TextUtils.isEmpty(this.packageName)) {
            // A null or empty name is reported with retCode 1 and result -1 under the operation's
            // event ID before returning.
            reportStatistics(1, -1);
            GEPLog.e(TAG, "packageName is null");
            return;
        }
        switch (this.taskType) {
            case DOWNLOAD:
                startDownload();
                break;
            case PAUSE_DOWNLOAD:
                pauseTask();
                break;
            case RESUME_DOWNLOAD:
                resumeTask();
                break;
            case CANCEL_DOWNLOAD:
                cancelTask();
                break;
            default:
                break;
        }

    }


    @Override
    public void execute() {
        executeRequest();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public void handleUserChoice(boolean isOk) {
        // On confirmation, a callback task with the REGISTER action is submitted rather than this
        // request being run again. On refusal, the failure is reported as -3.
        if (isOk) {
            AgdTaskManager.getInstance().submitTask(new DownloadCallbackTask(DownloadCallbackTask.Action.REGISTER));
        } else {
            reportFailure(-3, false);
        }
    }


    public void reportSuccess(int statusCode) {
        reportStatistics(0, statusCode);
    }


    /**
     * Every failure is reported with retCode 2 and the given code, for example -2 for a failed
     * connection or -3 for a refused choice.
     */
    public void reportFailure(int statusCode, boolean isResponseFail) {
        reportStatistics(2, statusCode);
    }

    public void setDownloadParams(String downloadParams) {
        this.downloadParams = downloadParams;
    }

    @Override
    public void onConnected() {
        // Runs the request once the client connects, on the same path as execute.
        executeRequest();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A connection failure is reported as status -2.
        GEPLog.w(TAG, "download task connect failed");
        reportFailure(-2, false);
    }

    @Override
    public void onResult(Status status) {
        // A null status is only logged, and nothing is reported.
        if (status == null) {
            GEPLog.e(TAG, " ResultCallback: Status is null");
            return;
        }
        int statusCode = status.getStatusCode();
        GEPLog.i(TAG, "statusCode : " + statusCode);
        switch (statusCode) {
            case 0:
                reportSuccess(statusCode);
                break;
            // 这些状态码需要拉起透明界面处理
            case 2:
            case 6:
            case 15:
            case 20:
                // Codes 2, 6, 15 and 20 go to the transparent activity only when a resolution
                // exists. Otherwise they are logged, and neither success nor failure is reported.
                if (status.hasResolution()) {
                    startTransparentActivity(status);
                } else {
                    GEPLog.w(TAG, "PendingIntent is null, can not start");
                }
                break;
            default:
                // Any other code, for example 3, reaches reportStatistics as retCode 2 with result
                // 3.
                reportFailure(statusCode, false);
                break;
        }
    }

    /**
     * Each constant selects one IPC request and one analytics event ID.
     */
    public enum TaskOperation {
        DOWNLOAD,
        PAUSE_DOWNLOAD,
        RESUME_DOWNLOAD,
        CANCEL_DOWNLOAD
    }
}
