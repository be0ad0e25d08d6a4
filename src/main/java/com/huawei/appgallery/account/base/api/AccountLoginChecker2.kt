/*
 * Runs a check and returns whether it finished without throwing, logging which kind of failure
 * stopped it.
 */
package com.huawei.appgallery.account.base.api

import com.huawei.appgallery.account.base.impl.UnsupportedApiException
import com.tortetia.litegames.AccountKitLogger

object AccountLoginChecker2 {

    fun check(checker: Runnable): Boolean {
        return try {
            checker.run()
            true
        } catch (e: UnsupportedApiException) {
            AccountKitLogger.INSTANCE.i("AccountLoginChecker", "unsupport.")
            false
        } catch (e: Exception) {
            AccountKitLogger.INSTANCE.i("AccountLoginChecker", "unexpect exception.")
            false
        }
    }
}
