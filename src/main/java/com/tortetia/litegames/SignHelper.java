/*
 * Contract for signing work: three asynchronous calls return HMF Task results, and querySignCache
 * and getAvailableCodeCache answer synchronously, alongside disableConsent and getUuid.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public interface SignHelper {
    Task<SignResult> asyncQuerySign(QuerySignRequest querySignCall,Context context);

    Task<SignResult> asyncSign(SignRequest signCall, Context context);

    Task<Integer> asyncGetAvailableCode(AvailableCodeRequest availableCall,Context context);

    void disableConsent();

    SignResult querySignCache(QuerySignRequest querySignCall);

    int getAvailableCodeCache(AvailableCodeRequest availableCall);

    String getUuid();
}
