/*
 * Holds one user's profile values as a JsonBean that also implements IUserInfo. Each value is a
 * nullable private field annotated with PRIVACY security and NetworkTransmission, read through its
 * IUserInfo getter and written through a plain setter. Nothing is checked or converted on the way
 * in or out, so a getter returns exactly what was last stored. Every field starts as null, and
 * null stays a valid stored value.
 */
package com.huawei.appgallery.account.userauth.impl

import com.huawei.appgallery.account.userauth.api.userinfo.IUserInfo
import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel

/**
 * Implements each IUserInfo getter over a private field, with a setter so values can be set after
 * construction.
 */
class UserInfo : JsonBean(), IUserInfo {
    /**
     * Starts null, and getNickName returns null until setNickName stores a value.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private var nickName: String? = null

    override fun getNickName(): String? = nickName

    fun setNickName(nickName: String?) {
        this.nickName = nickName
    }

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private var uid: String? = null

    override fun getUid(): String? = uid

    fun setUid(uid: String?) {
        this.uid = uid
    }

    /**
     * openId, uid and pseudoId are independent fields; setting one never changes another.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private var openId: String? = null

    override fun getOpenId(): String? = openId

    fun setOpenId(openId: String?) {
        this.openId = openId
    }

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private var portraitIcon: String? = null

    override fun getPortraitIcon(): String? = portraitIcon

    fun setPortraitIcon(portraitIcon: String?) {
        this.portraitIcon = portraitIcon
    }

    /**
     * Stored as given, with no trimming or format check in the setter.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private var authAccount: String? = null

    override fun getAuthAccount(): String? = authAccount

    fun setAuthAccount(authAccount: String?) {
        this.authAccount = authAccount
    }

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private var pseudoId: String? = null

    override fun getPseudoId(): String? = pseudoId

    fun setPseudoId(pseudoId: String?) {
        this.pseudoId = pseudoId
    }

    /**
     * age is a boxed Int, so null can mean that no value was stored, which is different from 0.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private var age: Int? = null

    override fun getAge(): Int? = age

    fun setAge(age: Int?) {
        this.age = age
    }

    /**
     * Kept separate from age, so setting one never updates the other and the two can disagree.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private var ageRange: Int? = null

    override fun getAgeRange(): Int? = ageRange

    fun setAgeRange(ageRange: Int?) {
        this.ageRange = ageRange
    }

    /**
     * Stored as given, with no change of case and no check of length or format.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private var serviceCountryCode: String? = null

    override fun getServiceCountryCode(): String? = serviceCountryCode

    /**
     * Overwrites any earlier value; passing null clears it.
     */
    fun setServiceCountryCode(serviceCountryCode: String?) {
        this.serviceCountryCode = serviceCountryCode
    }
}
