/*
 * Exposes the session string held by a session object, which may be null.
 */
package com.huawei.appgallery.account.userauth.api.session

import com.huawei.hmf.services.ui.PojoObject

interface ISession : PojoObject {
    val sessionString: String?
}
