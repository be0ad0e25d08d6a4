/*
 * Implements ConsentManager2 by turning app requests into HMS consent SDK calls and bridging their
 * asynchronous answers into Tasks through a TaskCompletionSource. getAvailableCode calls canSign
 * and yields 1 or 2, also storing that value as the message entry when the SDK answers. sign and
 * querySign build a visitor request carrying the aaid, device type, client version and one
 * information entry, then send it. A successful response with error code 0 goes to
 * handleSdkResponse, which reads the first record, converts its subConsent and caches the result
 * in SignRecordCache. Every other path, including a null request, a nonzero error code, an SDK
 * exception or no usable record, still completes the task with a ConsentResult whose agree is
 * false.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.consent.Consent;
import com.huawei.hms.support.api.consent.ConsentClient;
import com.huawei.hms.support.api.consent.entity.ConsentLatestSignRecord;
import com.huawei.hms.support.api.consent.entity.ConsentQueryInformation;
import com.huawei.hms.support.api.consent.entity.ConsentRecordWithCacheStrategy;
import com.huawei.hms.support.api.consent.entity.ConsentSignInformation;
import com.huawei.hms.support.api.consent.entity.req.VisitorQueryReq;
import com.huawei.hms.support.api.consent.entity.req.VisitorSignReq;
import com.huawei.hms.support.api.consent.entity.resp.VisitorQueryResp;
import com.huawei.hms.support.api.consent.entity.resp.VisitorSignResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks, queries and signs the consent through the HMS consent SDK.
 */
public class ConsentManagerImpl implements ConsentManager2 {
  /**
   * Tag for every ConsentLog entry written by this class.
   */
  private static final String TAG = "ConsentManagerImpl";

  /**
   * process error msg.
   */
  private static void sendErrorResult(TaskCompletionSource<ConsentResult> emitter,
                                      int errorResult) {
    // errorResult is 1 when the SDK answered but gave no usable record, and -1 when the request
    // was null or the SDK call failed. agree is forced to false so the caller treats either case
    // as not consented. The emitter is completed here, so this must run at most once per emitter.
    ConsentResult consentResult = new ConsentResult();
    consentResult.setAgree(false);
    consentResult.setErrorMsg("The component does not support functions properly for some "
                                  + "reason");
    consentResult.setResult(errorResult);
    emitter.setResult(consentResult);
    ConsentLog.LOG.i(TAG, "handlerErrorResult process: "
        + "The component does not support functions properly for some reason");
  }

  /**
   * handler VisitorSign and VisitorQuery response.
   */
  private void handleSdkResponse(List<ConsentRecordWithCacheStrategy> consentRecordList,
                                 TaskCompletionSource<ConsentResult> emitter) {
    // No records yields result 1 rather than -1, because the SDK call itself succeeded.
    if (CollectionUtils.isEmpty(consentRecordList)) {
      ConsentLog.LOG.i(TAG, "consentSdk consentRecordList is isEmpty");
      sendErrorResult(emitter, 1);
    } else {
      // Only the first record is read; any further records are ignored.
      ConsentLatestSignRecord latestSignRecord = consentRecordList.get(0).getLatestSignRecord();
      // A missing record or an empty subConsent is treated as not signed and reported with agree
      // false.
      if (latestSignRecord == null || TextUtils.isEmpty(latestSignRecord.getSubConsent())) {
        ConsentLog.LOG.i(TAG, "consentSdk latestSignRecord is isEmpty,Agreement may not "
                                     + "be signed");
        sendErrorResult(emitter, 1);
      } else {
        String originalSubConsent = latestSignRecord.getSubConsent();
        ConsentLog.LOG.i(TAG, "handlerSdkResp:original subConsent from sdk : "
            + originalSubConsent);

        //Convert the subConsent from the sdk for the app.
        String subConsentToApp = ConsentUtils
                                     .correctSignRecord(latestSignRecord.isAgree(),
                                         originalSubConsent);
        // Result 1 with the SDK's agree flag and the converted subConsent; the app never sees the
        // raw subConsent.
        ConsentResult consentResult = new ConsentResult();
        consentResult.setResult(1);
        consentResult.setAgree(latestSignRecord.isAgree());
        consentResult.setSubConsent(subConsentToApp);

        // Cache the latest sign record.
        SignRecordCache.getInstance().setDefaultSignRecord(consentResult);

        // The cache is updated before the task completes, so code running on completion already
        // finds the new record in SignRecordCache.
        emitter.setResult(consentResult);
      }
    }
  }

