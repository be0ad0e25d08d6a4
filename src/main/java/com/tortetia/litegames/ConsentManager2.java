package com.tortetia.litegames;

import com.huawei.hmf.tasks.Task;

/**
 * One way of reaching the consent service. ConsentManagerImpl3 picks ConsentManagerImpl (the
 * consent SDK, for visitors without a user id) or ConsentManagerImpl2 (the store server, for signed
 * in users). The tasks complete with a result code rather than fail.
 */
public interface ConsentManager2 {
    /**
     * Whether consent messages can be signed for the request's user and country.
     *
     * @return a task with the available code
     */
    Task<Integer> getAvailableCode(AvailableCodeRequest request);

    /**
     * Looks up the user's latest consent record.
     */
    Task<ConsentResult> querySign(SignQueryRequest request);

    /**
     * Signs, or withdraws, the consent in the request.
     */
    Task<ConsentResult> sign(ConsentSignRequest request);
}
