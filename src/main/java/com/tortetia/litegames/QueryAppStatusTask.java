/*
 * Queries app download tasks through the AGD API and passes each task's status to a listener.
 * buildRequest makes an empty QueryTaskIPCRequest, createPendingResult sends it with
 * AgdApi.queryTasks, and onResponse walks the returned task map. Errors go to the base handling
 * and are logged with the result code, while activity results and user choices are ignored.
 */
package com.tortetia.litegames;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.PendingResult;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.request.QueryTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.QueryTaskResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

import java.util.Map;

public class QueryAppStatusTask extends AgdRequestTask<QueryTaskIPCRequest, QueryTaskResponse> {

    private final StatusListener listener;


    public QueryAppStatusTask(StatusListener listener) {
        this.listener = listener;
    }


    @Override
    protected String getLogTag() {
        return "QueryAppStatusRequestTask";
    }

    @Override
    protected PendingResult<QueryTaskIPCRequest, QueryTaskResponse> createPendingResult(
            AgdApiClient client, QueryTaskIPCRequest req) {
        return AgdApi.queryTasks(client, req);
    }

    @Override
    protected void onResponse(@NonNull Status<QueryTaskResponse> status,
                              @NonNull QueryTaskResponse resp) {
        Map<String, TaskInfo> taskInfoList = resp.getTaskList();
        // Entries whose value is null are skipped; each map key is passed on as the package name.
        for (Map.Entry<String, TaskInfo> entry : taskInfoList.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                String key = entry.getKey();
                TaskInfo info = entry.getValue();
                listener.onAppStatus(key, info.getAppStatusType(), info.getStatus(), info.getProgress());
            }
        }
    }

    @Override
    protected QueryTaskIPCRequest buildRequest() {
        return new QueryTaskIPCRequest();
    }

    @Override
    public void onRequestError(int resultCode, boolean isSignValidated) {
        // The base error handling runs first, and the failure is then logged with its result code.
        super.onRequestError(resultCode, isSignValidated);
        GEPLog.e("QueryAppStatusRequestTask",
                "failed to get app status, result code: " + resultCode);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void handleUserChoice(boolean userCancelled) {

    }

    /**
     * Receives one call per task with its package name, status type, status and progress percent.
     */
    public interface StatusListener {
        void onAppStatus(String pkgName, int appStatusType, int status, int percent);
    }
}
