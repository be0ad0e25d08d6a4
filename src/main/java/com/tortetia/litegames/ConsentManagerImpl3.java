/*
 * Gates every consent operation on one shared check, then answers either at once or through a
 * backend task. canExecuteNext refuses when the SignRecordCache singleton's initialized flag is
 * set, when a request with a user id has age range 2, or when a request without one runs on a
 * device in child mode 1. Refused asynchronous calls return an already-completed Task whose
 * ConsentResult carries result 2. Allowed calls get the context attached and go to
 * ConsentManagerImpl2 when a user id is present, or to ConsentManagerImpl otherwise.
 * disableConsent sets the shared flag, and nothing in this class clears it.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Holds no fields of its own; the only state it reads or writes is the SignRecordCache singleton
 * flag and the ConsentManager and ChildModeHelper statics.
 */
@ApiDefine(uri = ConsentSignApi.class)
public class ConsentManagerImpl3 implements ConsentSignApi
{
    /**
     * Asynchronously obtains whether message delivery is supported, using the cached value when available.
     *
     * @param availableCodeRequest Parameter object of the AvailableCodeRequest type.
     * @param context              Android context
     * @return Returns an object of the Task&lt;Integer&gt; type
     */
    @Override
    public Task<Integer> asyncGetAvailableCode(AvailableCodeRequest availableCodeRequest, Context context)
    {
        TaskCompletionSource<Integer> taskCompletionSource = new TaskCompletionSource<>();

        // getAvailableCodeCache gives 2 for refused requests and 1 for other accounts with a user
        // id, so -1 can only come from ConsentManager.getMessageEntry on the device-level path.
        int codeCache = getAvailableCodeCache(availableCodeRequest);
        if (codeCache == -1)
        {
            // The context is attached before the call because getAvailableCode receives only the
            // request object.
            availableCodeRequest.setContext(context);
            ConsentLog.LOG.i("ConsentManagerImpl", "ask consentsdk supported msg ?");
            return new ConsentManagerImpl().getAvailableCode(availableCodeRequest);
        }

        // A cached code completes the task at once, so listeners added later see the result
        // without any backend call.
        taskCompletionSource.setResult(codeCache);
        return taskCompletionSource.getTask();
    }

    /**
     * Asynchronously queries the consent record.
     *
     * @param signQueryRequest Parameter object of the SignQueryRequest type.
     * @param context          Android context
     * @return Returns an object of the Task&lt;ConsentResult&gt; type.
     */
    @Override
    public Task<ConsentResult> asyncQuerySign(SignQueryRequest signQueryRequest, Context context)
    {
        TaskCompletionSource<ConsentResult> taskCompletionSource = new TaskCompletionSource<>();
        // A null request and a refused user both fall through to the result-2 reply instead of
        // throwing.
        if (signQueryRequest != null && canExecuteNext(signQueryRequest.getUserId(), signQueryRequest.getAgeRange()))
        {
            // The context must be set before querySign runs, since the request is the only thing
            // passed on.
            signQueryRequest.setContext(context);
            ConsentManager2 consentManagerImpl2 = createConsentTask(signQueryRequest.getUserId());

            ConsentLog.LOG.i("ConsentManagerImpl", "asyncQuerySign request:" + signQueryRequest.toString());
            return consentManagerImpl2.querySign(signQueryRequest);
        }

        // Result 2 is the same refusal code that querySignCache and getAvailableCodeCache return.
        ConsentResult consentResult = new ConsentResult();
        consentResult.setResult(2);
        taskCompletionSource.setResult(consentResult);
        return taskCompletionSource.getTask();
    }

    /**
     * Asynchronously signs the consent.
     *
     * @param consentSignRequest Parameter object of the ConsentSignRequest type.
     * @param context            Android context
     * @return Returns an object of the Task&lt;ConsentResult&gt; type.
     */
    @Override
    public Task<ConsentResult> asyncSign(ConsentSignRequest consentSignRequest, Context context)
    {
        TaskCompletionSource<ConsentResult> taskCompletionSource = new TaskCompletionSource<>();
        if (consentSignRequest != null && canExecuteNext(consentSignRequest.getUserId(), consentSignRequest
                .getAgeRange()))
        {
            // Same order as asyncQuerySign: the context is attached, a backend is chosen by user
            // id, then sign is called with the request.
            consentSignRequest.setContext(context);
            ConsentManager2 consentManagerImpl2 = createConsentTask(consentSignRequest.getUserId());

            ConsentLog.LOG.i("ConsentManagerImpl", "asyncSign request:" + consentSignRequest.toString());
            return consentManagerImpl2.sign(consentSignRequest);
        }

        ConsentResult consentResult = new ConsentResult();
        consentResult.setResult(2);
        taskCompletionSource.setResult(consentResult);
        return taskCompletionSource.getTask();
    }

