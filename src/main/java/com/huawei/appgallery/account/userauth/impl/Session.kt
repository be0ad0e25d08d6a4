package com.huawei.appgallery.account.userauth.impl

import com.huawei.appgallery.account.userauth.api.session.ISession

/**
 * A DataClass of Session. Changing sessionString alters equals and hashCode of the data class.
 */
data class Session(override var sessionString: String?) : ISession