  private void handleVisitorQueryResp(TaskCompletionSource<ConsentResult> emitter,
                                      VisitorQueryResp resp) {
    // Error code 0 means the SDK accepted the query; any other code completes with -1 and logs the
    // code and message.
    if (0 == resp.getErrorCode()) {
      handleSdkResponse(resp.getConsentRecordList(), emitter);
      ConsentLog.LOG.i(TAG, "visitorQuery Resp ok");
    } else {
      sendErrorResult(emitter, -1);
      ConsentLog.LOG.w(TAG, "visitorQuery Resp failure:"
          + "ErrorCode=" + resp.getErrorCode() + ",ErrorMessage=" + resp.getErrorMessage());
    }
  }

  private void handleVisitorSignResp(TaskCompletionSource<ConsentResult> emitter,
                                     VisitorSignResp resp) {
    // Same handling as the query path, so sign and query results are shaped identically.
    if (0 == resp.getErrorCode()) {
      handleSdkResponse(resp.getConsentRecordList(), emitter);
      ConsentLog.LOG.i(TAG, "visitorSign Resp ok");
    } else {
      sendErrorResult(emitter, -1);
      ConsentLog.LOG.i(TAG, "VisitorSignReq Resp failure :"
          + "ErrorCode=" + resp.getErrorCode() + ",ErrorMessage=" + resp.getErrorMessage());
    }
  }

  /**
   * The client version is the client name combined with the app version through ConsentUtils.
   */
  private VisitorQueryReq buildVisitorQueryReq(SignQueryRequest request) {
    VisitorQueryReq visitorQueryReq = new VisitorQueryReq();
    visitorQueryReq.setAaid(ConsentManager.getAaid());
    visitorQueryReq.setClientVersion(ConsentUtils
                                         .appendAppVersion(request.getClientName(),
                                             request.getContext()));
    visitorQueryReq.setDeviceType(ConsentUtils.getDeviceType(request.getContext()));

    ConsentQueryInformation consentQueryInformation = new ConsentQueryInformation();
    consentQueryInformation.setConsentType(request.getConsentType());
    // The service country also goes to visitorQuery as a separate argument, so both must agree.
    consentQueryInformation.setRegion(request.getServiceCountry());

    // Exactly one query entry is sent, which matches handleSdkResponse reading only the first
    // record.
    ArrayList<ConsentQueryInformation> consentQueryInformationList = new ArrayList<>();
    consentQueryInformationList.add(consentQueryInformation);
    visitorQueryReq.setConsentQueryInformation(consentQueryInformationList);
    return visitorQueryReq;
  }

  private VisitorSignReq buildVisitorSignReq(ConsentSignRequest request) {
    VisitorSignReq visitorSignReq = new VisitorSignReq();
    visitorSignReq.setAaid(ConsentManager.getAaid());
    // Device type and client version are built the same way as for queries.
    visitorSignReq.setDeviceType(ConsentUtils.getDeviceType(request.getContext()));
    visitorSignReq.setClientVersion(ConsentUtils
                                        .appendAppVersion(request.getClientName(),
                                            request.getContext()));

    ConsentSignInformation signInformation = new ConsentSignInformation();
    signInformation.setAgree(request.isAgree());
    // The language comes from ConsentUtils, not from the request.
    signInformation.setLanguage(ConsentUtils.getLanguage());
    signInformation.setRegion(request.getServiceCountry());
    signInformation.setConsentType(request.getConsentType());

    //Pass the subConsent of the app on to the sign information.
    String subConsent = request.getSubConsent();
    // The app's subConsent is passed on unchanged; conversion happens only on the way back, in
    // handleSdkResponse.
    ConsentLog.LOG.i(TAG, "subConsent data from app signRequest :" + subConsent);
    signInformation.setSubConsent(subConsent);
    ArrayList<ConsentSignInformation> consentSignInformationList = new ArrayList<>();
    consentSignInformationList.add(signInformation);
    visitorSignReq.setConsentInformationList(consentSignInformationList);
    return visitorSignReq;
  }