    /**
     * Setting the initialized flag is what disables the manager: canExecuteNext then refuses every
     * request and getUuid returns an empty string.
     */
    @Override
    public void disableConsent()
    {
        ConsentLog.LOG.i("ConsentManagerImpl", "The ConsentManager is disabled");
        SignRecordCache.getInstance().setInitialized(true);
    }

    /**
     * A non-empty user id selects ConsentManagerImpl2, while null or empty selects
     * ConsentManagerImpl; a new instance is built per call, so requests share no backend object
     * here.
     */
    private ConsentManager2 createConsentTask(String userId)
    {
        ConsentManager2 consentManager2;
        if (!TextUtils.isEmpty(userId))
        {
            ConsentLog.LOG.i("ConsentManagerImpl", "consentTask entry store");
            consentManager2 = new ConsentManagerImpl2();
        }
        else
        {
            ConsentLog.LOG.i("ConsentManagerImpl", "consentTask entry consentSdk");
            consentManager2 = new ConsentManagerImpl();
        }
        return consentManager2;
    }

    /**
     * For example, user id "u1" with age range 1 gives 1, and user id "" on a device not in child
     * mode gives the message-entry value. Since canExecuteNext already refuses a non-empty user id
     * with age range 2, the message-entry branch is reached only with an empty user id.
     */
    @Override
    public int getAvailableCodeCache(AvailableCodeRequest availableCodeRequest)
    {
        int n = -1;
        if (availableCodeRequest == null || !canExecuteNext(availableCodeRequest.getUserId(), availableCodeRequest
                .getAgeRange()))
        {
            return 2;
        }
        if (TextUtils.isEmpty(availableCodeRequest.getUserId()) || availableCodeRequest.getAgeRange() == 2)
        {
            n = ConsentManager.getMessageEntry();
            ConsentLog.LOG.i("ConsentManagerImpl", "msgEntry value from cache:" + n);
            return n;
        }

        ConsentLog.LOG.i("ConsentManagerImpl", "Adults Account support msg");
        n = 1;
        return n;
    }

    /**
     * The checks run in a fixed order, with the disabled flag first. User id "u1" with age range 2
     * is refused, while user id "" with age range 2 passes unless ChildModeHelper reports 1,
     * because age range is only read when a user id is present.
     */
    private boolean canExecuteNext(String userId, int ageRange)
    {
        if (SignRecordCache.getInstance().isInitialized())
        {
            ConsentLog.LOG.i("ConsentManagerImpl", "ConsentManager is disabled:Can not execute next process");
            return false;
        }

        if (!TextUtils.isEmpty(userId))
        {
            if (ageRange == 2)
            {
                ConsentLog.LOG.i("ConsentManagerImpl", "Account is childAccount:Can not execute next process");
                return false;
            }
        }
        else if (ChildModeHelper.isChildModeEnabled() == 1)
        {
            ConsentLog.LOG.i("ConsentManagerImpl", "phoneMode is ChildMode:Can not execute next process");
            return false;
        }

        ConsentLog.LOG.i("ConsentManagerImpl", "ConsentManager:Execute Next Process");
        return true;
    }

    /**
     * Only the disabled flag is checked here; child accounts and child mode do not block the
     * identifier.
     */
    @Override
    public String getUuid()
    {
        if (SignRecordCache.getInstance().isInitialized())
        {
            ConsentLog.LOG.i("ConsentManagerImpl", "ConsentManager unsupport function");
            return "";
        }
        return ConsentManager.getAaid();
    }

    /**
     * Obtain the consent record in the cache.
     */
    @Override
    public ConsentResult querySignCache(SignQueryRequest signQueryRequest)
    {
        ConsentResult signRecord;
        // Refusals build a new ConsentResult with result 2 rather than touching the cache.
        if (signQueryRequest == null || !canExecuteNext(signQueryRequest.getUserId(), signQueryRequest.getAgeRange()))
        {
            signRecord = new ConsentResult();
            signRecord.setResult(2);
            return signRecord;
        }

        SignRecordCache signRecordCache = SignRecordCache.getInstance();
        // An empty user id reads the device-wide default record, and any other id reads that
        // user's record, both from the same singleton.
        if (TextUtils.isEmpty(signQueryRequest.getUserId()))
        {
            signRecord = signRecordCache.getDefaultSignRecord();
        }
        else
        {
            signRecord = signRecordCache.getSignRecord(signQueryRequest.getUserId());
        }
        ConsentLog.LOG.i("ConsentManagerImpl", "querySignCache request:" + signQueryRequest.toString());
        return signRecord;
    }
}
