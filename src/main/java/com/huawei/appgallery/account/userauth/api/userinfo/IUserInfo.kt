/*
 * Read-only view of a user's identifiers, display data, service country and age values; every
 * getter is nullable, so missing data comes back as null.
 */
package com.huawei.appgallery.account.userauth.api.userinfo

import com.huawei.hmf.services.ui.PojoObject

interface IUserInfo:PojoObject {
    fun getUid():String?
    fun getOpenId():String?
    fun getPseudoId():String?
    fun getNickName():String?
    fun getAuthAccount():String?
    fun getPortraitIcon():String?
    fun getServiceCountryCode(): String?
    fun getAge():Int?
    fun getAgeRange():Int?
}