  @Override
  public Task<Integer> getAvailableCode(AvailableCodeRequest request) {
    // Result codes: 1 means signing is available, 2 means it is not, the call failed or the
    // request was null.
    TaskCompletionSource<Integer> emitter = new TaskCompletionSource<>();
    if (request == null) {
      // A null request completes with 2 without calling the SDK and leaves the stored message
      // entry unchanged.
      emitter.setResult(2);
      return emitter.getTask();
    }
    Consent.getConsentClient(request.getContext())
        .canSign()
        .addOnSuccessListener(canSignResp -> {
          if (canSignResp.getErrorCode() == 0) {
            emitter.setResult(1);
            // The message entry is stored only when the SDK answers; the failure listener does not
            // touch it, so any earlier value remains.
            ConsentManager.setMessageEntry(1);
            ConsentLog.LOG.i(TAG, "canSign:sdk resultcode:ConsentResultCode.OK and saveMsgEntry");
          } else {
            emitter.setResult(2);
            ConsentManager.setMessageEntry(2);
            ConsentLog.LOG.w(TAG, "canSign:sdk resultcode : " + canSignResp.getErrorCode()
                + ",msg : " + canSignResp.getErrorMessage());
          }
        })
        .addOnFailureListener(e -> {
          // An SDK exception completes with 2 and is only logged.
          emitter.setResult(2);
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append("canSign:sdk failure resultcode :");
          //Obtain the error code.
          if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            stringBuilder.append(",StatusCode=").append(apiException.getStatusCode());
          }
          stringBuilder.append(",Message=").append(e.getMessage());
          ConsentLog.LOG.w(TAG, stringBuilder.toString());
        });
    return emitter.getTask();
  }

  @Override
  public Task<ConsentResult> sign(ConsentSignRequest request) {
    TaskCompletionSource<ConsentResult> emitter = new TaskCompletionSource<>();
    // A null request completes with -1 and never reaches the SDK.
    if (request == null) {
      sendErrorResult(emitter, -1);
      return emitter.getTask();
    }

    VisitorSignReq visitorSignReq = buildVisitorSignReq(request);
    ConsentClient consentClient = Consent.getConsentClient(request.getContext());
    ConsentLog.LOG.i(TAG, "VisitorSignReq data Prepare ok,start visitorSign");
    // The service country is passed here and inside the sign information built above.
    consentClient.visitorSign(request.getServiceCountry(), visitorSignReq)
        .addOnSuccessListener(resp -> handleVisitorSignResp(emitter, resp))
        .addOnFailureListener(e -> {
          // The task is completed before the log line is built, so callers are not delayed by
          // logging.
          sendErrorResult(emitter, -1);

          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append("VisitorSignReq Resp exception :");
          if (e instanceof ApiException) {
            ApiException mE = (ApiException) e;
            stringBuilder.append(",StatusCode=").append(mE.getStatusCode());
          }
          stringBuilder.append(",Message=").append(e.getMessage());
          ConsentLog.LOG.i(TAG, stringBuilder.toString());
        });
    return emitter.getTask();
  }

  @Override
  public Task<ConsentResult> querySign(SignQueryRequest request) {
    TaskCompletionSource<ConsentResult> emitter = new TaskCompletionSource<>();
    // A null request completes with -1 and never reaches the SDK.
    if (request == null) {
      sendErrorResult(emitter, -1);
      return emitter.getTask();
    }

    VisitorQueryReq visitorQueryReq = buildVisitorQueryReq(request);
    ConsentLog.LOG.i(TAG, "visitorQuery data Prepare ok,start visitorQuery");
    Consent.getConsentClient(request.getContext())
        .visitorQuery(request.getServiceCountry(), visitorQueryReq)
        .addOnSuccessListener(resp -> handleVisitorQueryResp(emitter, resp))
        .addOnFailureListener(e -> {
          // A query exception completes with -1, the same as a nonzero error code.
          sendErrorResult(emitter, -1);
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append("visitorQuery Resp exception :");
          if (e instanceof ApiException) {
            ApiException mE = (ApiException) e;
            stringBuilder.append(",StatusCode=").append(mE.getStatusCode());
          }
          stringBuilder.append(",Message=").append(e.getMessage());
          ConsentLog.LOG.i(TAG, stringBuilder.toString());
        });
    return emitter.getTask();
  }
}
