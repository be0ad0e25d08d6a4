/*
 * Turns a V2 agreement query response into the ResultHandleMethod that the check callback chooses.
 * If the response has sign info, onResponse sends it to querySuccess, which merges sign flags by
 * agreement kind, and then to handleFlags, which classifies them. Otherwise onCacheOrError decides
 * from the locally cached sign state. Every path ends in onSigned, onUpgrade or onNotSigned. Each
 * of these asks callback.onCheckResult for a method and then, depending on the choice and on
 * whether the data came from the query, saves the response, the check record, the sign history and
 * version info through InternalApi.data and InternalApi.cloud.
 */
package com.huawei.appgallery.agreement.cloud.impl.resulthandler

import com.huawei.appgallery.agreement.cloud.AgreementCloudLog
import com.huawei.appgallery.agreement.cloud.api.IAgreementCheckCallback
import com.huawei.appgallery.agreement.cloud.impl.AgreementCloudManager
import com.huawei.appgallery.agreement.cloud.impl.bean.IQueryAgreementV2Response
import com.huawei.appgallery.agreement.cloud.impl.bean.IUserSignatureStatus
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi
import com.huawei.appgallery.agreement.data.api.bean.AgreementType
import com.huawei.appgallery.agreement.data.internalapi.bean.MutableCheckRecord

/**
 * 协议查询结果处理
 * @see IAgreementCheckCallback.ResultType
 * @see IAgreementCheckCallback.ResultHandleMethod
 */
