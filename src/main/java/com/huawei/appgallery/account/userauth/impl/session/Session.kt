/*
 * Immutable value implementation of the session interface; equality and hashing follow the session
 * string.
 */
package com.huawei.appgallery.account.userauth.impl.session

import com.huawei.appgallery.account.userauth.api.session.ISession

data class Session(override val sessionString: String?) : ISession
