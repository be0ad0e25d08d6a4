/*
 * Default AccountSupport that reports accounts as always supported.
 */
package com.huawei.appmarket.support.account

class AccountSupportImpl : AccountSupport {
    override fun isSupported(): Boolean {
        return true
    }
}
