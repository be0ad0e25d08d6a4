/*
 * Sends consent sign requests and sign-status queries to the store server, and reports each
 * outcome as a ConsentResult through an hmf Task. querySign and sign build an outer store request
 * that holds the session's access token and open id plus the JSON-serialized inner request. They
 * pass it to ServerAgent.invokeServer together with a callback that owns the TaskCompletionSource.
 * Each callback completes the task with result 1 on success, or with -1 and an error message on
 * failure. On success it also writes the result to SignRecordCache under the caller's user id. A
 * null argument sends nothing and leaves the returned task pending.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.consentmanager.business.bean.ConsentSignInformation;
import com.huawei.appgallery.consentmanager.business.bean.InformationBase;
import com.huawei.appgallery.consentmanager.business.bean.QueryRequest;
import com.huawei.appgallery.consentmanager.business.bean.SignRequest;
import com.huawei.appgallery.consentmanager.business.bean.StoreConsentQueryRequest;
import com.huawei.appgallery.consentmanager.business.bean.StoreConsentQueryResponse;
import com.huawei.appgallery.consentmanager.business.bean.StoreConsentSignRequest;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class ConsentManagerImpl2 implements ConsentManager2 {
    /**
     * Fills the supplied Result from the JSON text and returns it. It returns null when the text
     * is null or empty, or when no Result object is given; a parse failure is only logged.
     */
    private static StoreConsentQueryResponse.Result parseQueryResult(String json, StoreConsentQueryResponse.Result result) {
        if (!TextUtils.isEmpty(json) && result != null) {
            try {
                result.fromJson(new JSONObject(json));
            } catch (JSONException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                ConsentLog.LOG.i("ConsentManagerImpl", "getResult error:" + e.getMessage());
            }

            // Returned even after a caught parse error, so the caller gets a non-null Result
            // holding whatever fields were set before the failure.
            return result;
        } else {
            return null;
        }
    }

    /**
     * Reads only the first consent record. The result is 1 whenever at least one record exists. It
     * is -1 with an error message when the parsed result is null or the record list is null or
     * empty.
     */
    private static ConsentResult buildQueryResult(StoreConsentQueryResponse response) {
        ConsentResult consentResult = new ConsentResult();
        StoreConsentQueryResponse.Result result = new StoreConsentQueryResponse.Result();
        // getResult supplies the reply body as a JSON string, which is parsed into the freshly
        // created Result.
        result = parseQueryResult(response.getResult(), result);
        String errorMsg;
        if (result == null) {
            consentResult.setResult(-1);
            errorMsg = "store error: result is null";
        } else {
            List<StoreConsentQueryResponse.ConsentRecordWithStatus> records = result.getConsentRecordList();
            if (records != null && records.size() >= 1) {
                StoreConsentQueryResponse.ConsentRecordWithStatus record = records.get(0);
                StoreConsentQueryResponse.LatestSignRecord latestSignRecord = record.getLatestSignRecord();
                // agree and subConsent are copied only when a latest sign record exists and the
                // record is not flagged as needing a sign. For example, a record with isNeedSign
                // true still yields result 1 but leaves agree and subConsent at their
                // ConsentResult defaults.
                if (latestSignRecord != null && !record.isNeedSign()) {
                    boolean agree = latestSignRecord.isAgree();
                    // The raw sub-consent is passed through ConsentUtils.correctSignRecord
                    // together with the agree flag before it is stored.
                    String subConsent = ConsentUtils.correctSignRecord(agree, latestSignRecord.getSubConsent());
                    consentResult.setAgree(agree);
                    consentResult.setSubConsent(subConsent);
                }

                consentResult.setResult(1);
                return consentResult;
            }

            // Reached when the record list is null or empty.
            consentResult.setResult(-1);
            errorMsg = "store error: record is empty";
        }

        consentResult.setErrorMsg(errorMsg);
        ConsentLog.LOG.i("ConsentManagerImpl", errorMsg);
        return consentResult;
    }

    /**
     * Queries exactly one consent type for one region. The token and open id are read from
     * UserSession when the request is built, not when it is sent.
     */
    private static StoreConsentQueryRequest buildQueryRequest(SignQueryRequest queryParams) {
        List<InformationBase> queryInfoList = new ArrayList<>();
        InformationBase info = new InformationBase();
        info.setConsentType(queryParams.getConsentType());
        info.setRegion(queryParams.getServiceCountry());
        queryInfoList.add(info);
        QueryRequest queryRequest = new QueryRequest();
        // The client version is formed by ConsentUtils.appendAppVersion from the client name and
        // the context.
        queryRequest.setClientVersion(ConsentUtils.appendAppVersion(queryParams.getClientName(), queryParams.getContext()));
        queryRequest.setUserId(queryParams.getUserId());
        queryRequest.setConsentQueryInfoList(queryInfoList);
        StoreConsentQueryRequest request = new StoreConsentQueryRequest();
        request.setAccessToken(UserSession.getInstance().getAccessToken());
        request.setOpenId(UserSession.getInstance().getOpenId());
        request.setRequest(ConsentUtils.toJsonString(queryRequest));
        return request;
    }

    /**
     * Builds a single-entry sign list. The language comes from ConsentUtils, and the client sign
     * time is the wall-clock time in milliseconds at build time.
     */
    private StoreConsentSignRequest buildSignRequest(ConsentSignRequest signParams) {
        ConsentSignInformation signInfo = new ConsentSignInformation();
        signInfo.setConsentType(signParams.getConsentType());
        signInfo.setRegion(signParams.getServiceCountry());
        signInfo.setLanguage(ConsentUtils.getLanguage());
        signInfo.setAgree(signParams.isAgree());
        signInfo.setSubConsent(signParams.getSubConsent());
        signInfo.setClientSignTime(System.currentTimeMillis());
        List<ConsentSignInformation> signInfoList = new ArrayList<>();
        signInfoList.add(signInfo);
        SignRequest signRequest = new SignRequest();
        signRequest.setClientVersion(ConsentUtils.appendAppVersion(signParams.getClientName(), signParams.getContext()));
        signRequest.setUserId(signParams.getUserId());
        signRequest.setSignInfo(signInfoList);
        StoreConsentSignRequest request = new StoreConsentSignRequest();
        request.setAccessToken(UserSession.getInstance().getAccessToken());
        request.setOpenId(UserSession.getInstance().getOpenId());
        request.setRequest(ConsentUtils.toJsonString(signRequest));
        return request;
    }

    @Override
    public Task<Integer> getAvailableCode(AvailableCodeRequest request) {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        return source.getTask();
    }

    @Override
    public Task<ConsentResult> sign(ConsentSignRequest signParams) {
        TaskCompletionSource<ConsentResult> source = new TaskCompletionSource<>();
        if (signParams != null) {
            StoreConsentSignRequest request = this.buildSignRequest(signParams);
            IServerCallBack callback = new ConsentManagerImpl2.SignServerCallback(signParams, source);
            ServerAgent.invokeServer(request, callback);
        }

        return source.getTask();
    }

    @Override
    public Task<ConsentResult> querySign(SignQueryRequest queryParams) {
        TaskCompletionSource<ConsentResult> source = new TaskCompletionSource<>();
        if (queryParams != null) {
            StoreConsentQueryRequest request = buildQueryRequest(queryParams);
            IServerCallBack callback = new ConsentManagerImpl2.QueryServerCallback(queryParams, source);
            ServerAgent.invokeServer(request, callback);
        }

        return source.getTask();
    }

    /**
     * Completes a query task from the server reply and caches successful results per user.
     */
    private static class QueryServerCallback implements IServerCallBack {
        private SignQueryRequest queryParams;
        private TaskCompletionSource<ConsentResult> task;

        QueryServerCallback(SignQueryRequest queryParams, TaskCompletionSource<ConsentResult> task) {
            this.queryParams = queryParams;
            this.task = task;
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            // The instanceof test also rejects a null response, which then takes the failure
            // branch.
            if (response instanceof StoreConsentQueryResponse && response.isResponseSucc()) {
                ConsentResult result = ConsentManagerImpl2.buildQueryResult((StoreConsentQueryResponse) response);
                // The task is completed before the cache write. The cache is written even when
                // buildQueryResult reported -1, since only the server status is checked here.
                this.task.setResult(result);
                SignRecordCache.getInstance().setSignRecord(result, this.queryParams.getUserId());
            } else {
                ConsentResult result = new ConsentResult();
                result.setResult(-1);
                result.setErrorMsg("store error: query server failed");
                this.task.setResult(result);
                ConsentLog.LOG.i("ConsentManagerImpl", "store error: query server failed");
            }

        }

        /**
         * Nothing is done before the result is posted; all handling happens in notifyResult.
         */
        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {
        }
    }

    /**
     * Completes a sign task. On success the reported result is built from the agree flag and
     * sub-consent that were sent, not from the reply.
     */
    private static class SignServerCallback implements IServerCallBack {
        private ConsentSignRequest signParams;
        private TaskCompletionSource<ConsentResult> task;

        SignServerCallback(ConsentSignRequest signParams, TaskCompletionSource<ConsentResult> task) {
            this.signParams = signParams;
            this.task = task;
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            // Only the response status is tested here, with no type test on the response.
            if (response.isResponseSucc()) {
                ConsentResult result = new ConsentResult();
                result.setResult(1);
                result.setAgree(this.signParams.isAgree());
                result.setSubConsent(this.signParams.getSubConsent());
                this.task.setResult(result);
                SignRecordCache.getInstance().setSignRecord(result, this.signParams.getUserId());
            } else {
                ConsentResult result = new ConsentResult();
                result.setResult(-1);
                result.setErrorMsg("store error: sign server failed");
                this.task.setResult(result);
                ConsentLog.LOG.i("ConsentManagerImpl", "store error: sign server failed");
            }

        }

        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {
        }
    }
}
