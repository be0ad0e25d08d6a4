/*
 * Declares the contract for agreement data: callers hand a Delegate to init, then query whether
 * agreements are signed, whether associate agreements apply, and the trial state. The Delegate
 * supplies the registered service country and the account hash. Its default members derive the
 * current agreement types and signing entity from that country. They fall back to an empty list or
 * null when no country is registered.
 */
package com.huawei.appgallery.agreement.data.api

import android.content.Context
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.api.bean.AgreementVersion
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity

interface IAgreementData {
    /**
     * 初始化。传入 api 协议的实现。
     */
    fun init(context: Context, delegate: Delegate)

    /**
     * 获取AgreementData的代理类
     * 传递某个数据给AgreementData模块
     */
    val delegate: Delegate?

    /**
     * 查询是否需要开发者签协议
     */
    fun isSupportAssociateAgreement() : Boolean

    /**
     * 是否签署协议（全部）
     */
    fun isSigned(version: AgreementVersion = AgreementVersion.any): Boolean

    /**
     * 试用类型全局接口，查询非0的情况为灰度客户。存储灰度的时候需要根据其值存储
     */
    var trialState : Int?
        get
        /**
         * Nullable, so an unset state stays distinct from NO_TRIAL_TYPE (0).
         */
        set

    /**
     * Implementers supply getAgreementTypes, getSignEntity, serviceCountry, greyKeywords and
     * userIdHash, while agreementTypes, signingEntity and hasLogin have defaults; for example,
     * hasLogin is false for a userIdHash of null, "" or "  ".
     */
    interface Delegate {

        /**
         * 与签署协议的地区相关的协议类型
         *
         * [serviceCountry] 地区码
         */
        fun getAgreementTypes(serviceCountry: String): List<AgreementType>

        /**
         * 获取给定国家，开发者签署的Entity地区
         */
        fun getSignEntity(serviceCountry: String): SigningEntity?

        /**
         * 所有和协议相关的协议类型
         */
        val agreementTypes: List<AgreementType>
            get() = serviceCountry?.let(::getAgreementTypes) ?: emptyList()

        /**
         * 注册地区码
         */
        val serviceCountry: String?

        /**
         * 当前地区的签署实体. 没有注册地区码时返回null
         */
        val signingEntity: SigningEntity?
            get() = serviceCountry?.let(::getSignEntity)

        /**
         * 所有可能使用中的灰度关键字
         */
        val greyKeywords: List<String>?

        /**
         * 华为帐号的userIdHash，未登录为null
         */
        val userIdHash: String?

        /**
         * 是否登陆开发者账号
         */
        val hasLogin: Boolean
            get() = !userIdHash.isNullOrBlank()
    }

    /**
     * TRIAL_MODE_STATE names the stored trial field, and NO_TRIAL_TYPE and TRIAL_TYPE are values
     * for it.
     */
    companion object {
        /**
         * 灰度状态字段
         */
        const val TRIAL_MODE_STATE ="trial_mode_state"
        const val NO_TRIAL_TYPE=0
        const val TRIAL_TYPE=1
    }
}
