/*
 * Declares consent operations: three asynchronous calls (code lookup, sign query, signing) that
 * take a Context and return a Task, plus synchronous methods on the same request types without a
 * Context, a disable call and a UUID getter.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public interface ConsentSignApi {
    Task<Integer> asyncGetAvailableCode(AvailableCodeRequest availableCodeRequest, Context context);

    Task<ConsentResult> asyncQuerySign(SignQueryRequest signQueryRequest, Context context);

    Task<ConsentResult> asyncSign(ConsentSignRequest consentSignRequest, Context context);

    void disableConsent();

    int getAvailableCodeCache(AvailableCodeRequest availableCodeRequest);

    String getUuid();

    ConsentResult querySignCache(SignQueryRequest signQueryRequest);
}
