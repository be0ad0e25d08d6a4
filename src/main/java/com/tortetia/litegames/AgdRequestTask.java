/*
 * Runs one asynchronous request against the AGD client and routes its result to subclass hooks.
 * execute builds the request via buildRequest, wraps it with createPendingResult using the client
 * from the AgdConnectManager singleton, and attaches a callback. The callback's status goes
 * through handleResult, which calls onResponse only when both status and response are present and
 * otherwise calls onRequestError. onConnected calls execute, so a task can be started once the
 * connection is up; connection failure and suspension are only logged.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appgallery.agd.api.PendingResult;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdConnectManager;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTask;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

/**
 * Agd异步请求任务。
 * <p> 对于Agd请求，不需要关注其启动方式，因此使用抽象类统一处理结果返回。
 *
 * @param <C> 请求
 * @param <R> 响应
 */
public abstract class AgdRequestTask<C extends BaseIPCRequest, R extends BaseIPCResponse> implements AgdTask {
    /**
     * 执行请求
     */
    @Override
    public void execute() {
        C request = buildRequest();
        // A null request from a subclass ends the task with only a warning; no callback is
        // registered and onRequestError is not called.
        if (request == null) {
            GEPLog.w(getLogTag(), "request is null.");
            return;
        }
        PendingResult<C, R> pendingResult = createPendingResult(getApiClient(), request);
        if (pendingResult == null) {
            GEPLog.w(getLogTag(), "pendingResult is null.");
            return;
        }
        // Nothing is returned here; the outcome arrives through the callback built by
        // createResultCallback.
        pendingResult.setResultCallback(createResultCallback());
    }

    /**
     * 响应。
     *
     * @param status   请求返回状态
     * @param response 请求返回数据
     */
    protected abstract void onResponse(@NonNull Status<R> status, @NonNull R response);

    /**
     * 连接I层服务成功回调
     */
    @Override
    public void onConnected() {
        // Every call re-runs the whole request, so a repeated connection issues it again.
        execute();
    }

    /**
     * 连接I层服务失败回调
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        GEPLog.w(getLogTag(), "agd request task connect failed");
    }

    /**
     * 连接I层服务暂停回调
     */
    @Override
    public void onConnectionSuspended(int cause) {
        GEPLog.w(getLogTag(), "agd request task connect suspended, cause: " + cause);
    }

    /**
     * 请求异常
     *
     * @param code      返回码
     * @param needToast 是否需要Toast提示
     */
    public void onRequestError(int code, boolean needToast) {
        // The default only logs; subclasses override it to react. handleResult always passes false
        // for needToast.
        GEPLog.e(getLogTag(), "agd request error, result: " + code + ", needToast: " + needToast);
    }

    /**
     * 构建请求
     *
     * @return C 请求
     */
    protected abstract C buildRequest();

    /**
     * 构建返回结果回调
     *
     * @return ResultCallback<R> 返回结果回调
     */
    protected ResultCallback<R> createResultCallback() {
        return status -> handleResult(status);
    }

    /**
     * 构建Pending Result对象
     *
     * @param apiClient apiClient element
     * @param request request
     * @return PendingResult
     */
    protected abstract PendingResult<C, R> createPendingResult(AgdApiClient apiClient, C request);

    /**
     * 获取ApiClient
     *
     * @return AgdApiClient
     */
    protected AgdApiClient getApiClient() {
        return AgdConnectManager.getInstance().getClient();
    }

    /**
     * 获取日志Tag
     *
     * @return String 日志Tag
     */
    protected abstract String getLogTag();

    /**
     * 处理结果
     *
     * @param status 请求返回状态
     */
    private void handleResult(Status<R> status) {
        int result;
        // The error codes are local: -1 means the status itself was null and -2 means the status
        // carried no response. Both reach onRequestError with needToast false.
        if (status == null) {
            GEPLog.w(getLogTag(), "status is null!");
            result = -1;
        } else {
            R response = status.getResponse();
            if (response != null) {
                onResponse(status, response);
                return;
            } else {
                GEPLog.w(getLogTag(), "response is null!");
                result = -2;
            }
        }
        onRequestError(result, false);
    }
}
