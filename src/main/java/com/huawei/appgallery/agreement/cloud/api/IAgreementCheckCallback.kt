/*
 * A caller of an agreement check gets the result (SIGNED, UPGRADED or NOT_SIGNED) and returns how
 * to handle it: Proceed, NextTime or Ignore. Proceed and NextTime can each carry an optional
 * action.
 */
package com.huawei.appgallery.agreement.cloud.api

interface IAgreementCheckCallback {

    enum class ResultType {
        SIGNED, UPGRADED, NOT_SIGNED
    }

    sealed class ResultHandleMethod {
        class Proceed(val actionAfterResponse: Runnable? = null) : ResultHandleMethod()
        class NextTime(val actionAfterResponse: Runnable? = null) : ResultHandleMethod()
        object Ignore : ResultHandleMethod()
    }

    fun onCheckResult(result: ResultType): ResultHandleMethod

    companion object {
        /**
         * Answers every result with Proceed and no action, so nothing extra runs after the
         * response.
         */
        val silentCallback = object : IAgreementCheckCallback {
            override fun onCheckResult(result: ResultType): ResultHandleMethod {
                return ResultHandleMethod.Proceed()
            }
        }
    }
}