class QueryAgreementResultHandler(
    private val serviceCountry: String,
    private val response: IQueryAgreementV2Response?,
    private val callback: IAgreementCheckCallback) {

    companion object {
        private const val TAG = "QueryAgreementResultHandler"
    }

    /**
     * A null response and an empty signInfo list are treated the same way: both fall through to
     * the cache path.
     */
    fun onResponse(): IAgreementCheckCallback.ResultHandleMethod {
        val signInfo = response?.signInfo
        if (!signInfo.isNullOrEmpty()) {
            // 查询有响应数据才继续

            // 数据查询; 本地存储签署状态和版本号; 最后校验协议更新情况
            return querySuccess(signInfo)
        }

        // 无响应数据, 则走本地缓存逻辑
        return onCacheOrError()
    }

    /** 查询成功 */
    private fun querySuccess(signList: List<IUserSignatureStatus>): IAgreementCheckCallback.ResultHandleMethod {
        // All flags start at 0, so a kind with no matching status stays 0, and handleFlags reads 0
        // for the user or privacy kind as not signed.
        var agreementSignFlags = 0
        var associateAgreementSignFlags = 0
        var privacySignFlags = 0
        var signedVersionCode: Long = 0L

        val delegate = InternalApi.data.delegate
        val agreementTypes: List<AgreementType>? = delegate?.agreementTypes
        // If the delegate or its type list is null, nothing is merged, and all flags stay 0.
        agreementTypes?.forEach { type ->
            // 逐个协议处理
            for (status in signList) {
                // 处理单个协议数据
                if (status.agrType != type.id) {
                    // 跳过无关类型
                    continue
                }
                // Flags of the same kind are OR-ed across types, so two user-protocol types with
                // flags 1 and 2 merge to 3.
                when (type.type) {
                    AgreementType.AgreementKind.USER_PROTOCOL -> {
                        // 对于用户协议, 合并签署标记, 记录最新的签署时间
                        agreementSignFlags = agreementSignFlags or status.signFlags
                        // A null signTime counts as 0, and the largest time seen across
                        // user-protocol types is kept.
                        signedVersionCode = signedVersionCode.coerceAtLeast(status.signTime ?: 0L)
                    }
                    AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL -> associateAgreementSignFlags = associateAgreementSignFlags or status.signFlags
                    AgreementType.AgreementKind.APP_PRIVACY -> privacySignFlags = privacySignFlags or status.signFlags
                    else -> {
                    }
                }
                // Only the first status whose agrType matches this type is used; later duplicates
                // for the same type are ignored.
                break
            }
        }

        return handleFlags(agreementSignFlags, associateAgreementSignFlags, privacySignFlags)
    }

    /** 根据用户签署情况统一处理, 是否签署成功, 还是签署不完整需升级 */
    private fun handleFlags(
        agreementSignFlags: Int,
        associateAgreementSignFlags: Int,
        privacySignFlags: Int
    ): IAgreementCheckCallback.ResultHandleMethod {
        AgreementCloudLog.LOG.i(TAG, "agreementSignFlags: $agreementSignFlags, associateAgreementSignFlags: $associateAgreementSignFlags, privacySignFlags: $privacySignFlags")
        // 处理签署结果
        return if (agreementSignFlags < 4 && agreementSignFlags != 0 && associateAgreementSignFlags < 4 && privacySignFlags < 4 && privacySignFlags != 0) {
            if (agreementSignFlags < 2 && associateAgreementSignFlags < 2 && privacySignFlags < 2) {
                // [1] 签署成功
                onSigned(true)
            } else {
                // [2] 签署不完整, 待升级
                onUpgrade(true)
            }
        } else {
            // [3] 未签署过协议
            onNotSigned()
        }
    }

    /** 查询错误或查询无数据, 待使用缓存判断 */
    private fun onCacheOrError(): IAgreementCheckCallback.ResultHandleMethod {
        AgreementCloudLog.LOG.i(TAG, "onCacheOrError")
        // The cache counts only if a sign record exists and the cache for this handler's country
        // has not expired; otherwise the user is treated as not signed.
        return if (InternalApi.data.isSigned() && !InternalApi.data.isCacheExpired(serviceCountry)) {
            // [1] 存在缓存签署记录, 并且未过期
            if (InternalApi.data.isNeedUpgrade(serviceCountry)) {
                // [1.1] 待升级
                onUpgrade(false)
            } else {
                onSigned(false)
            }
        } else {
            // [2] 未签署过协议
            onNotSigned()
        }
    }

    /** 未签署过协议 */
    private fun onNotSigned(): IAgreementCheckCallback.ResultHandleMethod {
        // 通知用户尚未签署
        val method = callback.onCheckResult(IAgreementCheckCallback.ResultType.NOT_SIGNED)
        // Whatever the callback returns, saveLatestVersionByV2 runs afterwards, even when the
        // response is null.
        AgreementCloudLog.LOG.i(TAG, "onNotSigned, method = $method")
        when (method) {
            is IAgreementCheckCallback.ResultHandleMethod.Proceed -> {
                // [1] 开发者继续运行, 由开发者决定做其它处理或等待协议弹出

                // 记录一次拒绝签署
                InternalApi.data.addRejectSignHistory()

                // 保存本轮数据
                AgreementCloudManager.applyResponse(serviceCountry, response)
            }
            is IAgreementCheckCallback.ResultHandleMethod.NextTime -> {
                // [2] 下次再弹
                InternalApi.data.checkRecord = null
            }
            is IAgreementCheckCallback.ResultHandleMethod.Ignore -> {
                // [3] 本次忽略
            }
        }
        // 记录最新协议
        InternalApi.cloud.saveLatestVersionByV2(response)
        return method
    }

    /** 已签署协议 */
    private fun onSigned(isQueryResult: Boolean): IAgreementCheckCallback.ResultHandleMethod {
        AgreementCloudLog.LOG.i(TAG, "onSigned, isQueryResult: $isQueryResult")

        // [1] 校验服务国家是否变化
        val delegate = InternalApi.data.delegate
        val serviceCountry = delegate?.serviceCountry
        // A null delegate gives a null country, which never equals the non-null constructor value,
        // so the handler re-syncs.
        if (this.serviceCountry != serviceCountry) {
            // 重新查询, 由于国家切换
            AgreementCloudLog.LOG.i(TAG, "query again, country is changed: ${this.serviceCountry} -> ${serviceCountry}")
            // The callback is passed on to the new sync and is not called here, so Ignore is
            // returned to the current caller.
            InternalApi.cloud.sync(callback)
            return IAgreementCheckCallback.ResultHandleMethod.Ignore
        }

        // [2] 查询结果中有签署信息, 才更新缓存的签署记录, 否则仅凭借用缓存的版本信息
        if (isQueryResult) {
            // [2.1] 是否是登录用户之前的游客签署状态
            val signedForGuest = InternalApi.data.isSignedForGuest()
                    && !InternalApi.data.getSignedVersionForGuest().hasLatestPlaceHolder
            // [2.2] 保存查询结果数据
            AgreementCloudManager.applyResponse(this.serviceCountry, response)
            // [2.3] 检查记录
            InternalApi.data.checkRecord =
                MutableCheckRecord(
                    System.currentTimeMillis(),
                    InternalApi.data.delegate?.userIdHash,
                    this.serviceCountry)
            // A sign-history entry is added only when the signed state is not a guest signature
            // carried over with a concrete version.
            if (!signedForGuest) {
                // [2.4] 记录流水
                InternalApi.data.addAgreeSignHistory()
            }
        }

        // [3] 保存用户已签署版本号信息
        InternalApi.cloud.saveSignedVersionCode()

        // [4] 通知客户端已同意协议
        return callback.onCheckResult(IAgreementCheckCallback.ResultType.SIGNED)
    }

    /** 协议待升级 */
    private fun onUpgrade(isQueryResult: Boolean): IAgreementCheckCallback.ResultHandleMethod {
        // [1] 通知用户已升级
        val method = callback.onCheckResult(IAgreementCheckCallback.ResultType.UPGRADED)
        // The callback is asked first, and any saving depends on its answer. Unlike onSigned, this
        // does not check the country or set a check record, and a Proceed on the cache path
        // changes nothing.
        AgreementCloudLog.LOG.i(TAG, "onUpgrade, isQueryResult = $isQueryResult, method = $method")

        // [2] 处理用户选择
        when (method) {
            is IAgreementCheckCallback.ResultHandleMethod.Proceed -> {
                // [1] 开发者继续运行, 由开发者决定做其它处理或等待协议弹出
                if (isQueryResult) {
                    // [1.1] 保存接口返回数据
                    // 是否是登录用户之前的游客签署状态
                    val signedForGuest = InternalApi.data.isSignedForGuest()
                            && !InternalApi.data.getSignedVersionForGuest().hasLatestPlaceHolder
                    // [1.2] 保存查询结果数据
                    AgreementCloudManager.applyResponse(serviceCountry, response)
                    // This follows the same guest rule as onSigned before adding sign history.
                    if (!signedForGuest) {
                        // [1.3] 记录流水
                        InternalApi.data.addAgreeSignHistory()
                    }
                    // [1.4] 记录最新协议
                    InternalApi.cloud.saveLatestVersionByV2(response)
                }
            }
            is IAgreementCheckCallback.ResultHandleMethod.NextTime -> {
                // [2] 下次弹窗
                InternalApi.data.checkRecord = null
            }
            is IAgreementCheckCallback.ResultHandleMethod.Ignore -> {
                // [3] 本次忽略
            }
        }
        // The callback's choice is returned unchanged for all three cases.
        return method
    }
}
